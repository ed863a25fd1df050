/*
 * Runs Debugger against a JAD file written into a temporary folder and inspects what the launched
 * programs print, all collected through CapturedOutput. Before each test, setUp creates hello.jar,
 * turns on synchronous ProfileEnvironment mode and debug mode, then starts capturing. Tests pull
 * port numbers out of the "kvm:" and "kdp:" lines with regular expressions to check that the
 * emulator and the debug proxy agree on them. The kdp line lists each flag of the proxy as
 * name=value. Other tests check that exit values come back and that invalid suites are refused
 * before any emulator runs.
 */
package com.sun.kvem.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DebuggerTest {

    /**
     * MIDlet-Vendor is left out here. Tests append it to get a descriptor that Debugger accepts,
     * and invalidSuitesGiveOne leaves it off to get a failure that names the attribute.
     * MIDlet-Jar-URL points at hello.jar, which setUp creates.
     */
    private static final String ATTRIBUTES =
        "MIDlet-Name: Hello\nMIDlet-Version: 1.0\nMIDlet-Jar-URL: hello.jar\nMIDlet-Jar-Size: 10\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CapturedOutput output;
    private DebuggingOptions options = new DebuggingOptions();
    private EmulatorConfiguration cfg = new EmulatorConfiguration("DefaultPhone");

    @Before
    public void setUp() throws IOException {
        folder.newFile("hello.jar");
        ProfileEnvironment.setSynchronousMode(true);
        options.setDebugMode(true);
        // Capture starts last, after the fixtures exist. tearDown restores the real streams even
        // when a test fails, because JUnit runs @After in either case.
        output = new CapturedOutput();
    }

    @After
    public void tearDown() {
        output.close();
    }

    private File jad(String text) throws IOException {
        File jad = folder.newFile("hello.jad");
        FileWriter writer = new FileWriter(jad);
        writer.write(text);
        writer.close();
        return jad;
    }

    /**
     * The test fails with the pattern and the whole text in its message when nothing matches.
     * Otherwise the first capture group of the first match is returned; for example,
     * "kvmport=(\\d+) " applied to "... kvmport=4321 " returns "4321".
     */
    private String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
    }

    @Test
    public void emulatorAndProxyShareOnePort() throws Exception {
        // The proxy must listen on 5005, shown as port=5005 in the kdp line, while the kvm line's
        // -port value, whatever it is, must equal the kdp line's kvmport.
        options.setDebuggingPort(5005);
        File jad = jad(ATTRIBUTES + "MIDlet-Vendor: Me\n");
        assertEquals(0, new Debugger(options, cfg, jad).start());
        String text = output.waitFor("kvm:");
        String kvmPort = find("kvm: -Xdevice:DefaultPhone -debugger -port (\\d+) -descriptor", text);
        assertEquals(kvmPort, find("kdp: .*port=5005 .*kvmport=(\\d+) ", text));
        // The class path comes from MIDlet-Jar-URL resolved against the JAD's folder, so hello.jar
        // becomes <folder>/hello.jar.
        assertTrue(text.contains("-classpath " + new File(folder.getRoot(), "hello.jar")));
    }

    @Test
    public void memoryMonitorGetsTheDebuggingPort() throws Exception {
        // Memory monitor mode replaces the debugger flags with -Dmemmonport. That port must match
        // kdp's kvmport, and the monitor client must be given getDebuggingPort.
        options.setMemoryMonitor(true);
        File jad = jad(ATTRIBUTES + "MIDlet-Vendor: Me\n");
        assertEquals(0, new Debugger(options, cfg, jad).start());
        String text = output.waitFor("memory monitor client");
        String kvmPort = find("kvm: .*-Dmemmonport=(\\d+) ", text);
        assertEquals(kvmPort, find("kvmport=(\\d+) ", text));
        assertEquals(String.valueOf(options.getDebuggingPort()),
                     find("memory monitor client: port (\\d+)", text));
    }

    @Test
    public void emulatorExitValueComesBack() throws Exception {
        File jad = jad(ATTRIBUTES + "MIDlet-Vendor: Me\n");
        // The static start takes raw emulator arguments, so the bad -classpath reaches the
        // emulator. Its exit value 1 is returned and its error line is printed.
        String[] args = {"-descriptor", jad.getPath(), "-classpath", "missing.jar"};
        assertEquals(1, Debugger.start(options, cfg, args));
        assertTrue(output.waitFor("missing.jar not found").contains("kvm: -classpath missing.jar not found"));
    }

    @Test
    public void invalidSuitesGiveOne() throws Exception {
        // First case: without MIDlet-Vendor, start returns 1 and the output names the missing
        // attribute.
        File jad = jad(ATTRIBUTES);
        assertEquals(1, new Debugger(options, cfg, jad).start());
        assertTrue(output.toString().contains("MIDlet-Vendor"));

        // The old file is deleted first because TemporaryFolder.newFile refuses a name that
        // already exists.
        jad.delete();
        // Second case: the vendor is present, but the jar URL names other.jar, which was never
        // created. start returns 1, and the absence of any "kvm:" line shows the emulator was
        // never launched.
        jad("MIDlet-Vendor: Me\n" + ATTRIBUTES.replace("hello.jar", "other.jar"));
        assertEquals(1, new Debugger(options, cfg, jad).start());
        assertTrue(output.toString().contains("other.jar"));
        assertTrue(!output.toString().contains("kvm:"));
    }
}
