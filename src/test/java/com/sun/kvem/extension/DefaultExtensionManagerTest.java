/*
 * Checks that the multicaster from DefaultExtensionManager forwards every EmulatorListener event
 * to each registered listener, and stops forwarding to a listener once it is removed. Listeners
 * are dynamic proxies that record the names of the methods called on them, and EVENTS finds the
 * events by reflection. Because of this, the test does not list the events itself; it asserts only
 * that there are six and that each takes one EmulatorEvent.
 */
package com.sun.kvem.extension;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DefaultExtensionManagerTest {

    private static final Method[] EVENTS = EmulatorListener.class.getMethods();

    // a listener that records the names of the events it gets
    private EmulatorListener recorder(final List names) {
        return (EmulatorListener)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {EmulatorListener.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    // equals is answered by identity instead of being recorded, so a proxy equals
                    // only itself and the call is not counted as an event.
                    if (m.getName().equals("equals")) {
                        return Boolean.valueOf(proxy == args[0]);
                    }
                    names.add(m.getName());
                    return null;
                }
            });
    }

    private List fireAll(EmulatorListener target) throws Exception {
        List names = new ArrayList();
        for (int i = 0; i < EVENTS.length; i++) {
            // Each event method is called once with a fresh EmulatorEvent. The returned list gives
            // the order in which the events were fired, for comparison with what each recorder
            // saw.
            EVENTS[i].invoke(target, new Object[] {new EmulatorEvent(this)});
            names.add(EVENTS[i].getName());
        }
        return names;
    }

    @Test
    public void everyListenerGetsEachEventUntilRemoved() throws Exception {
        DefaultExtensionManager manager = new DefaultExtensionManager();
        List first = new ArrayList();
        List second = new ArrayList();
        EmulatorListener removed = recorder(first);
        manager.addEmulatorListener(removed);
        manager.addEmulatorListener(recorder(second));

        List fired = fireAll(manager.getEventMulticaster());
        // Six is the number of methods EmulatorListener exposes. Both recorders must hold the same
        // names in the same order.
        assertEquals(6, fired.size());
        assertEquals(fired, first);
        assertEquals(fired, second);

        manager.removeEmulatorListener(removed);
        manager.getEventMulticaster().midletStarted(new EmulatorEvent(this));
        // After removal, the first recorder stays at six entries, while the second gets
        // midletStarted as its seventh.
        assertEquals(6, first.size());
        assertEquals(Arrays.asList(new String[] {"midletStarted"}), second.subList(6, 7));
    }
}
