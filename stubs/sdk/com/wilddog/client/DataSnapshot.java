/*
 * Small working replacement for Wilddog's DataSnapshot (com.wilddog.client, not served): the value
 * at a path when a listener hears it (a Map of the children for a path with children, null for
 * none).
 */
package com.wilddog.client;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
