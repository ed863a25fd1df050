/*
 * Builds a Runnable that starts the debug proxy inside this JVM. The debugging options, emulator
 * port and class path become command-line style arguments. When the Runnable runs, the jar's
 * manifest names the Main-Class, a fresh class loader over the jar loads it, and its main receives
 * those arguments.
 */
package com.sun.kvem.environment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

/**
 * Runs the debug proxy, which joins the debugger and the emulator, from its jar inside this JVM.
 */
public class KDP {

    private final File jar;

    public KDP(File jar) {
        this.jar = jar;
    }

    public Runnable create(DebuggingOptions options, int kvmPort, String classPath) {
        // The arguments are fixed when create is called, so later changes to the options do not
        // reach the proxy.
        final String[] args = new String[] {
            "-host", String.valueOf(options.getDebuggingHost()), //NOI18N
            "-port", String.valueOf(options.getDebuggingPort()), //NOI18N
            "-transport", String.valueOf(options.getTransportType()), //NOI18N
            "-server", String.valueOf(options.isServerMode()), //NOI18N
            "-suspend", String.valueOf(options.isSuspendMode()), //NOI18N
            "-kvmport", String.valueOf(kvmPort), //NOI18N
            "-classpath", classPath //NOI18N
        };
        return new Runnable() {
            public void run() {
                try {
                    JarFile jarFile = new JarFile(jar);
                    String mainClass;
                    try {
                        mainClass = jarFile.getManifest().getMainAttributes().getValue("Main-Class"); //NOI18N
                    } finally {
                        jarFile.close();
                    }
                    // A new URLClassLoader is made on each run, over this jar alone, with the
                    // default parent loader.
                    ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()});
                    Method main = loader.loadClass(mainClass).getMethod("main", //NOI18N
                                                                    new Class[] {String[].class});
                    main.invoke(null, new Object[] {args});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
