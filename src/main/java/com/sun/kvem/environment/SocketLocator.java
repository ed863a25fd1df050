package com.sun.kvem.environment;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Finds free socket ports on this machine.
 */
public class SocketLocator {

    /**
     * Returns the first port from start upward that a server socket can bind.
     */
    public int findFreePort(int start) {
        for (int port = start; ; port++) {
            try {
                new ServerSocket(port).close();
                return port;
            } catch (IOException e) {
                // in use, try the next one
            }
        }
    }
}
