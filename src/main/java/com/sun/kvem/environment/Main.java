/*
 * Dispatches on the first command-line word. debug parses its options and runs the Debugger
 * synchronously; prefs opens the preferences window over the device list; utils lists the
 * utilities of two extension modules in a table. Anything else, including no arguments at all,
 * prints the usage and exits with status 2. The debug path calls System.exit with the Debugger's
 * result only when that result is non-zero.
 */
package com.sun.kvem.environment;

import com.sun.kvem.extension.DefaultExtensionManager;
import com.sun.kvem.extension.ExtensionModule;
import com.sun.kvem.extension.modules.LGDRMAgentExtension;
import com.sun.kvem.extension.modules.SVGPlayerExtension;
import com.sun.kvem.extension.modules.Utility;
import com.sun.kvem.preferences.PreferencesWindow;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The toolkit's start: debug a MIDlet suite, edit the emulator preferences or run a utility.
 */
public class Main {

    private static final String USAGE =
        "usage: Main debug [-memory] [-port N] [-device NAME] JAD | prefs | utils"; //NOI18N

    public static void main(String[] args) {
        // No arguments gives the empty command, which falls through to the usage branch.
        String command = args.length > 0 ? args[0] : ""; //NOI18N
        if (command.equals("debug")) { //NOI18N
            int result = debug(args);
            // On success the JVM ends by itself once the memory monitor client, if any, has ended.
            if (result != 0) {
                System.exit(result);
            }
        } else if (command.equals("prefs")) { //NOI18N
            String[] devices = new DevicePropertyManager(new File(ToolkitDirs.DEVICES)).getDeviceList();
            new PreferencesWindow(null, new ProfileConfiguration(), devices).run();
        } else if (command.equals("utils")) { //NOI18N
            showUtilities();
        } else {
            System.err.println(USAGE);
            System.exit(2);
        }
    }

    /**
     * Debugs the MIDlet suite synchronously and returns the Debugger's result.
     */
    private static int debug(String[] args) {
        DebuggingOptions options = new DebuggingOptions();
        options.setDebugMode(true);
        String device = null;
        String port = null;
        String jad = null;
        try {
            // Options start at index 1, after the command word; any word that is not an option
            // becomes the JAD, so the last such word wins.
            for (int i = 1; i < args.length; i++) {
                if (args[i].equals("-memory")) { //NOI18N
                    options.setMemoryMonitor(true);
                } else if (args[i].equals("-port")) { //NOI18N
                    // A trailing -port or -device with no value makes ++i run past the end, which
                    // lands in the ArrayIndexOutOfBoundsException handler below and shows the
                    // usage.
                    port = args[++i];
                } else if (args[i].equals("-device")) { //NOI18N
                    device = args[++i];
                } else {
                    jad = args[i];
                }
            }
            // The port is ignored when -memory is given, in whichever order the options appear. A
            // non-numeric port raises NumberFormatException, an IllegalArgumentException, which is
            // caught below and gives status 2.
            if (port != null && !options.isMemoryMonitor()) {
                options.setDebuggingPort(Integer.parseInt(port));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            jad = null;
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            return 2;
        }
        if (jad == null) {
            System.err.println(USAGE);
            return 2;
        }
        // Set before start, so the environment is already in synchronous mode when the Debugger
        // runs.
        ProfileEnvironment.setSynchronousMode(true);
        return new Debugger(options, new EmulatorConfiguration(device), new File(jad)).start();
    }

    /**
     * Shows the utilities of the extension modules; a double click or Enter calls one.
     */
    private static void showUtilities() {
        DefaultExtensionManager manager = new DefaultExtensionManager();
        ExtensionModule[] modules = new ExtensionModule[] {
            new SVGPlayerExtension(manager), new LGDRMAgentExtension(manager)
        };
        List utilities = new ArrayList();
        for (int i = 0; i < modules.length; i++) {
            utilities.addAll(Arrays.asList(modules[i].getUtilities()));
        }
        // Each row holds one Utility object; the renderer is taken from that object, so the model
        // must hold only Utility values.
        Object[][] rows = new Object[utilities.size()][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] {utilities.get(i)};
        }
        final JTable table = new JTable(new DefaultTableModel(rows, new Object[] {"Utilities"}) { //NOI18N
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        }) {
            // The renderer comes from each cell's Utility rather than from the column class, so
            // every row draws itself.
            public TableCellRenderer getCellRenderer(int row, int column) {
                return ((Utility)getValueAt(row, column)).getRenderer();
            }
        };
        // Each row's height is set to its utility's size and the viewport width to the widest one,
        // so no row is clipped.
        int width = 0;
        for (int i = 0; i < rows.length; i++) {
            Utility util = (Utility)rows[i][0];
            Dimension size = util.getRenderer().getSize(util);
            table.setRowHeight(i, size.height);
            width = Math.max(width, size.width);
        }
        table.setPreferredScrollableViewportSize(new Dimension(width, table.getPreferredSize().height));
        final AbstractAction call = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                // With no row selected, getSelectedRow returns -1 and nothing is called.
                if (table.getSelectedRow() >= 0) {
                    ((Utility)table.getValueAt(table.getSelectedRow(), 0)).call();
                }
            }
        };
        // Enter is bound for the table and its descendants, so it calls the selected utility
        // whenever focus is inside the table.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "call"); //NOI18N
        table.getActionMap().put("call", call); //NOI18N
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    // The double click reuses the Enter action, which acts on the row that the
                    // first click selected.
                    call.actionPerformed(null);
                }
            }
        });
        JFrame frame = new JFrame("Utilities"); //NOI18N
        // Closing the window ends the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(table));
        frame.pack();
        frame.setVisible(true);
    }
}
