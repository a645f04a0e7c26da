/*
 * Small working replacement for Wilddog's SyncReference (com.wilddog.client, not served), the
 * realtime store under the doctor chat, kept inside this process. new SyncReference() is the root;
 * child(path) goes down. A value set at a path reaches, on the main thread, every listener of that
 * path, of the paths above it and of those below it; a listener added later hears the current
 * value at once.
 */
package com.wilddog.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncReference {

    /** The whole store: nested maps, one level a path segment. */
    private static final Map<String, Object> root = new HashMap<String, Object>();
    private static final Map<String, List<ValueEventListener>> listeners = new HashMap<String, List<ValueEventListener>>();

    private final String path;

    public SyncReference() {
        this("");
    }

    private SyncReference(String path) {
        this.path = path;
    }

    public SyncReference child(String childPath) {
        String p = childPath.replaceAll("^/+|/+$", "");
        return new SyncReference(path.isEmpty() ? p : path + "/" + p);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        List<Object[]> heard = new ArrayList<Object[]>();
        synchronized (root) {
            if (path.isEmpty()) {
                root.clear();
                if (value instanceof Map) {
                    root.putAll((Map<String, Object>) value);
                }
            } else {
                Map<String, Object> node = root;
                String[] segments = path.split("/");
                for (int i = 0; i < segments.length - 1; i++) {
                    Object next = node.get(segments[i]);
                    if (!(next instanceof Map)) {
                        next = new HashMap<String, Object>();
                        node.put(segments[i], next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (value == null) {
                    node.remove(segments[segments.length - 1]);
                } else {
                    node.put(segments[segments.length - 1], value);
                }
            }
            for (Map.Entry<String, List<ValueEventListener>> e : listeners.entrySet()) {
                String p = e.getKey();
                if (p.isEmpty() || path.isEmpty() || p.equals(path) || path.startsWith(p + "/") || p.startsWith(path + "/")) {
                    for (ValueEventListener l : e.getValue()) {
                        heard.add(new Object[]{l, valueAt(p)});
                    }
                }
            }
        }
        for (Object[] h : heard) {
            deliver((ValueEventListener) h[0], h[1]);
        }
    }

    public void addValueEventListener(ValueEventListener listener) {
        Object current;
        synchronized (root) {
            List<ValueEventListener> list = listeners.get(path);
            if (list == null) {
                list = new ArrayList<ValueEventListener>();
                listeners.put(path, list);
            }
            list.add(listener);
            current = valueAt(path);
        }
        deliver(listener, current);
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (root) {
            List<ValueEventListener> list = listeners.get(path);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** A copy of the value at p, so a listener sees it as it was when it was set. */
    @SuppressWarnings("unchecked")
    private static Object valueAt(String p) {
        Object node = root;
        if (!p.isEmpty()) {
            for (String segment : p.split("/")) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<String, Object>) node).get(segment);
            }
        }
        if (node instanceof Map) {
            Map<String, Object> copy = new HashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                copy.put(e.getKey(), valueAt(p.isEmpty() ? e.getKey() : p + "/" + e.getKey()));
            }
            return copy.isEmpty() ? null : copy;
        }
        return node;
    }

    private static void deliver(final ValueEventListener listener, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
