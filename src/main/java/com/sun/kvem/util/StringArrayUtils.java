package com.sun.kvem.util;

/**
 * Helpers for string arrays.
 */
public class StringArrayUtils {

    /**
     * Returns the elements of a followed by those of b.
     */
    public static String[] concatenate(String[] a, String[] b) {
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
