package com.sun.kvem.environment;

/**
 * The emulator environment settings, read from the system properties.
 */
public class Resources {

    private static final Resources resources = new Resources();

    public static Resources getResources() {
        return resources;
    }

    public boolean getBoolean(String key, boolean def) {
        String value = System.getProperty(key);
        return value == null ? def : Boolean.valueOf(value).booleanValue();
    }

    /**
     * A path that is set is returned ending with File.separator; unset gives def.
     */
    public String getPathProperty(String key, String def) {
        String value = System.getProperty(key);
        return value == null ? def : KvemHome.withSeparator(value);
    }
}
