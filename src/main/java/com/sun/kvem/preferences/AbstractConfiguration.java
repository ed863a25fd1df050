package com.sun.kvem.preferences;

import com.sun.kvem.environment.Debug;
import com.sun.kvem.environment.DevicePropertyManager;
import com.sun.kvem.environment.EmulatorAction;
import com.sun.kvem.environment.ProfileConfiguration;
import com.sun.kvem.environment.ProfileEnvironment;
import com.sun.kvem.environment.PropertiesFile;
import com.sun.kvem.environment.ToolkitDirs;
import com.sun.kvem.util.PathUtils;
import com.sun.kvem.util.WindowUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base for the preferences window. It loads the common emulator.properties from LIB and keeps one
 * preferences panel per distinct panel name, mapped from device names.
 */
public abstract class AbstractConfiguration implements EmulatorAction {

    public static final String KVEM_PREF_UI =
        "preferences.ui"; // property key for UI class for a device

    public static final String DEFAULT_PREF =
        "com.sun.kvem.preferences.DefaultPreferences";

    private static final String[] TraceComponents = new String[] {
        "kvem.trace.gc",
        "kvem.trace.class",
        "kvem.trace.exceptions",
        "kvem.trace.calls"
    };

    // standard infrastructure
    private static final Debug debug = Debug.create(AbstractConfiguration.class);

    // definition of whether we are running in standalone mode
    // (editing preferences only) or in profile mode (creating
    // profile ata and launching the emulator)
    protected static boolean standalone = false;

    // flag if the application should exit after closing all emulator
    // windows
    protected static boolean exitAtEnd = false;

    // emulator common preferences location
    protected static final File preferencesLocation =
        new File(ToolkitDirs.LIB, "emulator.properties");

    // preferences window and its parent frame
    protected Window window;
    protected JFrame parentFrame;

    // reset to false on 'cancel' and before the window is shown;
    // returned by edit()
    protected boolean preferencesChanged = false;

    // properties file represent common emulator preferences
    protected PropertiesFile preferences;

    // specified profile configuration
    protected ProfileConfiguration configuration;

    /*
      hashtables holding references to the device specific
      preferences' panels
    */
    private String selectedDevice;
    protected Hashtable devicePrefs = new Hashtable();
    protected Hashtable deviceEmulators = new Hashtable();

    /*
        hashtable holding UI components by name
    */
    protected Hashtable uiNames = new Hashtable();

    private JPanel prefPanel;

    protected String[] devices;

    public AbstractConfiguration(JFrame parentFrame,
                                 ProfileConfiguration configuration,
                                 String[] devices) {
        this.parentFrame = parentFrame;
        this.configuration = configuration;
        // A missing or unreadable preferences file falls back to an empty PropertiesFile. The
        // configuration is then populated from no properties.
        try {
            /*
                load preferences from disk file
            */
            this.preferences = new PropertiesFile(preferencesLocation);
        }
        catch (IOException ioex) {
            this.preferences = new PropertiesFile();
        }
        /*
          populate the configuration from the loaded preferences
        */
        configuration.setFromProperties(preferences.getPropertiesList());
        this.devices = devices;
    }

    /**
     * This exits the JVM whenever exitAtEnd is set, whether or not the mode is standalone.
     * Requires window to be non-null, so it must not run before createUI.
     */
    public void cancel() {
        preferencesChanged = false;
        window.setVisible(false);
        if (exitAtEnd) {
            System.exit(0);
        }
    }

    public boolean isVisible() {
        // window stays null until a subclass's createUI assigns it.
        if (window == null) {
            return false;
        }
        return window.isVisible();
    }

    /*
        returns the icon file name for the window
    */
    protected String getIconName() {
        return "preferences_16.png";
    }

    public boolean edit() {
        Properties propertiesList = preferences.getPropertiesList();
        // The current configuration is copied into the properties before the UI is built, so
        // panels start from the live values.
        configuration.setIntoProperties(propertiesList);
        preferences.setPropertiesList(propertiesList);
        // build pref segments
        createUI();
        // This is reset after createUI, so nothing set during UI construction counts as a change.
        preferencesChanged = false;

        // show window
        window.setVisible(true);
        // setVisible blocks only for a modal dialog. For a non-modal window this returns before
        // the user acts.
        return preferencesChanged;
    }

    public void close() {
        cancel();
    }


    public void ok() {
        // The window stays open when updateUserChanges refuses. The JVM exits only when both
        // standalone and exitAtEnd are set.
        if (updateUserChanges()) {
            window.setVisible(false);
            save();
            if ((standalone) && (exitAtEnd)) {
                System.exit(0);
            }
        }
    }

    protected void save() {
    }

