/*
 * Wraps a Properties object that can be loaded from a file and stored to one in the standard
 * properties format. getProperties and getPropertiesList return the same live object, and
 * setPropertiesList replaces it.
 */
package com.sun.kvem.environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Properties kept in a file.
 */
public class PropertiesFile {

    private Properties properties = new Properties();

    public PropertiesFile() {
    }

    public PropertiesFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public Properties getPropertiesList() {
        return properties;
    }

    public void setPropertiesList(Properties properties) {
        this.properties = properties;
    }

    public void save(File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // A null comment writes only the timestamp header line before the entries.
            properties.store(out, null);
        } finally {
            out.close();
        }
    }
}
