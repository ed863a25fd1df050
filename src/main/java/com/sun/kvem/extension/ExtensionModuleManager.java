package com.sun.kvem.extension;

/**
 * Manages the extension modules and hands them the emulator's events.
 */
public interface ExtensionModuleManager extends EmulatorEventSource {

    EmulatorListener getEventMulticaster();
}
