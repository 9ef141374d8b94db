// Stand-in for the Firebase Realtime Database's snapshot (see FirebaseDatabase): the value found at a path.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        // Takes path as a single key, whereas Firebase walks a slash-separated path.
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public Object getValue() {
        return value;
    }
}
