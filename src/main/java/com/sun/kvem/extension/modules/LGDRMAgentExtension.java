/*
 * Adds a toolkit utility that starts the DownloadDRM.exe tool, found in a Tool folder under the
 * toolkit's bin directory, as a separate process. The constructor registers the utility under the
 * name of the public launch method below, and that method does the actual start. No editable
 * properties or settings panel are offered.
 */
package com.sun.kvem.extension.modules;

import com.sun.kvem.environment.ChildProcess;
import com.sun.kvem.environment.ToolkitDirs;
import com.sun.kvem.extension.ExtensionModuleManager;
import com.sun.kvem.preferences.EditableProperty;
import com.sun.kvem.util.ToolkitResources;

import java.awt.Container;
import java.io.File;
import java.util.Properties;

public class LGDRMAgentExtension extends SimpleExtension {

    public LGDRMAgentExtension(ExtensionModuleManager extensionManager) {
    	super(extensionManager);
        // The third argument names runDRMContentsDownloader, so renaming that method means
        // changing this string too.
        addUtility(ToolkitResources.getString("DRM_CONTENT_DOWNLOADER"), getIcon("lg_black_symbol.png"),
                   "runDRMContentsDownloader", 
                   ToolkitResources.getString("DRM_CONTENT_DOWNLOADER_SHORTCUT"));
    }

    public String getName() {
        return "DRM Content Downloader Extension"; //NOI18N
    }

    public String getLabel() {
        return ToolkitResources.getString("DRM_CONTENT_DOWNLOADER_LABEL"); 
    }

    public int getMnemonic() {
        // Takes the first character of the shortcut string; an empty resource string would throw
        // StringIndexOutOfBoundsException here.
        return ToolkitResources.getString("DRM_CONTENT_DOWNLOADER_SHORTCUT").charAt(0); 
    }

    public String getDescription() {
        return "Download DRM Content"; //NOI18N
    }

    protected EditableProperty[] createPropertyEditors(Properties properties) {
        return null;
    }

    protected void createGUI(Container c, EditableProperty[] pv) {
    }

    public void runDRMContentsDownloader() {
        try {
            // BIN ends in a separator by default, so the default path comes out as home, bin,
            // Tool, DownloadDRM.exe.
            String commandString = ToolkitDirs.BIN + "Tool"+File.separator+"DownloadDRM.exe";
            // Passing a one-element array keeps a path containing spaces as a single program
            // argument instead of splitting it.
            new ChildProcess(Runtime.getRuntime().exec(new String[] {commandString}));
        }
        catch (Exception e) {
            // Any launch failure, such as a missing executable, is only reported on stderr; the
            // caller never sees it.
            System.err.println("Error starting DRM Content Downloader tool");
            e.printStackTrace();
        }
    }

}
