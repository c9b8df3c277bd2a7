/*
 * Stand-in support for the Firebase Realtime Database and Firestore stand-ins (no registry serves
 * those clients): turns beans, maps and scalars into plain data trees and back, with Firebase's bean
 * rules (getX/isX/setX and public fields, property names with the leading capitals lower-cased).
 */
package com.google.firebase.stubs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class BeanMapper {
    private BeanMapper() {
    }

    /** Plain data: null, Boolean, Long, Double, String, Date or a TreeMap of these; null entries dropped. */
    public static Object toData(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String || value instanceof Date) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        Map<String, Object> out = new TreeMap<>();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                // Uses this device's clock at conversion time, unlike the Realtime Database, whose
                // server writes its own time.
                return System.currentTimeMillis();
            }
            for (Map.Entry<?, ?> e : map.entrySet()) {
                put(out, String.valueOf(e.getKey()), toData(e.getValue()));
            }
        } else if (value instanceof Collection) {
            // Lists become maps keyed by index, unlike Firestore, which keeps them as arrays.
            int i = 0;
            for (Object item : (Collection<?>) value) {
                put(out, String.valueOf(i++), toData(item));
            }
        } else {
            // Ignores @Exclude and @PropertyName, which Firebase's mapper honours.
            for (Method m : value.getClass().getMethods()) {
                String name = propertyOfGetter(m);
                if (name != null) {
                    put(out, name, toData(invoke(m, value)));
                }
            }
            for (Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    try {
                        put(out, f.getName(), toData(f.get(value)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void put(Map<String, Object> out, String key, Object data) {
        if (data != null) {
            out.put(key, data);
        }
    }

    /** Converts plain data to the given type, filling a bean through its setters and public fields. */
    @SuppressWarnings("unchecked")
    public static <T> T fromData(Object data, Class<T> type) {
        if (data == null) {
            return null;
        }
        if (type == Object.class || type.isInstance(data) && !(data instanceof Map)) {
            return (T) data;
        }
        if (type == String.class) {
            // Turns any value into its text, unlike Firebase's mapper, which fails on non-string
            // data here.
            return (T) data.toString();
        }
        if (type == Long.class || type == long.class) {
            return (T) (Long) ((Number) data).longValue();
        }
        if (type == Integer.class || type == int.class) {
            // Out-of-range values wrap silently, unlike Firebase's mapper, which throws.
            return (T) (Integer) ((Number) data).intValue();
        }
        if (type == Double.class || type == double.class) {
            return (T) (Double) ((Number) data).doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return (T) (Float) ((Number) data).floatValue();
        }
        if (type == Boolean.class || type == boolean.class) {
            return (T) data;
        }
        if (type == Date.class) {
            return (T) (data instanceof Date ? data : new Date(((Number) data).longValue()));
        }
        if (type == Map.class) {
            return (T) data;
        }
        // Enums fail here, unlike Firebase's mapper, which rebuilds them from their names.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + data.getClass().getSimpleName() + " to " + type.getName());
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            Map<String, Object> map = (Map<String, Object>) data;
            for (Method m : type.getMethods()) {
                String name = m.getName();
                if (m.getParameterTypes().length == 1 && name.startsWith("set") && name.length() > 3
                        && !Modifier.isStatic(m.getModifiers())) {
                    Object value = map.get(property(name.substring(3)));
                    Class<?> param = m.getParameterTypes()[0];
                    // List setters are skipped, unlike Firebase's mapper, which fills them.
                    if (value != null && param != List.class) {
                        m.invoke(bean, fromData(value, param));
                    }
                }
            }
            for (Field f : type.getFields()) {
                Object value = map.get(f.getName());
                if (value != null && !Modifier.isStatic(f.getModifiers())) {
                    f.set(bean, fromData(value, f.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't map to " + type.getName(), e);
        }
    }

    private static String propertyOfGetter(Method m) {
        if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = m.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return property(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            return property(name.substring(2));
        }
        return null;
    }

    private static String property(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static Object invoke(Method m, Object target) {
        try {
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
