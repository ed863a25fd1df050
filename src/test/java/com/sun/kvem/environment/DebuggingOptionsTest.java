/*
 * Checks the emulator arguments DebuggingOptions builds for each mode, the presets that
 * setMemoryMonitor applies, and the range that setDebuggingPort accepts, along with its localized
 * error message.
 */
package com.sun.kvem.environment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.kvem.util.ToolkitResources;

import org.junit.Test;

public class DebuggingOptionsTest {

    private DebuggingOptions options = new DebuggingOptions();

    @Test
    public void emulatorArguments() {
        // With kvm port 3000, the arguments go from none (debug off) to "-debugger -port 3000"
        // (debug on) to only "-Dmemmonport=3000" (memory monitor on), which drops the debugger
        // flags.
        options.setKvmPort(3000);
        assertArrayEquals(new String[0], options.getEmulatorArguments());
        options.setDebugMode(true);
        assertArrayEquals(new String[] {"-debugger", "-port", "3000"}, options.getEmulatorArguments());
        options.setMemoryMonitor(true);
        assertArrayEquals(new String[] {"-Dmemmonport=3000"}, options.getEmulatorArguments());
    }

    @Test
    public void memoryMonitorPresets() {
        options.setMemoryMonitor(true);
        assertEquals(true, options.isDebugMode() && options.isServerMode() && options.isSuspendMode());
        assertEquals("dt_socket", options.getTransportType());
        assertEquals(true, options.getDebuggingPort() >= 5055);
    }

    @Test
    public void debuggingPortRange() {
        // Both bounds, 1024 and 65535, are accepted. 1023 and 65536 throw IllegalArgumentException
        // whose message is UEI_DEBUG_PORT_RANGE formatted with the refused port.
        options.setDebuggingPort(1024);
        options.setDebuggingPort(65535);
        int[] refused = {1023, 65536};
        for (int i = 0; i < refused.length; i++) {
            try {
                options.setDebuggingPort(refused[i]);
                fail("port " + refused[i] + " accepted");
            } catch (IllegalArgumentException e) {
                assertEquals(ToolkitResources.format("UEI_DEBUG_PORT_RANGE", refused[i]), e.getMessage());
                assertEquals(true, e.getMessage().contains(String.valueOf(refused[i])));
            }
        }
        // A refused value leaves the last accepted port, 65535, in place.
        assertEquals(65535, options.getDebuggingPort());
    }
}
