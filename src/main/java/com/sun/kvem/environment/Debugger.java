/*
 * Starts the emulator in debug mode and attaches a KDP agent to it. The arguments are first
 * normalized by fixEmulatorArgv. A free port is then chosen for the emulator, and the debugging
 * options are prepended to the arguments. The emulator thread starts first, then, after a fixed
 * two-second pause, the KDP thread. If memory monitoring is enabled, a memory monitor client is
 * also launched as a separate JVM. In synchronous mode, the call blocks until KDP finishes and
 * returns the emulator's exit value. Otherwise it returns 0 at once.
 */
package com.sun.kvem.environment;

import com.sun.kvem.midletsuite.InvalidJadException;
import com.sun.kvem.util.StringArrayUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Debugger class used for debugging java application
 */
public class Debugger extends Executor {
    
    private static final String KDP_CLASS_PATH = ToolkitDirs.LIB + "kdp.jar";
    private static final String MEM_MONITOR_CLASS_PATH = ToolkitDirs.LIB + "memprof_client.jar";
        
    private DebuggingOptions options;
    
    public Debugger(DebuggingOptions options, EmulatorConfiguration cfg, URL jadURL) 
    throws MalformedURLException 
    {
        this(options, cfg, Executor.getFileFromURL(jadURL));
    }

    public Debugger(DebuggingOptions options, EmulatorConfiguration cfg, File jadFile)
    {
        super(cfg, jadFile);
        this.options = options;
    }

    /**
     * start emulator in debug mode
     */
    public int start() {
        try {
            // The buffer's content is read again after makeClassPath returns, so any change that
            // call makes to it is what follows -descriptor.
            StringBuffer jarFile = new StringBuffer(jadFile.toString());
            String classPathString = Executor.makeClassPath(jarFile);
            String[] params = new String[] {
                    "-descriptor",
                    jarFile.toString(),
                    "-classpath",
                    classPathString
            };
            return start(options, cfg, params);
        } catch (IOException ioe) {
            Debug.error(ioe.getMessage());
        }
        // Reached only after an IOException, signalling failure the same way the static start
        // does.
        return 1;    
    }

    /**
     * start emulator in debug mode
     * @return int the exit value of emulator, if start synchronously
     */
    public static int start(DebuggingOptions options, 
                            EmulatorConfiguration cfg, 
                            String[] args) 
    {
        // Stays 0 unless synchronous mode waits for the emulator's real exit value.
        int exitValue = 0;
                    
        // Lock to serialize (one at a time).
        synchronized(Executor.class) {
            
            String[] finalArgsTmp;
            
            try {
                finalArgsTmp = fixEmulatorArgv(args, cfg);
            } catch (InvalidJadException e) {
                System.out.println(e.toString());
                System.out.println(e.getExtraData());
                return 1;            
            } catch (IOException e) {
                Debug.error(e.getMessage());
                return 1;
            }
            
            // The search starts at the profile's default debugging port. The port found is the
            // emulator side of the link that KDP connects to.
            int freePort = new SocketLocator().findFreePort(ProfileEnvironment.getDefaultDebuggingPort());            
            
            // Set port in kvm debugging options
            options.setKvmPort(freePort);
            
            // Debug options go before the normalized arguments, for example "-debugger -port 2800"
            // followed by the descriptor and classpath.
            String[] finalArgs = StringArrayUtils.concatenate(options.getEmulatorArguments(), finalArgsTmp);
            
            String emulatorClassPath = null;
            // The emulator classpath is the token that follows the first "-classpath".
            for (int i = 0; i < finalArgs.length; i++) {
                if (finalArgs[i].equals("-classpath")) {
                    emulatorClassPath = finalArgs[i + 1];
                    break;
                }
            }
            Debug.assertValid(emulatorClassPath);
            
            // The debug API classpath comes first, so its entries are searched before the
            // emulator's own classpath.
            String debugClassPath = 
                (new ProfileEnvironment()).getDebugAPIClassPath(cfg) + File.pathSeparator + 
                emulatorClassPath;
            
            // start KDP in VM
            Runnable kdpVM = (new KDP(new File(Debugger.KDP_CLASS_PATH))).create(options, freePort, debugClassPath);
            Thread kdpThread = new Thread(kdpVM);
            
            // start kvm exe
            Thread kvmThread = ProfileEnvironment.getEmulatorThread(cfg,  finalArgs);            
            // The emulator must start before KDP. The two-second delay below gives it time to come
            // up before the agent starts.
            kvmThread.start();
            
            // wait for some time until emulator started
            delay(2000);
            // then start kdp
            kdpThread.start();
                        
            if (options.isMemoryMonitor()) {
                // The client runs in a new JVM from the current java.home and is given the
                // debugger-facing port, not the emulator port.
                String[] memMonCommand = new String[] {
                        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                        "-classpath",
                        Debugger.MEM_MONITOR_CLASS_PATH,
                        "view.Client",
                        "-port",
                        String.valueOf(options.getDebuggingPort())
                };
                try {
                    // The wrapper is not kept, because its constructor registers the process for
                    // shutdown cleanup and starts the output copying.
                    new ChildProcess(Runtime.getRuntime().exec(memMonCommand));
                } catch (Exception e) {
                    // Just print stack trace
                    e.printStackTrace();
                }
            }                

            // wait if requested
            if (ProfileEnvironment.isSynchronousMode()) {
                boolean success = false;
                // Retries after an interrupt. Once KDP ends, the emulator is told to terminate and
                // is joined so that its exit value is final.
                while(!success) {
                    try {
                        kdpThread.join();
                        // KVM thread can be completed already at this point
                        ((ProfileEnvironment.KVMThread)kvmThread).terminate();
                        kvmThread.join();
                        exitValue = ((ProfileEnvironment.KVMThread)kvmThread).exitValue();
                        success = true;
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return exitValue;
    }

    /**
     * If the sleep is interrupted, the trace is printed and the delay ends early.
     */
    private static void delay(int millsecond) {
        try {
            Thread.sleep(millsecond);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

}
