/*
 * Checks the label text and the progress bar of DownloadProgressIndicator, once for a known total
 * and once for a total of 0.
 */
package com.sun.kvem.environment;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

public class DownloadProgressIndicatorTest {

    @Test
    public void showsProgress() {
        // 50 of 200 shows 25% and sets the bar to 50. With a total of 0, only the bytes so far are
        // reported, and the content pane holds just the label, with no bar.
        DownloadProgressIndicator known = new DownloadProgressIndicator(null, 200);
        known.update(50);
        assertEquals("Progress : 50 / 200(25%)",
                     ((JLabel)known.getContentPane().getComponent(0)).getText());
        assertEquals(50, ((JProgressBar)known.getContentPane().getComponent(1)).getValue());

        DownloadProgressIndicator unknown = new DownloadProgressIndicator(null, 0);
        unknown.update(7);
        assertEquals("Progress : 7 byte complete",
                     ((JLabel)unknown.getContentPane().getComponent(0)).getText());
        assertEquals(1, unknown.getContentPane().getComponentCount());
        known.dispose();
        unknown.dispose();
    }
}
