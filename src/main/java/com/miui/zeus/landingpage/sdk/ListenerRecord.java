/*
 * Holds one subscription: the event name, the listener, its priority and whether it fires only
 * once; handled starts out false.
 */
package com.miui.zeus.landingpage.sdk;

public class ListenerRecord {
    public String eventName;
    public SdkEvent.EventListener listener;
    public int priority;
    public boolean once;
    public boolean handled;

    public ListenerRecord(String eventName, SdkEvent.EventListener listener, int priority, boolean once) {
        this.eventName = eventName;
        this.listener = listener;
        this.priority = priority;
        this.once = once;
    }
}
