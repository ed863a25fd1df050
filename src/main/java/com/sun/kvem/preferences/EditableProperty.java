package com.sun.kvem.preferences;

import java.awt.Component;
import java.util.Properties;

/**
 * A preference that the user edits, kept in a properties model under its name.
 */
public abstract class EditableProperty {

    private final Properties model;
    private final String name;
    private final String defValue;
    private boolean enabled = true;

    public EditableProperty(Properties model, String name, String defValue) {
        this.model = model;
        this.name = name;
        this.defValue = defValue;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract Component createUI();

    public abstract void setValue(String value);

    public abstract String getValue();

    public abstract void setVisible(boolean visible);

    /**
     * Sets the value from the model, or the default value when the model has none.
     */
    public void load() {
        setValue(model.getProperty(name, defValue));
    }

    public void store() {
        model.setProperty(name, getValue());
    }
}
