/*
 * Wraps a started Process so that it is destroyed when the JVM shuts down, and so that its output
 * is forwarded. A shared static list holds every wrapped process that is still running. A JVM
 * shutdown hook, registered once, destroys whatever is in that list. For each wrapper, a watcher
 * thread removes the process from the list once it exits. The child's stdout and stderr are
 * handed, together with System.out and System.err, to StreamCopier runnables that each run on
 * their own thread. The public methods delegate straight to the wrapped process.
 */
package com.sun.kvem.environment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class ChildProcess extends Process {
    
    private final Process process;
    
    /**
     * Live child processes. The first constructor call creates this list, all access synchronizes
     * on the list itself, and the shutdown hook reads it.
     */
    private static ArrayList processList;
    
    private static class ShutdownHook implements Runnable {
        public void run() {
            synchronized(processList) {
                Iterator itr = processList.iterator();
                while(itr.hasNext()) {
                    Process p = (Process) itr.next();
                    try {
                        // A RuntimeException is swallowed here so that one failing destroy does
                        // not stop the remaining processes from being destroyed.
                        p.destroy();
                    } catch (RuntimeException e) {
                    }
                }
            }
        }        
    }
    
    public ChildProcess(Process process) {
        this.process = process;
                
        // Locking on the class means only one constructor call can create the list, so exactly one
        // shutdown hook is registered per JVM.
        synchronized(ChildProcess.class) {
            if (processList == null) {
                processList = new ArrayList();
                Thread shutdownHook = new Thread(new ShutdownHook());
                Runtime.getRuntime().addShutdownHook(shutdownHook);
            }
        }
        
        synchronized(processList) {
            processList.add(this.process);
        }
        
        new Thread(
                new Runnable() {
                    public void run() {
                        while(true) {
                            try {
                                // The wait is retried after each interrupt. The process is removed
                                // only after it has really exited, so the hook never destroys a
                                // process that has already finished.
                                ChildProcess.this.process.waitFor();
                                synchronized(processList) {
                                    processList.remove(ChildProcess.this.process);
                                }
                                return;
                            } catch (InterruptedException e) {
                            }
                        }
                    }                    
                }, "Child process shutdown hook").start();
                
        StreamCopier stdoutCopier = 
            new StreamCopier(this.process.getInputStream(), System.out);
        
        StreamCopier stderrCopier = 
            new StreamCopier(this.process.getErrorStream(), System.err);
        
        new Thread(stdoutCopier, "Child process stdout copier").start();
        
        new Thread(stderrCopier, "Child process stderr copier").start();
    }
    
    public InputStream getErrorStream() {
        return this.process.getErrorStream();
    }

    public InputStream getInputStream() {
        return this.process.getInputStream();
    }

    public OutputStream getOutputStream() {
        return this.process.getOutputStream();
    }

    public void destroy() {
        this.process.destroy();
    }

    public int exitValue() {
        return this.process.exitValue();
    }

    public int waitFor() throws InterruptedException {
        return this.process.waitFor();
    }        
}
