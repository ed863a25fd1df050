package com.sun.kvem.environment;

import com.sun.kvem.midletsuite.InvalidJadException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * Runs the emulator on a MIDlet suite given by its JAD file.
 */
public class Executor {

    // MIDP's required JAD attributes
    private static final String[] REQUIRED_ATTRIBUTES = new String[] {
        "MIDlet-Name", "MIDlet-Version", "MIDlet-Vendor", "MIDlet-Jar-URL", "MIDlet-Jar-Size" //NOI18N
    };

    protected EmulatorConfiguration cfg;
    protected File jadFile;

    public Executor(EmulatorConfiguration cfg, File jadFile) {
        this.cfg = cfg;
        this.jadFile = jadFile;
    }

    public static File getFileFromURL(URL url) throws MalformedURLException {
        if (!"file".equals(url.getProtocol())) { //NOI18N
            throw new MalformedURLException("Not a file URL: " + url);
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    /**
     * Returns the suite's jar, named by the JAD's MIDlet-Jar-URL, as the class path. The
     * descriptor is left holding the JAD's absolute path.
     */
    public static String makeClassPath(StringBuffer descriptor) throws IOException {
        File jad = new File(descriptor.toString()).getAbsoluteFile();
        descriptor.setLength(0);
        descriptor.append(jad.getPath());
        String jarURL = readJad(jad).getProperty("MIDlet-Jar-URL"); //NOI18N
        if (jarURL == null) {
            throw new IOException("No MIDlet-Jar-URL in " + jad);
        }
        File jar = getFileFromURL(new URL(jad.toURI().toURL(), jarURL));
        if (!jar.isFile()) {
            throw new IOException("Jar file not found: " + jar);
        }
        return jar.getPath();
    }

    /**
     * Checks the JAD named after -descriptor and returns the arguments to start the emulator with.
     */
    public static String[] fixEmulatorArgv(String[] args, EmulatorConfiguration cfg)
            throws InvalidJadException, IOException {
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-descriptor")) { //NOI18N
                Properties jad = readJad(new File(args[i + 1]));
                for (int j = 0; j < REQUIRED_ATTRIBUTES.length; j++) {
                    if (jad.getProperty(REQUIRED_ATTRIBUTES[j]) == null) {
                        throw new InvalidJadException("Missing required JAD attribute",
                                                      REQUIRED_ATTRIBUTES[j]);
                    }
                }
            }
        }
        return args.clone();
    }

    /**
     * Reads the "Name: value" lines of a JAD file in UTF-8.
     */
    private static Properties readJad(File jad) throws IOException {
        Properties p = new Properties();
        BufferedReader reader =
            new BufferedReader(new InputStreamReader(new FileInputStream(jad), "UTF-8")); //NOI18N
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    p.setProperty(line.substring(0, colon).trim(),
                                  line.substring(colon + 1).trim());
                }
            }
        } finally {
            reader.close();
        }
        return p;
    }
}
