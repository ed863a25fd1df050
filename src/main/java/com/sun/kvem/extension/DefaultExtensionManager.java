package com.sun.kvem.extension;

/**
 * Class DefaultExtensionManager provides default implementation of
 * the extension module manager.
 *
 */
public class DefaultExtensionManager implements ExtensionModuleManager {
    
    /**
     * One multicaster per manager. Adding and removing listeners both go through this same
     * instance.
     */
    private EventMulticaster multicaster = new EventMulticaster();
    
    /**
     * @see EmulatorEventSource#addEmulatorListener
     */
    public void addEmulatorListener(EmulatorListener l) {
        multicaster.addEmulatorListener(l);
    }

    /**
     * @see EmulatorEventSource#removeEmulatorListener
     */
    public void removeEmulatorListener(EmulatorListener l) {
        multicaster.removeEmulatorListener(l);
    }

    /**
     * Returns the multicaster that dispatches emulator events.
     */
    public EmulatorListener getEventMulticaster() {
        // This is the same instance that holds the registered listeners, typed as an
        // EmulatorListener so callers can send events through it.
        return multicaster;
    }
}
