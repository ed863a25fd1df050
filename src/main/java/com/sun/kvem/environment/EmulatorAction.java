package com.sun.kvem.environment;

/**
 * An action that the toolkit's start runs.
 */
public interface EmulatorAction {

    void run();
}
