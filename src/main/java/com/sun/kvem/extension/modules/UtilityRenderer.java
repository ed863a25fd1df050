package com.sun.kvem.extension.modules;

import java.awt.Dimension;

import javax.swing.table.TableCellRenderer;

/**
 * Draws a utility in a table.
 */
public interface UtilityRenderer extends TableCellRenderer {

    Dimension getSize(Utility util);
}
