package com.sun.kvem.environment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DevicePropertyManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Missing parent directories are created, so any nested path under the temporary root can be
     * given.
     */
    private File write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("ISO8859_1"));
        out.close();
        return file;
    }

    private String read(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO8859_1");
    }

    private DevicePropertyManager manager() {
        return new DevicePropertyManager(new File(folder.getRoot(), "devices"));
    }

    @Test
    public void findsDevicesOfEachKind() throws IOException {
        // The layouts covered are a folder holding <Name>.properties (Plain); a folder without one
        // (NoFile, not listed); index.txt mapping files to names, with relative paths resolved
        // against the index's folder and absolute paths kept; and nested folders (Skins/Small,
        // Skins/Large).
        write("devices/Plain/Plain.properties", "a: 1\n");
        new File(folder.getRoot(), "devices/NoFile").mkdirs();
        File absolute = write("elsewhere/two.properties", "b: 2\n");
        write("devices/Indexed/index.txt", "phones/one.properties=One\n" + absolute.getPath() + "=Two\n");
        write("devices/Skins/Small/Small.properties", "c: 3\n");
        write("devices/Skins/Large/Large.properties", "c: 4\n");

        DevicePropertyManager m = manager();
        // Names come back sorted. Container folders such as Skins and Indexed are not themselves
        // listed.
        assertArrayEquals(new String[] {"Large", "One", "Plain", "Small", "Two"}, m.getDeviceList());
        assertEquals(new File(folder.getRoot(), "devices/Indexed/phones/one.properties"), m.getDeviceFile("One"));
        assertEquals(absolute, m.getDeviceFile("Two"));
        assertTrue(m.deviceExists("Small"));
        assertFalse(m.deviceExists("NoFile"));
        // One is listed through index.txt, but phones/one.properties was never written, so
        // deviceExists is expected to be false for it.
        assertFalse(m.deviceExists("One"));
    }

    @Test
    public void readsPropertiesWithIncludes() throws IOException {
        // Phone includes common/base.properties, and that file's include of more.properties
        // resolves against common/, not Phone/. The including file's values win, so name stays
        // Phone even though more.properties sets it to Base. Include lines are not kept as
        // properties. DEVICE_NAME and DEVICE_FILE are added to the result.
        File file = write("devices/Phone/Phone.properties", "include common/base.properties\nname: Phone\n");
        write("devices/Phone/common/base.properties", "include more.properties\nbase: 1\n");
        write("devices/Phone/common/more.properties", "more: 2\nname: Base\n");

        Properties p = manager().getDeviceProperties("Phone");
        assertEquals("Phone", p.getProperty("name"));
        assertEquals("1", p.getProperty("base"));
        assertEquals("2", p.getProperty("more"));
        assertNull(p.getProperty("include"));
        assertEquals("Phone", p.getProperty(DevicePropertyManager.DEVICE_NAME));
        assertEquals(file.toString(), p.getProperty(DevicePropertyManager.DEVICE_FILE));

        // Relative resource names resolve against the device file's folder, and absolute ones are
        // returned as they are.
        File skin = new File(file.getParentFile(), "skin.png");
        assertEquals(skin.toURI().toURL(), DevicePropertyManager.getResource(p, "skin.png"));
        assertEquals(skin, DevicePropertyManager.getResourceFile(p, "skin.png"));
        assertEquals(new File("/abs/skin.png"), DevicePropertyManager.getResourceFile(p, "/abs/skin.png"));
    }

    @Test
    public void missingIncludeNamesTheChain() throws IOException {
        write("devices/Phone/Phone.properties", "include gone.properties\n");
        try {
            manager().getDeviceProperties("Phone");
            fail("loaded");
        } catch (IOException e) {
            // The error names both the including file and the include that could not be found.
            assertTrue(e.getMessage().contains("Phone.properties"));
            assertTrue(e.getMessage().contains("gone.properties"));
        }
    }

    @Test
    public void setsPropertiesInTheFile() throws IOException {
        // The "long" value spans a continuation line. The rewrite replaces it with a single line,
        // "long: z", keeps the other lines in order, and appends the new key c with é escaped.
        // Every line ends with line.separator, and reading back decodes the escape.
        File file = write("devices/Phone/Phone.properties", "a: 1\nlong: x \\\n   y\nb: 2\n");
        DevicePropertyManager m = manager();
        m.setDeviceProperties("Phone", new String[] {"long", "c"}, new String[] {"z", "\u00e9"}, true);
        String nl = System.getProperty("line.separator");
        assertEquals("a: 1" + nl + "long: z" + nl + "b: 2" + nl + "c: \\u00e9" + nl, read(file));
        assertEquals("\u00e9", m.getDeviceProperties("Phone").getProperty("c"));

        // With false as the last argument, getDeviceProperties returns the new value, but the file
        // still starts with the old "a: 1".
        m.setDeviceProperty("Phone", "a", "9", false);
        assertEquals("9", m.getDeviceProperties("Phone").getProperty("a"));
        assertTrue(read(file).startsWith("a: 1"));
    }
}
