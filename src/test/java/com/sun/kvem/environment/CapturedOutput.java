package com.sun.kvem.environment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: captures System.out and System.err until closed.
 */
public class CapturedOutput {

    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public CapturedOutput() {
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
    }

    /**
     * Waits up to ten seconds for the text to show, then returns all that was printed.
     */
    public String waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !toString().contains(text); i++) {
            Thread.sleep(100);
        }
        return toString();
    }

    public String toString() {
        return buffer.toString();
    }

    public void close() {
        System.setOut(out);
        System.setErr(err);
        out.print(toString());
    }
}