    /*
        set visibility level to the UI component specified
    */
    public void setVisibleComponents(String devName, String cmpText, boolean vl) {
        // The names are comma-separated, and StringTokenizer drops empty tokens, so "a,,b" yields
        // a and b.
        StringTokenizer st = new StringTokenizer(cmpText, ",");
        String[] names = new String[st.countTokens()];
        for (int i = 0; i < names.length; i++) {
            names[i] = st.nextToken();
        }
        // A null devName targets the global uiNames, where unknown names are ignored. Otherwise
        // devName is a key in devicePrefs, which is keyed by panel name, not device name.
        if (devName == null) {
            for (int i = 0; i < names.length; i++) {
                Component c = (Component)uiNames.get(names[i]);
                if (c != null) {
                    c.setVisible(vl);
                }
            }
        } else {
            PreferencesUI pui = (PreferencesUI)devicePrefs.get(devName);
            pui.setVisibleComponents(names, vl);
        }
    }

    protected  abstract void createUI();

    protected abstract JPanel getButtonPanel();

    protected abstract JPanel getPanel (PreferencesUI pui);

    protected abstract String getTopLabel();

    protected abstract String getAccessibleDescription();

    protected abstract String getAccessibleName();

    protected Dimension initPrefClasses(String deviceNames[]) {
        // Devices without preferences.ui, or whose class can't be loaded, share one
        // ExtensionPreferences panel, built and measured once. The result is the maximum over
        // panels, e.g. 300x200 and 250x260 give 300x260.
        int prefHeight = 0;
        int prefWidth = 0;

        PreferencesUI pui = null;
        PreferencesUI ipui = null;
        for (int i = 0; i < deviceNames.length; i++) {
            Properties dp = ProfileEnvironment.getDeviceProperties(deviceNames[i]);
            String cname = dp.getProperty(KVEM_PREF_UI);
            pui = (cname == null) ? null : loadClass(cname, dp);
            if (pui == null) {
                if (ipui == null) {
                    ipui = pui = new ExtensionPreferences(preferences.getProperties());
                    Dimension d = getPanel(pui).getPreferredSize();
                    prefHeight = Math.max(prefHeight, d.height);
                    prefWidth = Math.max(prefWidth, d.width);
                } else {
                    pui = ipui;
                }
            } else {
                Dimension d = getPanel(pui).getPreferredSize();
                prefHeight = Math.max(prefHeight, d.height);
                prefWidth = Math.max(prefWidth, d.width);
            }

            debug.println(3,"Adding prefs : {0} -> {1}", pui.getName(), pui);

            // Panels with the same name overwrite each other in devicePrefs. deviceEmulators still
            // records every device against its panel name.
            devicePrefs.put(pui.getName(), pui);
            deviceEmulators.put(deviceNames[i], pui.getName());
        }
        return new Dimension(prefWidth, prefHeight);
    }


    private PreferencesUI loadClass(String cname, Properties p) {
        try {
            ClassLoader cl = makeClassLoader(p);
            Class c = cl.loadClass(cname);
            debug.println(3, "Loading class : {0} -> {1}", cname, c);
            // The class needs a public constructor taking (Properties, Properties). It receives
            // the common preferences first and the device properties second.
            Constructor constr = c.getConstructor(new Class[] {Properties.class, Properties.class});
            return (PreferencesUI)constr.newInstance(new Object[] {preferences.getProperties(), p});
        } catch (Exception ex) {
            debug.exception(1, ex);
        }
        return null;
    }

    ClassLoader makeClassLoader(Properties p) {
        // The device's kvem.class.path entries come before kvem.jar, so they are searched first
        // among these URLs.
        String base = ToolkitDirs.LIB + "kvem.jar"; //NOI18N
        debug.println(2,"Emulator base class path = \n  {0}", base);
        String plugin = p.getProperty("kvem.class.path");
        debug.println(2,"Emulator custom class path = \n  {0}", plugin); //NOI18N
        String[] parsed = PathUtils.parsePathElements(plugin + File.pathSeparator + base);
        URL[] urls = new URL[parsed.length];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = DevicePropertyManager.getResource(p, parsed[i]);
        }
        debug.println(1,"Emulator class path is {0}", urls); //NOI18N
        // The parent is the system class loader, which is consulted before these URLs.
        return new URLClassLoader(urls);
    }

    // sets the window icon from the toolkit images directory
    protected void setWindowIcon() {
        // The cast requires window to be a JFrame.
        String iconLocation = ToolkitDirs.LIB + "images" + File.separator;
        WindowUtils.setFrameIcon((JFrame)window, iconLocation + getIconName());
    }

    // takes care of applying user changes from pui to preferences
    protected boolean updateUserChanges() {
        // by default nothing to apply
        return true;
    }

    /**
     * standalone is static, so this affects every configuration instance. After it is set, ok()
     * can exit the JVM.
     */
    public void run() {
        standalone = true;
        edit();
    }

}
