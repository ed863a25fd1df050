package com.sun.kvem.preferences;

import java.awt.Component;

/**
 * A panel of the preferences window. A device's own panel class implements it with a public
 * constructor (Properties preferences, Properties device).
 */
public interface PreferencesUI {

    String getName();

    void setVisibleComponents(String[] names, boolean visible);

    Component createUI();

    /**
     * Applies the panel's values to the preferences.
     */
    void store();
}
