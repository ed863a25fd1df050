package com.sun.kvem.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Localized strings of the toolkit, read from the toolkit resource bundle.
 */
public class ToolkitResources {

    private static final ResourceBundle bundle =
        ResourceBundle.getBundle("com.sun.kvem.util.toolkit"); //NOI18N

    public static String getString(String key) {
        return bundle.getString(key);
    }

    public static String format(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
