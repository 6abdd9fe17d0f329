/*
 * Maps each notification name to a list of listeners. Adding and removing change the map under the
 * instance lock. postNotification copies the named list under that lock and then calls each
 * listener outside it. The single instance is created on the first getInstance call.
 */
package com.syretix.android2.notification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide message bus. Listeners are kept per name in registration order; a post is delivered
 * at once on the posting thread, over a copy of the list so listeners may add or remove meanwhile.
 */
public class NotificationCenter {

    public static interface NotificationListener {
        void notificationReceived(Notification notification);
    }

    private static NotificationCenter instance;

    private final HashMap<String, ArrayList<NotificationListener>> listeners = new HashMap<String, ArrayList<NotificationListener>>();

    private NotificationCenter() {
    }

    public static synchronized NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    public synchronized void addNotificationListener(String name, NotificationListener listener) {
        ArrayList<NotificationListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<NotificationListener>();
            listeners.put(name, list);
        }
        // The identity check makes a second add of the same listener under one name do nothing,
        // though the same listener can still be registered under other names.
        for (NotificationListener l : list) {
            if (l == listener) {
                return;
            }
        }
        list.add(listener);
    }

    public synchronized void removeNotificationListener(String name, NotificationListener listener) {
        ArrayList<NotificationListener> list = listeners.get(name);
        if (list != null) {
            // Only the first identical entry is removed. An unknown name or listener changes
            // nothing, and an emptied list stays in the map.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == listener) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

    public void postNotification(Notification notification) {
        ArrayList<NotificationListener> list;
        synchronized (this) {
            list = listeners.get(notification.getName());
            if (list == null || list.isEmpty()) {
                return;
            }
            list = new ArrayList<NotificationListener>(list);
        }
        // Listeners run without the lock held, so other threads can register or post while
        // callbacks run. An exception thrown by one listener stops delivery to the listeners after
        // it.
        for (NotificationListener l : list) {
            l.notificationReceived(notification);
        }
    }
}
