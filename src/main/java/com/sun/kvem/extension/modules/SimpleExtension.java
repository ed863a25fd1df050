/*
 * Gives extension modules a list of utilities whose calls reach the module's own no-argument
 * public methods by name through reflection. The constructor registers the module with the manager
 * as an emulator listener, and subclasses add utilities with addUtility. callUtility then looks up
 * the named method and invokes it.
 */
package com.sun.kvem.extension.modules;

import com.sun.kvem.environment.ToolkitDirs;
import com.sun.kvem.extension.EmulatorAdapter;
import com.sun.kvem.extension.ExtensionModule;
import com.sun.kvem.extension.ExtensionModuleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Base of the extension modules whose utilities call the module's own public methods.
 */
public abstract class SimpleExtension extends EmulatorAdapter implements ExtensionModule {

    protected ExtensionModuleManager extensionManager;

    private final List utilities = new ArrayList();

    public SimpleExtension(ExtensionModuleManager extensionManager) {
        this.extensionManager = extensionManager;
        extensionManager.addEmulatorListener(this);
    }

    protected void addUtility(String label, Icon icon, String method, String mnemonic) {
        utilities.add(new SimpleUtility(this, label, icon, method, mnemonic, null));
    }

    protected Icon getIcon(String file) {
        return new ImageIcon(ToolkitDirs.LIB + "images" + File.separator + file); //NOI18N
    }

    /**
     * Invokes the module's public method of that name, with no arguments.
     */
    public void callUtility(String method) {
        try {
            // getMethod finds only public methods, including inherited ones; a missing method, or
            // an exception thrown by it, is printed and not rethrown.
            getClass().getMethod(method, new Class[0]).invoke(this, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Utility[] getUtilities() {
        return (Utility[])utilities.toArray(new Utility[utilities.size()]);
    }
}
