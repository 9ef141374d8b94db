// Stand-in for the Firebase Realtime Database, a hosted service not reached from here: a small working tree database
// kept in memory while the process lives. setValue stores an object's public fields as child nodes (whole numbers as
// Long, as the app's callers cast them); a value listener gets the current snapshot when it is added and again after
// each write at, above or below its path, until it is removed. Only the members that the app calls are here.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final Map<String, Object> root = new HashMap<>();
    private final List<String> listenerPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** Accepted and ignored: this tree is kept in memory only, for as long as the process lives. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void addListener(String path, ValueEventListener listener) {
        listenerPaths.add(path);
        listeners.add(listener);
        // Unlike Firebase, which delivers the first snapshot later on the main thread, this calls
        // onDataChange synchronously, before adding the listener returns.
        listener.onDataChange(new DataSnapshot(read(path)));
    }

    void removeListener(String path, ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener && listenerPaths.get(i).equals(path)) {
                listeners.remove(i);
                listenerPaths.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new HashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(keys[i]);
        }
        Object treeValue = toTreeValue(value);
        if (treeValue == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], treeValue);
        }
        // Listeners run synchronously here, before the write returns, whereas Firebase calls them
        // later on the main thread, so an exception a listener throws reaches the writing caller.
        for (int i = 0; i < listeners.size(); i++) {
            String listened = listenerPaths.get(i);
            if (listened.isEmpty() || (path + "/").startsWith(listened + "/") || listened.startsWith(path + "/")) {
                listeners.get(i).onDataChange(new DataSnapshot(read(listened)));
            }
        }
    }

    private Object read(String path) {
        Object node = root;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Strings and booleans stay, numbers become Long (Double if they have a fraction), objects a map of their public fields. */
    private static Object toTreeValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> fields = new HashMap<>();
        try {
            for (Field field : value.getClass().getFields()) {
                Object fieldValue = Modifier.isStatic(field.getModifiers()) ? null : toTreeValue(field.get(value));
                if (fieldValue != null) {
                    fields.put(field.getName(), fieldValue);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return fields.isEmpty() ? null : fields;
    }
}
