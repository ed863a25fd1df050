package com.sun.kvem.extension;

import java.util.EventObject;

/**
 * An event of the emulator: a session, an execution or a MIDlet started or ended.
 */
public class EmulatorEvent extends EventObject {

    public EmulatorEvent(Object source) {
        super(source);
    }
}
