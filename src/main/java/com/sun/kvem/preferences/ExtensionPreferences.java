/*
 * Builds a BooleanProperty for each preference whose value is exactly true or false, in sorted key
 * order, and loads each one at once. The same list drives the panel's layout and shows or hides
 * properties by name. store writes every value back to the shared Properties.
 */
package com.sun.kvem.preferences;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.Box;

/**
 * The preferences panel shared by the devices with no panel of their own: a check box for each
 * true or false preference.
 */
public class ExtensionPreferences implements PreferencesUI {

    private final List properties = new ArrayList();

    public ExtensionPreferences(Properties preferences) {
        // keySet holds Objects, so a non-String key would make toArray throw ArrayStoreException.
        String[] keys = preferences.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            String value = preferences.getProperty(keys[i]);
            // The comparison is case-sensitive, so a value such as TRUE or yes is left out of the
            // panel.
            if (value.equals("true") || value.equals("false")) { //NOI18N
                BooleanProperty property = new BooleanProperty(preferences, keys[i], value);
                property.load();
                properties.add(property);
            }
        }
    }

    public String getName() {
        return "Preferences"; //NOI18N
    }

    public void setVisibleComponents(String[] names, boolean visible) {
        List list = Arrays.asList(names);
        for (int i = 0; i < properties.size(); i++) {
            EditableProperty property = (EditableProperty)properties.get(i);
            if (list.contains(property.getName())) {
                property.setVisible(visible);
            }
        }
    }

    public Component createUI() {
        Box box = Box.createVerticalBox();
        for (int i = 0; i < properties.size(); i++) {
            box.add(((EditableProperty)properties.get(i)).createUI());
        }
        return box;
    }

    public void store() {
        for (int i = 0; i < properties.size(); i++) {
            ((EditableProperty)properties.get(i)).store();
        }
    }
}
