/*
 * Checks the utilities offered by SVGPlayerExtension and LGDRMAgentExtension. Calling the first
 * utility must start a program whose startup line appears in the captured output. An unknown
 * method name given to callUtility is printed rather than thrown. SimpleUtilityRenderer must lay
 * out a utility's name and icon in a table cell.
 */
package com.sun.kvem.extension.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.kvem.environment.CapturedOutput;
import com.sun.kvem.extension.DefaultExtensionManager;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.Test;

public class ExtensionUtilitiesTest {

    private DefaultExtensionManager manager = new DefaultExtensionManager();

    private void assertCallRuns(SimpleExtension module, String line) throws Exception {
        CapturedOutput output = new CapturedOutput();
        try {
            module.getUtilities()[0].call();
            // waitFor polls for up to ten seconds, so the started program's line may appear after
            // call returns.
            assertTrue(output.waitFor(line).contains(line));
        } finally {
            output.close();
        }
    }

    @Test
    public void svgPlayerUtilityRuns() throws Exception {
        assertCallRuns(new SVGPlayerExtension(manager), "svgplayer: started");
    }

    @Test
    public void drmDownloaderUtilityRuns() throws Exception {
        assertCallRuns(new LGDRMAgentExtension(manager), "DownloadDRM: started");
    }

    @Test
    public void unknownMethodIsPrintedNotThrown() {
        CapturedOutput output = new CapturedOutput();
        try {
            // No exception is expected here; the unknown name only has to show up in the printed
            // output.
            new SVGPlayerExtension(manager).callUtility("noSuchMethod");
            assertTrue(output.toString().contains("noSuchMethod"));
        } finally {
            output.close();
        }
    }

    @Test
    public void rendererDrawsLabelAndIcon() {
        SimpleExtension module = new SVGPlayerExtension(manager);
        Utility withIcon = module.getUtilities()[0];
        Utility noIcon = new SimpleUtility(module, "Bare", "runSVGPlayer");
        JTable table = new JTable();

        // The renderer wraps the utility's name in an html paragraph aligned by the constant
        // passed to its constructor, and shows the utility's own icon.
        SimpleUtilityRenderer right = new SimpleUtilityRenderer(SwingConstants.RIGHT);
        JLabel label = (JLabel)right.getTableCellRendererComponent(table, withIcon, false, false, 0, 0);
        assertEquals("<html><p align=right>SVG Player</p></html>", label.getText());
        assertSame(withIcon.getIcon(), label.getIcon());

        SimpleUtilityRenderer left = (SimpleUtilityRenderer)noIcon.getRenderer();
        label = (JLabel)left.getTableCellRendererComponent(table, noIcon, false, false, 0, 0);
        assertEquals("<html><p align=left>Bare</p></html>", label.getText());
        // A utility without an icon still gets a 16-pixel-wide icon. A cell value that is not a
        // Utility renders as null.
        assertEquals(16, label.getIcon().getIconWidth());
        assertNull(left.getTableCellRendererComponent(table, "text", false, false, 0, 0));

        Dimension size = left.getSize(noIcon);
        // Height is the 16-pixel icon plus 6 above and 6 below, 28 in all. Width is 16 for the
        // icon, plus 6, plus the text width of "Bare" in the renderer's font, plus 6.
        assertEquals(16 + 6 + 6, size.height);
        assertEquals(16 + 6 + left.getFontMetrics(left.getFont()).stringWidth("Bare") + 6, size.width);
    }
}
