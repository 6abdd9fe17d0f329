package com.syretix.android2.notification;

/**
 * A named message with an optional payload, delivered by NotificationCenter.
 */
public class Notification {

    private final String name;
    private final Object object;

    public Notification(String name) {
        this(name, null);
    }

    public Notification(String name, Object object) {
        this.name = name;
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }
}
