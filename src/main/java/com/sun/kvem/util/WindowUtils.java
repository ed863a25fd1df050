package com.sun.kvem.util;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Helpers for the toolkit's windows.
 */
public class WindowUtils {

    /**
     * Sets the frame's icon from an image file.
     */
    public static void setFrameIcon(JFrame frame, String iconFile) {
        frame.setIconImage(new ImageIcon(iconFile).getImage());
    }
}
