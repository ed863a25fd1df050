package com.sun.kvem.extension;

/**
 * Empty implementation of the <tt>EmulatorListener</tt>
 * interface. Modules that force to implement this interface can extend
 * this class and override whatever methods they are interested in.
 */
public class EmulatorAdapter implements EmulatorListener {
    
    /**
     * Every callback is a no-op, so a subclass overrides only the events it needs and ignores the
     * rest.
     */
    public void sessionStarted(EmulatorEvent evt) { }
        
    public void sessionEnded(EmulatorEvent evt) { }

    public void executionStarted(EmulatorEvent evt) { }
        
    public void executionEnded(EmulatorEvent evt) { }

    public void midletStarted(EmulatorEvent evt) { }
        
    public void midletEnded(EmulatorEvent evt) { }

}
