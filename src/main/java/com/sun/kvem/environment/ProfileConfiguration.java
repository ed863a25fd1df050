/*
 * Holds settings in a Properties map. setFromProperties merges entries in, overwriting equal keys,
 * and setIntoProperties copies all of them out.
 */
package com.sun.kvem.environment;

import java.util.Properties;

/**
 * The live settings of a profile.
 */
public class ProfileConfiguration {

    private final Properties settings = new Properties();

    public void setFromProperties(Properties p) {
        settings.putAll(p);
    }

    public void setIntoProperties(Properties p) {
        p.putAll(settings);
    }
}
