package com.sun.kvem.environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * DevicePropertyManager provides a way to dynamically get device property information
 * as well as to search for devices. <p>
 * You can search for devices by listing them, using getDeviceList(), and 
 * obtain a property object for a specific device by using getDeviceProperties().
 *
 */
public class DevicePropertyManager {
    
    /**
     * Debug object used for this class
     */
    private static final Debug debug = Debug.create(DevicePropertyManager.class);
    
    /**
     * The property name used to get and set device url. <p>
     */
    public static final String DEVICE_PATH = "kvem.device.url";
    
    /**
     * The property name used to get and set the device db file. <p>
     */    
    public static final String DEVICE_FILE = "kvem.device.file";
    
    /**
     * The property name used to get and set the device name. <p>
     */    
    public static final String DEVICE_NAME = "kvem.device.name";
    
    private final File deviceDir;
    
    private Map deviceLocationMap;
    
    private final Map devicePropertyMap = new HashMap();
    
    private String[] deviceList;
    
    /**
     * Directory-name prefixes collected while scanning. A prefix affects only directories examined
     * after it was added.
     */
    private ArrayList<String> customDevices = null;
    
    /**
     * Names of scanned directories that contain subdirectories.
     */
    public ArrayList<String> multiSkinDevice = new ArrayList<String>();
    
    /**
     * Creates a DevicePropertyManager pointing at a directory <b>deviceDir</b>.
     */
    public DevicePropertyManager(File deviceDir) {
        this.deviceDir = deviceDir;
        this.customDevices = new ArrayList<String>();
        debug.println(1, "New DevicePropertyManager, device directory is:\n" +
                "  {0}", deviceDir.getAbsolutePath());            
    }
    
    /**
     * Check if a device exists, determined by the device name <p>
     * Note that device exists here does not determined by the validity of the 
     * the device, stand for the existence of device db file.<p>
     * @param deviceName the device name.
     * @return boolean return <i>true</i> if device exists, <i>false</i> otherwise
     */
    public boolean deviceExists(String deviceName) {
        // getDeviceFile falls back to a default path for unknown names, so existence of that path
        // alone decides the result.
        File f = getDeviceFile(deviceName);
        boolean exists = (f != null && f.exists());
        debug.println(2, "deviceExists() device {0}, exists={1}",
                      deviceName,
                      String.valueOf(exists));
        return exists;
    }
    
    /**
     * Get the list of all device names, in a alphabeta order. 
     *
     * @return String[] the device names as an array.
     */
    public String[] getDeviceList() {
        // The list is built and sorted once from the cached map. A clone is returned so callers
        // cannot reorder the cache.
        if (deviceList == null) {
            Map deviceMap = getDeviceMap();
            deviceList = (String[]) deviceMap.keySet().toArray(new String[deviceMap.size()]);
            Arrays.sort(deviceList);
        }
        
        return deviceList.clone();
    }
    
    private Map getDeviceMap() {
         
        // The device directory is scanned only on first use. Later changes on disk are not seen.
        if (deviceLocationMap == null) {
            deviceLocationMap = findDevices(deviceDir);
        }
        return deviceLocationMap;
    }
            
    /**
     * Prefix match, so a stored prefix "Foo" also matches a directory named "FooBar".
     */
    private boolean containsCustomDevice(String name) {
        for (Iterator itr = customDevices.iterator(); itr.hasNext();) {
            if (name.startsWith((String)itr.next()))
                return true;
        }
        
        return false;
    }
    
    class DirectoryFilter implements FilenameFilter
    {
        public boolean accept(File dir, String name)
        {
            return new File(dir, name).isDirectory();
        }
    }
    
    private DirectoryFilter directoryFilter = new DirectoryFilter();
    
    private boolean hasSubdirs(File f) {
        return f.list(directoryFilter).length != 0;
    }
    
    /**
     * For a directory matching a custom prefix, returns the first listed file that starts with the
     * directory name and ends in ".properties". Listing order decides between several candidates.
     * Otherwise the result is the directory name plus ".properties", e.g. "Phone" gives
     * "Phone.properties".
     */
    private String findFileInDirectory(File deviceDir) {
        
        String deviceDirName = deviceDir.getName();
        for(Iterator itr = customDevices.iterator(); itr.hasNext();) {
            String prefix = (String)itr.next();
            if (deviceDirName.startsWith(prefix)) {
                String[] list = deviceDir.list();
                for (int i = 0; i < list.length; i++) {
                    if (list[i].startsWith(deviceDirName) && list[i].endsWith(".properties"))
                        return list[i];
                }
            }
        }
            
        return deviceDirName + ".properties";
    }
    
