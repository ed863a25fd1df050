package com.sun.kvem.environment;

import com.sun.kvem.util.ToolkitResources;

import java.util.ArrayList;
import java.util.List;

/**
 * KVM debugging options
 *
 */
public class DebuggingOptions {
    
    /**
     * Flag indicates if debug mode is enabled
     */
    private boolean debugMode;
    
    /**
     * Flag indicates debugging connection role:
     * true - server (emulator is started in server mode, KDP agent listens
     *        emulator's debugging port)
     * false - client (KDP agent starts emulator in client mode, so emulator
     *        own port is used to exchange debugging information with KDP)
     */
    private boolean serverMode = true;
        
    /**
     * Flag if Memory Monitor is on or off
     */
    private boolean memoryMonitor;
    
    /**
     * Flag indicates if the device side is waiting for connection
     * from debugger.
     */
    private boolean suspendMode;
    
    /**
     * Socket port used by debugger.
     */
    private int debuggingPort;
    
    /**
     * Name or Ip address of machine that the debugger is running on.
     */
    private String debuggingHost;
    
    /**
     * Socket port used for the debugging traffic.
     */
    private int kvmPort;
    
    /**
     * For the memory monitor option, we do not know the debugging port, 
     * so we have to find a free port first, starting from this value
     */
    private static final int DEFAULT_KDP_PORT = 5055;
    
    /**
     * Default transport type used with the memory monitor.
     */
    private static final String DEFAULT_TRANSPORT_TYPE = "dt_socket"; 
    
    /**
     * Communication transport type between KDP and debugger
     * Common values: dt_socket
     */
    private String transportType;
        
    /**
     * Enables or disables debugging options.
     */
    public void setDebugMode(boolean debuggingMode) {
        this.debugMode = debuggingMode;
    }
    
    /**
     * Retrieves the debugging mode flag. 
     */
    public boolean isDebugMode() {
        return debugMode;
    }
    
    /**
     * Memory monitoring mode set to on or off.
     */
    public void setMemoryMonitor(boolean memoryMonitor) {
        this.memoryMonitor = memoryMonitor;
        if (this.memoryMonitor) {
            setDebugMode(true);
            setServerMode(true);
            setSuspendMode(true);
            setTransportType(DEFAULT_TRANSPORT_TYPE);
            setDebuggingPort(new SocketLocator().findFreePort(DEFAULT_KDP_PORT));
            setDebuggingHost("127.0.0.1");
        }
    }

    public boolean isMemoryMonitor() {
        return memoryMonitor;
    }
    
    /**
     * Enable or disable SERVER mode of debugging
     */
    public void setServerMode(boolean serverMode) {
        // Defaults to true.
        this.serverMode = serverMode;
    }
    
    /**
     * Return value of server mode
     */
    public boolean isServerMode() {
        return serverMode;
    }
    
    /**
     * Enables or disables suspending at initial stage.
     * Default is false.
     */
    public void setSuspendMode(boolean suspendMode) {
        this.suspendMode = suspendMode;
    }
    
    /**
     * Retrieves the suspend mode flag. 
     */
    public boolean isSuspendMode() {
        return suspendMode;
    }
    
    /**
     * Sets the debuggint port. 
     * Allowed range is 1024-65535.
     */
    public void setDebuggingPort(int port) {
        
        // Accepts 1024 through 65535. Anything else throws IllegalArgumentException with the
        // message from resource key UEI_DEBUG_PORT_RANGE, and the stored port stays unchanged.
        if (port < 1024 || port >= 0x10000 /* 65536 */) {
            String message =
                    ToolkitResources.format("UEI_DEBUG_PORT_RANGE", 
                                            port);
            throw new IllegalArgumentException(message);
        }
        this.debuggingPort = port;
    }
    
    /**
     * Gets the debugging port. 
     */
    public int getDebuggingPort() {
        return debuggingPort;
    }
    
    /**
     * Sets the debuggint host.
     * Can be set to name or IP adrress of machine running debugger
     */
    public void setDebuggingHost(String host) {
        this.debuggingHost = host;
    }
    
    /**
     * Gets the debugging host. 
     */
    public String getDebuggingHost() {
        return debuggingHost;
    }
    
    /**
     * Sets the transport type for the debugger connection. 
     */
    public void setTransportType(String type) {
        this.transportType = type;
    }
    
    /**
     * Gets the transport type. 
     */
    public String getTransportType() {
        return transportType;
    }

    /**
     * Sets the debuggint port for kvm connection. 
     */
    public void setKvmPort(int port) {
        // Unlike setDebuggingPort, this does no range check.
        this.kvmPort = port;
    }
    
    /**
     * Gets the debugging port for kvm connection. 
     */
    public int getKvmPort() {
        return kvmPort;
    }
    /**
     * Returns the debug commandline options.
     */
    public String[] getEmulatorArguments() {
        
        // With debug mode off the result is an empty array, so the caller's concatenation adds no
        // arguments.
        if (debugMode) {
            List argList = new ArrayList();
            // set port
            String portString = String.valueOf(getKvmPort());
            // if MEM is selected, just set system property
            if (memoryMonitor) {
                argList.add("-Dmemmonport=" + portString);
            } else {
                argList.add("-debugger");
                argList.add("-port");
                argList.add(portString);
            }
            
            return (String[])argList.toArray(new String[0]);
        }
        
        return new String[0];
    }
}
