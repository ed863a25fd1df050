package com.sun.kvem.util;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Helpers for class paths and other path lists.
 */
public class PathUtils {

    /**
     * Splits a path list at File.pathSeparator; empty elements are dropped.
     */
    public static String[] parsePathElements(String path) {
        ArrayList list = new ArrayList();
        StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return (String[])list.toArray(new String[list.size()]);
    }
}
