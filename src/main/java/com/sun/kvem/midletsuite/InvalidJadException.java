package com.sun.kvem.midletsuite;

/**
 * Thrown when a JAD file is not valid; the extra data tells what is wrong with it.
 */
public class InvalidJadException extends Exception {

    private final String extraData;

    public InvalidJadException(String message, String extraData) {
        super(message);
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }
}
