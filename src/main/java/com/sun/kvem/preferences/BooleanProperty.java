/*
 * Edits a true/false property through a check box and controls a list of dependent properties and
 * components. A dependent is enabled only while the box is both enabled and selected. User clicks,
 * setValue and setEnabled all refresh the dependents, so they follow every change to the box.
 */
package com.sun.kvem.preferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;

public class BooleanProperty extends EditableProperty {

    private JCheckBox checkBox;

    private Vector disableDependentList = new Vector();

    public BooleanProperty(Properties model, String name, String defValue) {
        super(model, name, defValue);
        // The property name doubles as the visible check box text.
        checkBox = new JCheckBox(name);
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Runs on user clicks, so ticking or clearing the box immediately enables or
                // disables the dependents.
                updateDisableDependedList();
            }
        });
    }


    public void addActionListener(ActionListener l) {
        checkBox.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        checkBox.removeActionListener(l);
    }

    public Component createUI() {
        // A 5-pixel rigid area indents the box, and trailing glue keeps it at the left edge.
        Box b = Box.createHorizontalBox();
        // add indent here
        b.add(Box.createRigidArea(new Dimension(5, 0)));
        b.add(checkBox);
        b.add(Box.createHorizontalGlue());
        checkBox.setEnabled(isEnabled());
        b.setEnabled(isEnabled());
        return b;
    }

    public void setValue(String val) {
        // Boolean.valueOf yields true only for "true" in any case; null or any other text selects
        // false.
        Boolean b = Boolean.valueOf(val);
        checkBox.setSelected(b.booleanValue());
        // setSelected fires no ActionEvent, so the dependents are refreshed here explicitly.
        updateDisableDependedList();
    }

    public String getValue() {
        return String.valueOf(checkBox.isSelected());
    }


    public boolean getBoolean() {
        return checkBox.isSelected();
    }

    public void setVisible(boolean vl) {
        // Only the check box is hidden; the indent and glue from createUI stay in the layout.
        checkBox.setVisible(vl);
    }

    public void setEnabled(boolean vl) {
        // After the box is disabled, every dependent is disabled too, whatever the selection.
        super.setEnabled(vl);
        checkBox.setEnabled(vl);
        updateDisableDependedList();
    }

    public void addDisableDependent(EditableProperty e) {
        disableDependentList.addElement(e);
        // The initial state follows the selection alone; the enabled state of the box is applied
        // at the next refresh.
        e.setEnabled(checkBox.isSelected());
    }

    public void addDisableDependent(Component c) {
        disableDependentList.addElement(c);
        c.setEnabled(checkBox.isSelected());
    }

    private void updateDisableDependedList() {
        Enumeration e = disableDependentList.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o instanceof EditableProperty) {
                ((EditableProperty)o).setEnabled(checkBox.isEnabled() && checkBox.isSelected());
            } else if (o instanceof Component) {
                ((Component)o).setEnabled(checkBox.isEnabled() && checkBox.isSelected());
            }
        }
    }
}
