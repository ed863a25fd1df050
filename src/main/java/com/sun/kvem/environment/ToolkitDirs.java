package com.sun.kvem.environment;

import java.io.File;

/**
 * Encapsulates dir hierarchy of the emulator installation.
 * Emulator files and directories are referenced statically, avoiding
 * explicit interpretation of the system structure in code.
 */
public class ToolkitDirs {

    // property keys
    private static final String LIB_DIR     = "kvem.lib.dir";
    private static final String BIN_DIR     = "kvem.bin.dir";
    private static final String API_DIR     = "kvem.api.dir";
    private static final String APPS_DIR    = "kvem.apps.dir";
    private static final String APPDB_DIR   = "kvem.appdb.dir";
    private static final String DEVICES_DIR = "kvem.devices.dir";
    private static final String SESSION_DIR = "kvem.session.dir";

    // emulator environment settings
    private static final Resources res = Resources.getResources();
    /**
     * This is read once, when the class loads. It must be initialised before the static block that
     * picks CUR_HOME.
     */
    private static final boolean multiUser =
        res.getBoolean("multi.user", false); // 'shared multi-user' env

    // environment root dir
    /*
        home dir of the emulator image
     */
    public  static final String HOME;
    static {
        HOME = KvemHome.HOME;
    }

    // user home dir
    /*
        user home dir is used in the "shared multi-user" mode.
    */
    public static final String USER_HOME;
    static {
        USER_HOME = KvemHome.USER_HOME;
    }

    // current dir ('user' or 'shared')
    private static final String CUR_HOME;
    static {
        // In multi-user mode only APPDB defaults under the user's home. Every other default path
        // stays under the shared HOME.
        CUR_HOME = multiUser ? USER_HOME : HOME;
    }

    /* layout of the emulator hiearerchy */
    public static final String LIB
        = res.getPathProperty(LIB_DIR,HOME+"wtklib"+File.separator);
    public static final String BIN
        = res.getPathProperty(BIN_DIR,HOME+"bin"+File.separator);
    public static final String API
        = res.getPathProperty(API_DIR,HOME+"lib"+File.separator);
    public static final String APPS
        = res.getPathProperty(APPS_DIR,HOME+"apps"+File.separator);
    public static final String APPDB
        = res.getPathProperty(APPDB_DIR,CUR_HOME+"appdb"+File.separator);
    /**
     * The DEVICES default is built from LIB, so LIB has to be initialised first. Static fields
     * initialise in text order.
     */
    public static final String DEVICES
        = res.getPathProperty(DEVICES_DIR,LIB+"devices"+File.separator);
    public static final String SESSION
        = res.getPathProperty(SESSION_DIR,HOME+"sessions"+File.separator);
}
