/*
 * Declares paired start and end callbacks for three kinds of emulator activity: sessions,
 * executions and MIDlets.
 */
package com.sun.kvem.extension;

import java.util.EventListener;

/**
 * Listens to the emulator's events.
 */
public interface EmulatorListener extends EventListener {

    void sessionStarted(EmulatorEvent evt);

    void sessionEnded(EmulatorEvent evt);

    void executionStarted(EmulatorEvent evt);

    void executionEnded(EmulatorEvent evt);

    void midletStarted(EmulatorEvent evt);

    void midletEnded(EmulatorEvent evt);
}
