/*
 * Specializes a configuration window as a frame with a title label, a tab for each PreferencesUI
 * in devicePrefs, and OK and Cancel buttons. Panels are cached by their PreferencesUI, so a panel
 * shared by several devices is built once. updateUserChanges has every panel store its values and
 * then merges the preferences into the configuration; save writes the preferences to their file.
 * Closing the frame acts as Cancel.
 */
package com.sun.kvem.preferences;

import com.sun.kvem.environment.Debug;
import com.sun.kvem.environment.ProfileConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The preferences window: a tab for each distinct device panel, with OK and Cancel.
 */
public class PreferencesWindow extends AbstractConfiguration {

    // panels already made, by their PreferencesUI
    private final Hashtable panels = new Hashtable();

    public PreferencesWindow(JFrame parentFrame, ProfileConfiguration configuration,
                             String[] devices) {
        super(parentFrame, configuration, devices);
    }

    /**
     * Shows the window standalone; the program ends when it is closed.
     */
    public void run() {
        exitAtEnd = true;
        super.run();
    }

    protected void createUI() {
        JFrame frame = new JFrame(getAccessibleName());
        window = frame;
        // The size returned by initPrefClasses becomes every tab's preferred size, so the tabs are
        // laid out alike.
        Dimension size = initPrefClasses(devices);
        JTabbedPane tabs = new JTabbedPane();
        for (Enumeration e = devicePrefs.elements(); e.hasMoreElements();) {
            PreferencesUI pui = (PreferencesUI)e.nextElement();
            JPanel panel = getPanel(pui);
            panel.setPreferredSize(size);
            tabs.addTab(pui.getName(), panel);
        }
        frame.getContentPane().add(new JLabel(getTopLabel()), BorderLayout.NORTH);
        frame.getContentPane().add(tabs, BorderLayout.CENTER);
        frame.getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        frame.getAccessibleContext().setAccessibleName(getAccessibleName());
        frame.getAccessibleContext().setAccessibleDescription(getAccessibleDescription());
        setWindowIcon();
        // The frame does not close itself; windowClosing routes the close button to cancel, which
        // decides what happens to the window.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancel();
            }
        });
        frame.pack();
        frame.setLocationRelativeTo(parentFrame);
    }

    protected JPanel getButtonPanel() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("OK"); //NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok();
            }
        });
        JButton cancelButton = new JButton("Cancel"); //NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });
        buttons.add(okButton);
        buttons.add(cancelButton);
        // The buttons are registered by name in uiNames so they can be found by those names later.
        uiNames.put("OK", okButton); //NOI18N
        uiNames.put("Cancel", cancelButton); //NOI18N
        return buttons;
    }

    protected JPanel getPanel(PreferencesUI pui) {
        // Looked up by the PreferencesUI object itself, so devices sharing one instance share one
        // panel, built by a single createUI call.
        JPanel panel = (JPanel)panels.get(pui);
        if (panel == null) {
            panel = new JPanel(new BorderLayout());
            // Placed NORTH so the content keeps its natural height at the top of the tab rather
            // than stretching.
            panel.add(pui.createUI(), BorderLayout.NORTH);
            panels.put(pui, panel);
        }
        return panel;
    }

    protected String getTopLabel() {
        return "Emulator preferences"; //NOI18N
    }

    protected String getAccessibleDescription() {
        return "Edits the emulator preferences of every device"; //NOI18N
    }

    protected String getAccessibleName() {
        return "Preferences"; //NOI18N
    }

    protected boolean updateUserChanges() {
        // Every panel stores its values first; the preferences' properties are then merged into
        // the configuration, overwriting equal keys, and the result is always true.
        for (Enumeration e = devicePrefs.elements(); e.hasMoreElements();) {
            ((PreferencesUI)e.nextElement()).store();
        }
        configuration.setFromProperties(preferences.getProperties());
        return true;
    }

    protected void save() {
        try {
            // A failed write is only reported, and the caller is not told.
            preferences.save(preferencesLocation);
        } catch (IOException e) {
            Debug.error(e.getMessage());
        }
    }
}
