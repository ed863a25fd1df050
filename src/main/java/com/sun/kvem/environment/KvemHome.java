package com.sun.kvem.environment;

import java.io.File;

/**
 * The toolkit's home folder (property kvem.home, else the working directory) and the user's own
 * folder; both end with File.separator.
 */
public class KvemHome {

    public static final String HOME =
        withSeparator(System.getProperty("kvem.home", System.getProperty("user.dir"))); //NOI18N

    public static final String USER_HOME =
        withSeparator(System.getProperty("user.home") + File.separator + ".kvem"); //NOI18N

    static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
