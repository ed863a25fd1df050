/*
 * Holds static state shared by emulator runs: a device property manager made on first use, the
 * default debugging port and a synchronous-mode flag. getEmulatorThread builds the emulator's
 * command line from the configuration's device and the given arguments, then wraps it in a
 * KVMThread. That thread runs the process, records its exit value, and can destroy the process if
 * it is still running.
 */
package com.sun.kvem.environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The environment the emulator runs in: devices, debugging defaults and the emulator process.
 */
public class ProfileEnvironment {

    private static final int DEFAULT_DEBUGGING_PORT = 2800;

    private static DevicePropertyManager deviceManager;

    private static boolean synchronousMode = false;

    public static synchronized Properties getDeviceProperties(String device) {
        // Created lazily under the class lock, so concurrent first calls share one manager.
        if (deviceManager == null) {
            deviceManager = new DevicePropertyManager(new File(ToolkitDirs.DEVICES));
        }
        try {
            return deviceManager.getDeviceProperties(device);
        } catch (IOException e) {
            Debug.error(e.getMessage());
            return new Properties();
        }
    }

    public static int getDefaultDebuggingPort() {
        return DEFAULT_DEBUGGING_PORT;
    }

    /**
     * The jar files of the API folder, in name order, joined with File.pathSeparator.
     */
    public String getDebugAPIClassPath(EmulatorConfiguration cfg) {
        String[] names = new File(ToolkitDirs.API).list();
        StringBuffer path = new StringBuffer();
        // list returns null when the API folder is missing or unreadable, which gives an empty
        // path.
        if (names != null) {
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                if (names[i].endsWith(".jar")) { //NOI18N
                    if (path.length() > 0) {
                        path.append(File.pathSeparator);
                    }
                    // ToolkitDirs.API is joined straight to the name, so it must end with a
                    // separator. Example: a.jar and b.jar give API+a.jar, then pathSeparator, then
                    // API+b.jar.
                    path.append(ToolkitDirs.API).append(names[i]);
                }
            }
        }
        return path.toString();
    }

    /**
     * Returns a thread, not yet started, that runs the emulator on the configuration's device.
     */
    public static Thread getEmulatorThread(EmulatorConfiguration cfg, String[] args) {
        List command = new ArrayList();
        command.add(ToolkitDirs.BIN + "kvm"); //NOI18N
        // The device option is added only when a device is named, and it always comes before the
        // caller's arguments.
        if (cfg.getDevice() != null) {
            command.add("-Xdevice:" + cfg.getDevice()); //NOI18N
        }
        command.addAll(Arrays.asList(args));
        return new KVMThread((String[])command.toArray(new String[command.size()]));
    }

    public static boolean isSynchronousMode() {
        return synchronousMode;
    }

    public static void setSynchronousMode(boolean mode) {
        synchronousMode = mode;
    }

    /**
     * Runs the emulator executable as a child process and waits for it.
     */
    public static class KVMThread extends Thread {

        private final String[] command;
        private ChildProcess process;
        /**
         * Starts at 1, so a thread that failed to launch or was interrupted reports failure.
         */
        private int exitValue = 1;

        public KVMThread(String[] command) {
            super("KVM"); //NOI18N
            this.command = command;
        }

        public void run() {
            try {
                ChildProcess p = new ChildProcess(Runtime.getRuntime().exec(command));
                // Published under the thread's lock, so terminate, which synchronizes on the same
                // object, sees the process once it exists.
                synchronized (this) {
                    process = p;
                }
                exitValue = p.waitFor();
            } catch (IOException e) {
                Debug.error(e.getMessage());
            } catch (InterruptedException e) {
                Debug.error(e.getMessage());
            }
        }

        public synchronized void terminate() {
            if (process != null) {
                try {
                    // An IllegalThreadStateException from exitValue is taken to mean the process
                    // still runs, and only then is it destroyed.
                    process.exitValue();
                } catch (IllegalThreadStateException stillRunning) {
                    process.destroy();
                }
            }
        }

        public int exitValue() {
            return exitValue;
        }
    }
}
