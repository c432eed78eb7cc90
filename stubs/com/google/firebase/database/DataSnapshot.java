/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot: a copy of one node of the in-memory
 * tree, read into model classes by their field names.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            return type.cast(convert(value, type));
        }
        try {
            Constructor<T> empty = type.getDeclaredConstructor();
            empty.setAccessible(true);
            T object = empty.newInstance();
            // Every declared field is filled by name, including private fields and those of
            // superclasses, without setters. Firebase's mapper uses only public fields and bean
            // properties.
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Object child = ((Map<?, ?>) value).get(field.getName());
                    if (child != null) {
                        field.setAccessible(true);
                        field.set(object, convert(child, field.getType()));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            // This throws IllegalStateException, where Firebase throws DatabaseException.
            throw new IllegalStateException("Cannot read " + key + " as " + type.getName(), e);
        }
    }

    /** Numbers become the number type asked for; anything else is given as stored. */
    private static Object convert(Object stored, Class<?> type) {
        if (stored instanceof Number) {
            Number number = (Number) stored;
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        return stored;
    }
}
