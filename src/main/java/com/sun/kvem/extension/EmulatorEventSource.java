package com.sun.kvem.extension;

/**
 * A source of emulator events.
 */
public interface EmulatorEventSource {

    void addEmulatorListener(EmulatorListener l);

    void removeEmulatorListener(EmulatorListener l);
}
