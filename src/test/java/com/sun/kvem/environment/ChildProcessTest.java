/*
 * Checks that a ChildProcess wrapping a shell command returns the command's exit value from
 * waitFor and copies the command's standard output and standard error into this JVM's System.out
 * and System.err, which CapturedOutput collects.
 */
package com.sun.kvem.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChildProcessTest {

    @Test
    public void copiesOutputAndReturnsExitValue() throws Exception {
        CapturedOutput output = new CapturedOutput();
        try {
            ChildProcess p = new ChildProcess(Runtime.getRuntime().exec(
                new String[] {"sh", "-c", "echo to-out; echo to-err >&2; exit 3"}));
            assertEquals(3, p.waitFor());
            // The text is polled for up to ten seconds, because the copied lines may arrive after
            // waitFor has returned the exit value.
            assertTrue(output.waitFor("to-out").contains("to-out"));
            assertTrue(output.waitFor("to-err").contains("to-err"));
        } finally {
            output.close();
        }
    }
}
