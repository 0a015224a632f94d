/*
 * Keeps, for each event name, a list of listener records sorted by descending priority, and
 * delivers events to them synchronously on the caller's thread. Registration goes through
 * addListenerInternal. Dispatch walks a snapshot of the list, calls each listener in order, and
 * stops early if a listener aborts the event. Afterwards it prunes once-listeners that have fired.
 * Every removal path drops an event name from the map when its list becomes empty.
 */
package com.miui.zeus.landingpage.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventManager implements EventRegistry{

    public static EventManager instance;

    public Map<String, ArrayList<ListenerRecord>> listenersByEvent = new HashMap<>();
    public Object owner;



    EventManager() {

    }

    /**
     * The instance is created lazily on first call. Because the constructor is package-private,
     * code in the same package can still create separate managers.
     */
    public static EventManager getInstance() {

        if (instance == null) {

            instance = new EventManager();
        }

        return instance;
    }

    @Override
    public void addListener(String eventName, int priority, SdkEvent.EventListener listener) {

        addListenerInternal(eventName, listener, priority, false);
    }

    @Override
    public void addOnceListener(String eventName, int priority, SdkEvent.EventListener listener) {

        addListenerInternal(eventName, listener, priority, true);
    }


    @Override
    public void removeRecord(String eventName, ListenerRecord record) {

        ArrayList<ListenerRecord> records = listenersByEvent.get(eventName);

        if (records == null) {

            return;
        }

        if (records.contains(record)) {

            records.remove(record);
        }

        if (records.size() == 0) {

            listenersByEvent.remove(eventName);
        }
    }

    @Override
    public boolean hasListener(String eventName) {

        return false;
    }


    @Override
    public boolean hasSticky(String eventName) {

        return false;
    }

    @Override
    public boolean dispatch(SdkEvent event) {

       return dispatchEvent(event);
    }

    /**
     * Returns false without changing anything if priority is below -1 or if the same listener
     * object, compared by reference, is already registered for this name. A new record goes before
     * the first record with strictly lower priority, so equal priorities keep registration order.
     * For example, with priorities [5,3,3,1] a new 3 lands at index 3, just before the 1.
     */
    boolean addListenerInternal(String eventName, SdkEvent.EventListener listener, int priority, boolean isOnce) {

        if (priority < -1) {

            return false;
        }

        ArrayList<ListenerRecord> records = listenersByEvent.get(eventName);

        if (records == null) {

            records = new ArrayList<>();
            listenersByEvent.put(eventName, records);
        }

        // records are kept in descending priority order
        int firstInsertIndex = -1;
        int len = records.size();
        for (int i = 0; i < len; i++) {

            ListenerRecord record = records.get(i);

            if (record.listener == listener) {

                return false;
            }

            if (firstInsertIndex == -1) {

                if (record.priority < priority) {

                    firstInsertIndex = i;
                }
            }
        }

        ListenerRecord record = new ListenerRecord(eventName, listener, priority, isOnce);

        if (firstInsertIndex != -1) {

            records.add(firstInsertIndex, record);

        } else {

            records.add(record);
        }

        return true;
    }

    public boolean postEvent(String eventName, Object data) {

        // Wraps the name and data in a new event and sends it through the same delivery path as
        // dispatch.
        SdkEvent event = new SdkEvent(eventName, false, data);
        return dispatchEvent(event);
    }

    boolean dispatchEvent(SdkEvent event) {

        ArrayList<ListenerRecord> records = listenersByEvent.get(event.eventName);

        if (records == null) {

            return false;
        }

        int len = records.size();

        if (len == 0) {

            return false;
        }

        boolean isDispatched = false;
        // a listener may remove listeners while the event is dispatched
        ArrayList<ListenerRecord> dispatching = new ArrayList<>(records);

        // Because len is read from the live list before iterating the copy, listeners added during
        // dispatch are not called for this event.
        for (int i = 0; i < len; i++) {

            ListenerRecord record = dispatching.get(i);
            if (record.handled) {

                continue;
            }

            // Marking the record before the call means a once-listener that posts the same event
            // again is not re-entered.
            if (record.once) {

                record.handled = true;
            }

            if (record.listener != null) {

                record.listener.onEvent(event);
                isDispatched = true;
            }

            // An aborted event skips the lower-priority listeners for this dispatch only; they
            // stay registered.
            if (event.aborted) {

                break;
            }
        }

        // drop once-listeners that have already fired
        Iterator<ListenerRecord> it = records.iterator();

        while (it.hasNext()) {

            ListenerRecord record = it.next();
            if (record.handled) {

                it.remove();
            }
        }

        if (records.size() == 0) {

            listenersByEvent.remove(event.eventName);
        }

        // This is true only when at least one record with a non-null listener was actually called.
        return isDispatched;
    }

    /**
     * Removes every record holding this listener object, whereas removeRecord removes only one
     * given record.
     */
    public void removeListener(String eventName, SdkEvent.EventListener listener) {

        ArrayList<ListenerRecord> records = listenersByEvent.get(eventName);

        if (records == null) {

            return;
        }

        Iterator<ListenerRecord> it = records.iterator();

        while(it.hasNext()) {

            ListenerRecord record = it.next();

            if (record.listener == listener) {

                it.remove();
            }
        }

        if (records.size() == 0) {

            listenersByEvent.remove(eventName);
        }
    }
}
