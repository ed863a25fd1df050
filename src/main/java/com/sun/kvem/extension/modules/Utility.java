package com.sun.kvem.extension.modules;

import javax.swing.Icon;

/**
 * A utility that an extension module offers: shown with its icon and label, run by call().
 */
public interface Utility {

    Icon getIcon();

    String getLabel();

    String getMethod();

    String getMnemonic();

    UtilityRenderer getRenderer();

    void call();
}
