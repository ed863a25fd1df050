/*
 * Gives each class a logger named after it whose messages and stack traces reach System.err only
 * when their level is at most the process-wide level. Static helpers print plain errors and throw
 * IllegalStateException when a check fails.
 */
package com.sun.kvem.environment;

import java.text.MessageFormat;

/**
 * Debug output of a class, printed to System.err up to the level set by the kvem.debug property.
 */
public class Debug {

    /**
     * Read once when the class loads, so changing kvem.debug later has no effect; unset gives 0,
     * where only level-0 output appears.
     */
    private static final int level = Integer.getInteger("kvem.debug", 0).intValue(); //NOI18N

    private final String name;

    private Debug(Class c) {
        this.name = c.getName();
    }

    public static Debug create(Class c) {
        return new Debug(c);
    }

    public void println(int level, String pattern, Object... args) {
        // Example: with kvem.debug=2, println(1, ...) prints and println(3, ...) does not.
        if (level <= Debug.level) {
            System.err.println(name + ": " + MessageFormat.format(pattern, args));
        }
    }

    public void exception(int level, Throwable t) {
        if (level <= Debug.level) {
            t.printStackTrace();
        }
    }

    public static void error(String message) {
        System.err.println(message);
    }

    public static void assertValid(Object o) {
        if (o == null) {
            throw new IllegalStateException("null value"); //NOI18N
        }
    }

    public static void assertTrue(boolean b) {
        if (!b) {
            throw new IllegalStateException("assertion failed"); //NOI18N
        }
    }
}
