/*
 * Exercises PreferencesWindow against the toolkit's real devices folder and preferences file.
 * setUp saves the preferences file's bytes and adds two devices: OwnPhone, whose preferences.ui
 * names OwnPanel and whose kvem.class.path holds this test's classes, and BrokenPhone, whose
 * preferences.ui names a class that does not exist. tearDown writes the saved bytes back and
 * deletes both devices. One test toggles kvem.trace.gc and checks what ok and cancel leave on
 * disk; the other checks how BooleanProperty enables and disables its dependents.
 */
package com.sun.kvem.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.kvem.environment.ProfileConfiguration;
import com.sun.kvem.environment.ToolkitDirs;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PreferencesTest {

    /** A device's own preferences panel, named by its preferences.ui. */
    public static class OwnPanel implements PreferencesUI {
        /**
         * The window creates this panel through a (Properties, Properties) constructor. Its name,
         * "Own", is what deviceEmulators maps OwnPhone to.
         */
        public OwnPanel(Properties preferences, Properties device) {
        }
        public String getName() {
            return "Own";
        }
        public void setVisibleComponents(String[] names, boolean visible) {
        }
        public Component createUI() {
            return new JLabel("own");
        }
        public void store() {
        }
    }

    /**
     * These folders sit under ToolkitDirs.DEVICES rather than a temporary folder, so tearDown has
     * to remove them.
     */
    private final File deviceDir = new File(ToolkitDirs.DEVICES, "OwnPhone");
    private final File brokenDir = new File(ToolkitDirs.DEVICES, "BrokenPhone");
    private byte[] saved;

    @Before
    public void setUp() throws IOException {
        // The file's current bytes are kept so that tearDown can undo whatever ok writes during
        // the test.
        saved = Files.readAllBytes(AbstractConfiguration.preferencesLocation.toPath());
        deviceDir.mkdirs();
        FileWriter writer = new FileWriter(new File(deviceDir, "OwnPhone.properties"));
        writer.write("preferences.ui: " + OwnPanel.class.getName() + "\nkvem.class.path: "
                     + new File("target/test-classes").getAbsolutePath() + "/\n");
        writer.close();
        brokenDir.mkdirs();
        writer = new FileWriter(new File(brokenDir, "BrokenPhone.properties"));
        writer.write("preferences.ui: no.such.Panel\n");
        writer.close();
    }

    @After
    public void tearDown() throws IOException {
        Files.write(AbstractConfiguration.preferencesLocation.toPath(), saved);
        new File(deviceDir, "OwnPhone.properties").delete();
        deviceDir.delete();
        new File(brokenDir, "BrokenPhone.properties").delete();
        brokenDir.delete();
    }

    /**
     * Walks the component tree depth first and returns the first component of the given type whose
     * button text matches. The cast to AbstractButton means type must be a button class.
     */
    private static Component find(Container c, Class type, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && text.equals(((javax.swing.AbstractButton)children[i]).getText())) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container)children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String editTraceGc(boolean ok) throws IOException {
        PreferencesWindow prefs = new PreferencesWindow(null, new ProfileConfiguration(),
                new String[] {"DefaultPhone", "OwnPhone", "BrokenPhone"});
        prefs.edit();
        assertTrue(prefs.isVisible());
        Container content = ((javax.swing.JFrame)prefs.window).getContentPane();
        JTabbedPane tabs = (JTabbedPane)content.getComponent(1);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Own", prefs.deviceEmulators.get("OwnPhone"));
        assertEquals("Preferences", prefs.deviceEmulators.get("BrokenPhone"));

        // Passing null as the first argument still hides the Cancel button found in the content
        // pane.
        prefs.setVisibleComponents(null, "Cancel", false);
        assertEquals(false, find(content, JButton.class, "Cancel").isVisible());
        ((JCheckBox)find(content, JCheckBox.class, "kvem.trace.gc")).doClick();
        // Each call opens a new window and clicks the check box once. The first call cancels, and
        // the file is expected to still read false. The second saves, and the file then reads
        // true.
        if (ok) {
            prefs.ok();
        } else {
            prefs.cancel();
        }
        // ok and cancel both hide the window.
        assertEquals(false, prefs.isVisible());
        return new String(Files.readAllBytes(AbstractConfiguration.preferencesLocation.toPath()));
    }

    @Test
    public void okSavesAndCancelDrops() throws IOException {
        assertTrue(editTraceGc(false).contains("kvem.trace.gc=false"));
        assertTrue(editTraceGc(true).contains("kvem.trace.gc=true"));
    }

    @Test
    public void booleanPropertyWithDependents() {
        Properties model = new Properties();
        model.setProperty("flag", "true");
        // The model holds "true" and the default is "false"; load copies the model's value into
        // flag. A dependent can be another BooleanProperty or a plain Swing component, and both
        // start enabled.
        BooleanProperty flag = new BooleanProperty(model, "flag", "false");
        BooleanProperty dependent = new BooleanProperty(model, "other", "false");
        JButton button = new JButton();
        flag.load();
        assertEquals("true", flag.getValue());
        flag.addDisableDependent(dependent);
        flag.addDisableDependent(button);
        assertTrue(dependent.isEnabled() && button.isEnabled());

        // Dependents follow both the flag's enabled state and its value. They are disabled while
        // the flag is disabled, and they stay disabled after it is re-enabled once its value is
        // "false".
        flag.setEnabled(false);
        assertEquals(false, dependent.isEnabled() || button.isEnabled());
        flag.setEnabled(true);
        flag.setValue("false");
        assertEquals(false, dependent.isEnabled() || button.isEnabled());
        // store writes the flag's current value back into the model.
        flag.store();
        assertEquals("false", model.getProperty("flag"));
    }
}
