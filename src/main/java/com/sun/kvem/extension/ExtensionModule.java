package com.sun.kvem.extension;

import com.sun.kvem.extension.modules.Utility;

/**
 * A module that extends the emulator with utilities.
 */
public interface ExtensionModule extends EmulatorListener {

    void callUtility(String method);

    Utility[] getUtilities();
}
