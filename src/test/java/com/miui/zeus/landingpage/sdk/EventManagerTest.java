/*
 * Unit tests for EventManager dispatch, each on the fresh instance JUnit makes per test method.
 * Listeners run from high to low priority, and once-listeners are dropped after their first
 * dispatch. abort stops the listeners after the aborting one, and a duplicate listener or a
 * priority of -2 is refused. Listeners record "name:data" in heard, so every test compares one
 * ordered list.
 */
package com.miui.zeus.landingpage.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventManagerTest {
    private final EventManager events = new EventManager();
    private final List<String> heard = new ArrayList<>();

    private SdkEvent.EventListener listener(final String name, final boolean abort) {
        return new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                // Recording comes before the abort, so an aborting listener still appears in
                // heard.
                heard.add(name + ":" + event.data);
                if (abort) {
                    event.abort();
                }
            }
        };
    }

    @Test
    public void listenersRunByPriorityAndOnceListenersOnce() {
        events.addListener("e", 1, listener("low", false));
        events.addOnceListener("e", 5, listener("once", false));
        events.addListener("e", 3, listener("mid", false));
        assertTrue(events.postEvent("e", 1));
        assertTrue(events.postEvent("e", 2));
        // Priorities 5, 3 and 1 give once, mid, low on the first post, and the once-listener is
        // gone by the second.
        assertEquals(List.of("once:1", "mid:1", "low:1", "mid:2", "low:2"), heard);
    }

    @Test
    public void abortStopsTheRest() {
        events.addListener("e", 2, listener("first", true));
        events.addListener("e", 1, listener("second", false));
        events.postEvent("e", "x");
        assertEquals(List.of("first:x"), heard);
    }

    @Test
    public void removedOrRejectedListenersAreNotCalled() {
        SdkEvent.EventListener twice = listener("twice", false);
        SdkEvent.EventListener removed = listener("removed", false);
        events.addListener("e", 0, twice);
        // Adding the same listener again returns false, as does a priority of -2, and neither is
        // added.
        assertFalse(events.addListenerInternal("e", twice, 0, false));
        assertFalse(events.addListenerInternal("e", listener("bad", false), -2, false));
        events.addListener("e", 0, removed);
        events.removeListener("e", removed);
        events.postEvent("e", 0);
        assertEquals(List.of("twice:0"), heard);

        events.removeListener("e", twice);
        // With the last listener removed, postEvent returns false and the event's key leaves
        // listenersByEvent.
        assertFalse(events.postEvent("e", 1));
        assertFalse(events.listenersByEvent.containsKey("e"));
    }

    @Test
    public void aListenerRemovingItselfWhileDispatchedLetsTheRestRun() {
        events.addListener("e", 2, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                heard.add("self:" + event.data);
                events.removeListener("e", this);
            }
        });
        events.addListener("e", 1, listener("next", false));
        events.postEvent("e", 1);
        events.postEvent("e", 2);
        // A listener removing itself during dispatch must not stop next from running in the same
        // post, and it is not called on the second post.
        assertEquals(List.of("self:1", "next:1", "next:2"), heard);
    }
}
