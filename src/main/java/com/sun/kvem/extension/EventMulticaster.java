/*
 * Keeps a synchronized list of listeners and fans every EmulatorListener callback out to each of
 * them. Each dispatch first takes a snapshot array under the lock, then calls the listeners
 * outside it. A listener may therefore add or remove listeners while being called without changing
 * the current delivery.
 */
package com.sun.kvem.extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each emulator event to every listener, in the order they were added.
 */
public class EventMulticaster implements EmulatorListener {

    /**
     * Duplicates are allowed: a listener added twice is called twice, and remove takes out one
     * occurrence.
     */
    private final List listeners = new ArrayList();

    public synchronized void addEmulatorListener(EmulatorListener l) {
        listeners.add(l);
    }

    public synchronized void removeEmulatorListener(EmulatorListener l) {
        listeners.remove(l);
    }

    private synchronized EmulatorListener[] getListeners() {
        return (EmulatorListener[])listeners.toArray(new EmulatorListener[listeners.size()]);
    }

    public void sessionStarted(EmulatorEvent evt) {
        EmulatorListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            // An exception from one listener stops delivery to the listeners after it.
            l[i].sessionStarted(evt);
        }
    }

    public void sessionEnded(EmulatorEvent evt) {
        EmulatorListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].sessionEnded(evt);
        }
    }

    public void executionStarted(EmulatorEvent evt) {
        EmulatorListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].executionStarted(evt);
        }
    }

    public void executionEnded(EmulatorEvent evt) {
        EmulatorListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].executionEnded(evt);
        }
    }

    public void midletStarted(EmulatorEvent evt) {
        EmulatorListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].midletStarted(evt);
        }
    }

    public void midletEnded(EmulatorEvent evt) {
        EmulatorListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].midletEnded(evt);
        }
    }
}
