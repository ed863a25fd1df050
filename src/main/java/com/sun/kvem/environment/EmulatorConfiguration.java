package com.sun.kvem.environment;

/**
 * The settings of an emulator run on a device.
 */
public class EmulatorConfiguration extends ProfileConfiguration {

    private final String device;

    public EmulatorConfiguration(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }
}
