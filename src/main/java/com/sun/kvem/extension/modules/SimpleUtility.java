package com.sun.kvem.extension.modules;

import com.sun.kvem.extension.ExtensionModule;

import javax.swing.Icon;

/**
 * Class SimpleUtility is a simple utility that is associated with a
 * certain extension module. When called an utility simply delegates
 * the call to the module and calls its respective method.
 *
 */
public class SimpleUtility implements Utility {
    
    // default renderer to be used if no renderer is set
    private static final UtilityRenderer defaultRenderer = new SimpleUtilityRenderer();

    // references to the extension module
    private ExtensionModule module;
    
    // the utility icon
    private Icon icon;

    // utility label
    private String label;

    // utility method to call
    private String method;

    // utility mnemonic
    private String mnemonic;

    // utility renderer
    private UtilityRenderer renderer;
    
    /**
     * Constructs utility based on the passed parameter
     */
    public SimpleUtility(ExtensionModule module, String label, Icon icon, String method) {
        // Every shorter constructor delegates to the six-argument one, so the null-renderer
        // fallback applies to all of them.
        this(module, label, icon, method, null, null);
    }

    /**
     * Constructs utility based on the passed parameter
     */
    public SimpleUtility(ExtensionModule module, String label, Icon icon, String method, String mnemonic, UtilityRenderer renderer) {
        this.module = module;
        this.label = label;
        this.icon = icon;
        this.method = method;
        this.mnemonic = mnemonic;
        this.renderer = renderer;
        // A null renderer is replaced by one static default instance shared by all utilities. As a
        // result getRenderer never returns null.
        if (this.renderer == null) {
            this.renderer = defaultRenderer;
        }
    }

    /**
     * Constructs utility based on the passed parameter; <tt>icon</tt>
     * is set to <tt>null</tt>
     */
    public SimpleUtility(ExtensionModule module, String label, String method) {
        // Icon, mnemonic and renderer are all null here. The renderer then falls back to the
        // shared default.
        this(module, label, null, method, null, null);
    }

    /**
     * Constructs utility based on the passed parameter; <tt>icon</tt>
     * is set to <tt>null</tt>
     */
    public SimpleUtility(ExtensionModule module, String label, String method, String mnemonic) {
        this(module, label, null, method, mnemonic, null);
    }

    /**
     * @see Utility#getIcon
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * @see Utility#getLabel
     */
    public String getLabel() {
        return label;
    }

    /**
     * @see Utility#getMethod
     */
    public String getMethod() {
        return method;
    }

    /**
     * @see Utility#getMnemonic
     */
    public String getMnemonic() {
        return mnemonic;
    }

    /**
     * @see Utility#getRenderer
     */
    public UtilityRenderer getRenderer() {
        return renderer;
    }

    /**
     * @see Utility#call
     */
    public void call() {
        // Only the method name is passed, and the module decides how to dispatch it. The module
        // must be non-null.
        module.callUtility(getMethod());
    }

    /**
     * The icon and renderer are left out. Null fields print as "null".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Utility: [");
        buf.append(" label=");
        buf.append(getLabel());
        buf.append(" method=");
        buf.append(getMethod());
        buf.append(" mnemonic=");
        buf.append(getMnemonic());
        buf.append(" ]");
        return buf.toString();
    }
}