    /**
     * For each subdirectory, an index.txt takes precedence and the rest of the checks are skipped.
     * Directories with subdirectories or a matching custom prefix are recorded as prefixes and
     * scanned recursively. The directory itself is added when its properties file exists. Any
     * exception is printed and the entries found so far are returned.
     */
    private Map findDevices(File startDir) {
        
        Map map = new HashMap();
        
        if (startDir == null)
            return map;
        
        String[] dirList = startDir.list();
        try {            
            
            if (dirList != null) {  
                for (int j = 0; j < dirList.length; j++) {
                    String dirName = dirList[j];
                    File f = new File(startDir, dirName);
                    if (f.isDirectory()) {                        
                        //check if current directory has sub-directories
                        if (hasSubdirs(f)) 
                            multiSkinDevice.add(dirName);
                                                                            
                        File indexFile = new File(f, "index.txt");
                        if (indexFile.exists()) {
                            readDeviceList(indexFile, map);
                            continue;
                        }
                        
                        if (hasSubdirs(f) || containsCustomDevice(dirName)) {
                            customDevices.add(dirName);                                      
                            String properDirPath = startDir.getAbsolutePath() + File.separator + dirName;
                            map.putAll(findDevices(new File(properDirPath)));
                        }
                        
                        File propFile = new File(f, findFileInDirectory(f));
                        if (propFile.exists()) {
                            map.put(dirName, propFile);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
             System.err.println("Exception!: " + ex.getMessage());
        }
        
        debug.println(3, "findDevices() returning {0}", map);
        
        return map;
    }
    
    /**
     * index.txt is read as a properties file. Each key is a file path, resolved against the index
     * file's directory unless it is absolute. Its value is the device name. An IOException keeps
     * whatever entries were already added.
     */
    private void readDeviceList(File indexFile, Map map) {
        InputStream is = null;
        try {
            is = new FileInputStream(indexFile);
            Properties p = new Properties();
            p.load(is);
            String name = indexFile.getParent();
            for (Enumeration keys = p.keys(); keys.hasMoreElements();) {
                String fileName = keys.nextElement().toString();
                String deviceName = p.getProperty(fileName, name + "/" + fileName);
                File templateFile = new File(fileName);
                if (!templateFile.isAbsolute()) {
                    templateFile = new File(name, fileName);
                }
                map.put(deviceName, templateFile);
            }
        } catch (IOException e) {
            // Ignore
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
    
    /**
     * Get a File object pointed to the built-in device db file.
     */
    public File getDeviceFile(String deviceName) {
        // Never returns null. An unknown name maps to deviceDir/name/name.properties, e.g. "Phone"
        // gives deviceDir/Phone/Phone.properties.
        File file = (File)getDeviceMap().get(deviceName);
        if (file == null) {
            file = new File(deviceDir, deviceName + File.separator + deviceName + ".properties");
        }
        return file;
    }

    private Properties getDevicePropertiesImp(String deviceName) 
            throws IOException
    {
        // Each device is loaded once. The cached object is the one setDeviceProperties modifies;
        // public callers receive a clone.
        if (!devicePropertyMap.containsKey(deviceName)) {
            
            // Search device 
            File deviceFile = getDeviceFile(deviceName);
            Properties parent =
                getPropertiesResource(null,  // No parent properties
                                      deviceFile.toURI().toURL().toExternalForm());
                                     
            // DEVICE_FILE is overwritten here because getPropertiesResource, called without a
            // parent, set it from the URL string rather than the file path.
            parent.setProperty(DEVICE_NAME, deviceName);
            
            parent.setProperty(DEVICE_FILE, deviceFile.toString());

            // cache this object
            devicePropertyMap.put(deviceName, parent);
        }

        // parent is always in map
        return (Properties)devicePropertyMap.get(deviceName);
    }
    
    /**
     * Get a property object for a specific device <b>deviceName</b> from its 
     * device db file <p>
     * @param deviceName device name of which to get its device db and 
     *        returned back as a property object.
     * @return a clone of the cached Properties loaded from the device's
     * device db file
     * <p>
     *
     */
    public Properties getDeviceProperties(String deviceName) throws IOException {
        
        return (Properties) getDevicePropertiesImp(deviceName).clone();
    }
    
    private static String formatProperty(String value) {
        
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '\\':
                str.append("\\\\");
                break;
                
            default:
                if (c >= 127) {
                    str.append("\\u");
                    String s = Integer.toHexString(c);
                    for (int j = s.length(); j < 4; j++) {
                        str.append('0');
                    }
                    str.append(s);
                } else {
                    str.append(c);
                }
            }
        }
        
        return str.toString();
    }
    
    private static List readFile(File propertyFile, String encoding) 
    throws IOException {
        
        BufferedReader buffer = null;
        try {
            FileInputStream f = new FileInputStream(propertyFile);
            InputStreamReader reader = new InputStreamReader(f, encoding);
            buffer = new BufferedReader(reader);
        
            List lines = new ArrayList();
        
            for (; ;) {
                String line = buffer.readLine();
                if (line == null) {
                    break;
                }
            
                lines.add(line);
            }
        
            return lines;
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch(IOException e) {}
            }
        }
    }
    
    private static void writeFile(File propertyFile, String encoding, List lines) 
    throws IOException {
                    
        PrintWriter writer = null;
        try {
            FileOutputStream f = new FileOutputStream(propertyFile);
            OutputStreamWriter w = new OutputStreamWriter(f, encoding);
        
            writer = new PrintWriter(w);
        
            Iterator i = lines.iterator();
            while (i.hasNext()) {
                writer.println((String)i.next());
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
    
    /**
     * Returns the index of the first non-comment line whose text before any '#' or ':' equals key
     * after trimming. Returns -1 when there is no match.
     */
    private static int findPropertyIndex(List lines, String key) {
        for (int i = 0; i < lines.size(); i++) {
            String line = ((String)lines.get(i)).trim();
            if (line.startsWith("#")) {
                continue;
            }
            
            StringTokenizer st = new StringTokenizer(line, "#:");
            if (st.countTokens() == 0) {
                continue;
            }
            
            String name = st.nextToken().trim();
            if (name.equals(key)) {
                return i;
            }

            // In case a property continues on multiple lines
            while (line.endsWith("\\") && i < lines.size() - 1) {
                line = ((String)lines.get(++i)).trim();
            }
        }
        
        return -1;
    }
    
    /**
     * Set the property with name <b>name</b> to the value <b>value</b> for 
     * the device <b>device</b>.
     *
     * @param deviceName The name of the device.
     * @param name The name of the property.
     * @param value The value of the property.
     * @param add <B>true</B> if to add the setting as an entry to the device
     * db, <B>false</B> is not.
     *
     * @exception IOException - device db file not found.
     *
     */
    public void setDeviceProperty(String deviceName, 
                                  String name, 
                                  String value, 
                                  boolean add) 
    throws IOException {
        setDeviceProperties(deviceName, 
                            new String[] {name}, 
                            new String[] {value}, 
                            add);
    }
    
    /**
     * Set the properties with names from the <b>name</b> to the values from
     * <b>value</b> for the device <b>deviceName</b>.
     *
     * @param deviceName The name of the device.
     * @param names The names of the properties.
     * @param values The values of the properties.
     * @param add <B>true</B> if to add all the settings as entries to the device
     * db, <B>false</B> is not.
     *
     * @exception IOException - device db file not found.
     *
     */
    public void setDeviceProperties(String deviceName, 
                                    String[] names, 
                                    String[] values, 
                                    boolean add) 
    throws IOException {
        
        // names and values are parallel arrays of equal length.
        Debug.assertTrue(names.length == values.length);
        
        // The cached properties are always updated. The file is rewritten only when add is true.
        Properties p = getDevicePropertiesImp(deviceName);
        for (int i = 0; i < names.length; i++) {
            p.setProperty(names[i], values[i]);
        }
        
        // Do this here, so if the code above throws exceptions we
        // don't update the file
        if (add) {
        
            File deviceFile = getDeviceFile(deviceName);

            // The file is read and written as ISO8859_1, the encoding whose escapes formatProperty
            // produces.
            List lines = readFile(deviceFile, "ISO8859_1");
        
            for (int i = 0; i < names.length; i++) {
                StringBuffer str = new StringBuffer();
                str.append(names[i]).append(": ");
                str.append(formatProperty(values[i]));
                String value = str.toString();
            
                int index = findPropertyIndex(lines, names[i]);
                if (index != -1) {
                    String s;
                    // Removes the matched line and any continuation lines that follow it. A single
                    // "name: value" line is then inserted at the same position.
                    do {
                        s = (String)lines.get(index);
                        lines.remove(index);
                    } while((s != null) && 
                            s.trim().endsWith("\\") && 
                            (index < lines.size()));
                    
                    lines.add(index, value);
                } else {
                    // Keys not already in the file are appended at the end.
                    lines.add(value);
                }
            }
        
            writeFile(deviceFile, "ISO8859_1", lines);
        }
    }
        
    /**
     * Formats the resource string as a URL.
     *
     * @param parent The parent properties used to determine the root path for
     * relative resource references.
     * @param resource The properties resource reference string.
     *
     * @return The URL for the properties resource.
     */
    public static URL getResource(Properties parent, String resource) {
        // Resolution order: the resource as a URL, then relative to the parent's DEVICE_PATH for a
        // relative path, then as a file path. Returns null only if all of these fail.
        try {
            return new URL(resource);
        } catch (MalformedURLException e1) {
            if (parent != null) {
                try {
                    String parentPath = parent.getProperty(DEVICE_PATH);
                    File r = new File(resource);
                    return ((parentPath != null) && !r.isAbsolute()) ? 
                                new URL(new URL(parentPath), resource) :
                                r.toURI().toURL();
                } catch (MalformedURLException e2) {
                }
            }
        }
            
        try {
            return new File(resource).toURI().toURL();
        } catch (MalformedURLException e3) {
        }
        return null;
    }
    
    /**
     * A relative resource is resolved against the directory of the parent's DEVICE_FILE. An
     * absolute path, or a null parent, gives the resource as is.
     */
    public static File getResourceFile(Properties parent, String resource) {
        File file = new File(resource);
        if (file.isAbsolute() || (parent == null)) {
            return file;
        }

        String parentFilePath = parent.getProperty(DEVICE_FILE);
        File parentFile = new File(parentFilePath);
        File parentDir = parentFile.getParentFile();
        return new File(parentDir, resource);
    }
    
    /**
     * Loads a properties resource.
     *
     * @param parent The parent properties used to resolve relative resource
     * references.
     * @param resource The properties resource
     *
     * @return The properties resource loaded from the specified resource.
     *
     * @exception IOException - an I/O exception occurred loading the properties
     * resource.
     */
    public static Properties getPropertiesResource(Properties parent, String resource)
            throws IOException
    {
        // Each loaded object records its own URL and file so that properties included from it
        // resolve relative references against it.
        debug.println(2, "getPropertiesResource: resource '{0}'", resource);
        URL url = getResource(parent, resource);
        File file = getResourceFile(parent, resource);
        debug.println(2, "getPropertiesResource: URL = {0}", url);
        InputStream is = new InclusionInputStream(url);
        Properties p = new Properties();
        p.load(is);
        
        // Fill in the value so children can resolve relative references
        p.setProperty(DEVICE_PATH, url.toExternalForm());
        
        // Fill in the value so children can resolve relative file references
        p.setProperty(DEVICE_FILE, file.toString());
        return p;
    }
    
    /**
     * Reads the whole resource into memory and expands lines like "include a.properties
     * b.properties". Each named file is resolved against the including URL and expanded
     * recursively. An include line that was expanded is not kept.
     */
    private static class InclusionInputStream extends InputStream {
        InclusionInputStream(URL url) throws IOException {
            BufferedReader reader = null;
            try {
                InputStream stream = url.openStream();
                ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
                PrintStream out = new PrintStream(bytesOut);
                // Lines are decoded with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(stream));
                boolean done = false;
                while (!done) {
                    String line = reader.readLine();
                    if (line == null) {
                        done = true;
                    } else {
                        boolean writeLine = true;
                        if (line.startsWith("include")) {
                            String rest = line.substring("include".length());
                            if ((rest.length() > 0) &&
                                    Character.isWhitespace(rest.charAt(0))) {
                                writeLine = false;
                                StringTokenizer st = new StringTokenizer(rest.trim(), " \t");
                                while (st.hasMoreTokens()) {
                                    String filePath = st.nextToken();
                                    URL u = new URL(url, filePath);
                                    InputStream s = null;
                                    try {
                                        s = new InclusionInputStream(u);
                                        byte[] b = new byte[4096];
                                        for (;;) {
                                            int count = s.read(b);
                                            if (count == -1) {
                                                break;
                                            }

                                            out.write(b, 0, count);
                                        }
                                    } finally {
                                        if (s != null) {
                                            try {
                                                s.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (writeLine) {
                            out.println(line);
                        }
                        
                        out.flush();
                    }
                }
        
                inputStream = new ByteArrayInputStream(bytesOut.toByteArray());
                bytesOut.close();
            } catch (IOException e) {
                // The message is prefixed with the URL, so a failing nested include reports the
                // chain of files.
                throw new IOException("Error reading " + url + " :\n  " + e.getMessage());
                
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        
        public int read() throws IOException { 
            return inputStream.read();
        }
        
        public int read(byte[] b, int off, int len) throws IOException { 
            return inputStream.read(b, off, len);
        }
        
        private InputStream inputStream;
    }
}
