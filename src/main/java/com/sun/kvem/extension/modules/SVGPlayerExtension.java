/*
 * Adds a toolkit utility that launches svgplayer.exe straight from the toolkit's bin directory as
 * a separate process. The constructor registers the utility by the name of runSVGPlayer, which
 * performs the launch. The extension has no property editors and builds no settings panel.
 */
package com.sun.kvem.extension.modules;

import com.sun.kvem.environment.ChildProcess;
import com.sun.kvem.environment.ToolkitDirs;
import com.sun.kvem.extension.ExtensionModuleManager;
import com.sun.kvem.preferences.EditableProperty;
import com.sun.kvem.util.ToolkitResources;

import java.awt.Container;
import java.util.Properties;

public class SVGPlayerExtension extends SimpleExtension {

    public SVGPlayerExtension(ExtensionModuleManager extensionManager) {
        super(extensionManager);
        // The method name string must match runSVGPlayer below; the mnemonic comes from the same
        // shortcut resource.
        addUtility(ToolkitResources.getString("SVG_PLAYER"), getIcon("svg_player.png"),
                "runSVGPlayer", 
                ToolkitResources.getString("SVG_PLAYER_SHORTCUT")); //NOI18N
    }

    public String getName() {
        return "SVG Player Extension"; //NOI18N
    }

    public String getLabel() {
        return ToolkitResources.getString("SVG_PLAYER_LABEL"); //NOI18N
    }

    public int getMnemonic() {
        // The first character of the shortcut resource becomes the mnemonic, so that resource must
        // not be empty.
        return ToolkitResources.getString("SVG_PLAYER_SHORTCUT").charAt(0); //NOI18N
    }

    public String getDescription() {
        return "SVG Player Utility "; //NOI18N
    }

    protected EditableProperty[] createPropertyEditors(Properties properties) {
        return null;
    }

    protected void createGUI(Container c, EditableProperty[] pv) {
    }

    public void runSVGPlayer() {
        try {
            String commandString = ToolkitDirs.BIN + "svgplayer.exe"; //NOI18N
            // The single-element command array keeps spaces in the path from splitting it into
            // arguments.
            new ChildProcess(Runtime.getRuntime().exec(new String[] {commandString}));
        } catch (Exception e) {
            // Failures are printed and swallowed, so the menu action never throws.
            System.err.println("Error starting Svg Player"); //NOI18N
            e.printStackTrace();
        }
    }
}
