package com.sun.kvem.extension.modules;

import com.sun.kvem.environment.ToolkitDirs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders utility in the default way. 
 *
 */
public class SimpleUtilityRenderer extends DefaultTableCellRenderer implements UtilityRenderer {
    
    // empty utility icon
    private static Icon DEFAULT_EMPTY_ICON = null;

    static { // init empty utility icon
        // Any exception leaves DEFAULT_EMPTY_ICON null. getSize and the cell renderer both
        // tolerate a null icon.
        try {
            DEFAULT_EMPTY_ICON = new ImageIcon(ToolkitDirs.LIB+"/images/"+"empty-util-small.gif");
        } catch (Exception ex) {
            // ignore, empty utility will have no icon
        }
    }

    // text alignment of the utility label
    private int textAlignment;
    
    // border for the renderer
    private static Border border = new EmptyBorder(6,6,6,0);

    public SimpleUtilityRenderer() {
        this(SwingConstants.LEFT);
    }

    public SimpleUtilityRenderer(int textAlignment) {
        this.textAlignment = textAlignment;

        // set border
        setBorder(border);
        // getSize reads this gap back through getIconTextGap, so changing it changes measured
        // widths as well.
        setIconTextGap(6);

        // reset text and icon, set vertical alignment
        setText("");
        setIcon(null);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    /**
     * @see UtilityRenderer#getSize
     */
    public Dimension getSize(Utility util) {
        // A utility without an icon is measured with the empty icon, matching what the renderer
        // will draw.
        Icon icon = util.getIcon();
        String label = util.getLabel();
        if (icon == null) {
            // default icon to measure
            icon = DEFAULT_EMPTY_ICON;
        }
        // Example with a 16x16 icon: height is 16 + 6 + 6 = 28.
        int h = 0;
        if (icon != null) {
            h += icon.getIconHeight();
        }
        // add border insets
        Insets ins = ((EmptyBorder)border).getBorderInsets();
        if (ins != null) {
            h += ins.top + ins.bottom;
        }

        // width = iconwidth + iconTextGap + lengthOfString
        int w = 0;
        // Example: width is 16 + 6 gap + text width + 6 + 0. The raw label is measured, not the
        // HTML-wrapped text.
        if (icon != null) {
            w += icon.getIconWidth();
        }
        // add length of the text
        w += getIconTextGap() + getFontMetrics(getFont()).stringWidth(label);

        // add border insets
        if (ins != null) {
            w += ins.left + ins.right;
        }
        return new Dimension(w, h);
    }

    /**
     * The method is part of the implementation of the <tt>TableCellRenderer</tt>.
     * @see javax.swing.table.TableCellRenderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, 
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass is called first so selection colours and font are applied before text and
        // icon are overridden.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
            row, column);

        // A null or non-Utility value yields null instead of a component.
        if (value == null) {
            return null;
        }
        if (value instanceof Utility) {
            Utility util = (Utility)value;
            // set utility label
            setText(decorateLabel(util.getLabel(), textAlignment));
            Icon icon = util.getIcon();
            if (icon != null) {
                // set utility icon
                setIcon(icon);
            } else {
                // set empty utility icon
                setIcon(DEFAULT_EMPTY_ICON);
            }
            return this;
        }
        return null;
    }

    /**
     * Wraps the label in an html paragraph aligned as requested.
     */
    private String decorateLabel(String label, int textAlignment) {
        StringBuffer buf = new StringBuffer();
        // add html tag
        buf.append("<html>");
        
        // Any value other than LEFT or RIGHT, including CENTER, produces a centred paragraph.
        if (textAlignment == SwingConstants.LEFT) { // left alignment
            buf.append("<p align=left>");
        } else if (textAlignment == SwingConstants.RIGHT) { // right alignment
            buf.append("<p align=right>");
        } else { // center alignment
            buf.append("<p align=center>");
        }
        // add utility label
        buf.append(label);
        buf.append("</p></html>");
        return buf.toString();
    }
}
