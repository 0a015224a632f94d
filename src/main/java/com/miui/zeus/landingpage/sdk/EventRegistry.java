/*
 * Declares what an event store offers: adding lasting or one-shot listeners with a priority,
 * removing a record, checking for listeners or sticky events, and dispatching.
 */
package com.miui.zeus.landingpage.sdk;

public interface EventRegistry {
    void addListener(String eventName, int priority, SdkEvent.EventListener listener);

    void addOnceListener(String eventName, int priority, SdkEvent.EventListener listener);

    void removeRecord(String eventName, ListenerRecord record);

    boolean hasListener(String eventName);

    boolean hasSticky(String eventName);

    boolean dispatch(SdkEvent event);
}
