// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.com.rpc.common.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Makes the API's value objects from the data file's records, and copies them between the API versions by their
 * field names (a UCI 2.2 type holds a subset of the fields of its UCI 3.0 namesake).
 */
public final class Values {

    /** The format of dates in the data file. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private Values() {
    }

    /**
     * Makes a value object from a record of the data file: "field=value; field=value; ...". Lists are written as
     * "a,b,c"; objects in lists are given by their id (and number, if the type has one).
     */
    public static <T> T record(Class<T> type, String record) {
        T value = newInstance(type);
        for (String pair : record.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            Field field = field(type, pair.substring(0, eq).trim());
            if (field == null) {
                throw new IllegalArgumentException(type.getSimpleName() + " has no field " + pair.substring(0, eq));
            }
            set(field, value, parse(field.getGenericType(), pair.substring(eq + 1).trim()));
        }
        return value;
    }

    /**
     * Copies a value object to a new object of the given type, field by field of the same name. Enum constants go
     * by name, ignoring case (null if the target enum lacks it), also to and from String fields; list elements are
     * copied to the target's element type.
     */
    public static <T> T copy(Object from, Class<T> type) {
        if (from == null) {
            return null;
        }
        T to = newInstance(type);
        for (Field target : fields(type)) {
            Field source = field(from.getClass(), target.getName());
            if (source != null) {
                set(target, to, convert(get(source, from), target.getGenericType()));
            }
        }
        return to;
    }

    /**
     * Sorts value objects by the field of the given name (a property enum's name), empty values first, or the other
     * way round if descending. Values of a field that are not comparable keep their order.
     */
    public static <T> void sort(List<T> values, final String fieldName, boolean descending) {
        Comparator<T> order = new Comparator<T>() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public int compare(T a, T b) {
                Object x = get(field(a.getClass(), fieldName), a);
                Object y = get(field(b.getClass(), fieldName), b);
                if (x != null && !(x instanceof Comparable) || y != null && !(y instanceof Comparable)) {
                    return 0;
                }
                return x == null ? (y == null ? 0 : -1) : y == null ? 1 : ((Comparable) x).compareTo(y);
            }
        };
        Collections.sort(values, descending ? Collections.reverseOrder(order) : order);
    }

    /** @return the constant of the enum type with the name of the given one, ignoring case, or null */
    public static <E extends Enum<E>> E constant(Enum<?> value, Class<E> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object value, Type type) {
        Class<?> raw = ReflectionUtils.getClassOfType(type);
        if (value == null || raw.isPrimitive() || raw.isInstance(value) && !(value instanceof List)) {
            return value;
        }
        if (value instanceof Enum && raw == String.class) {
            return ((Enum<?>) value).name();
        }
        if ((value instanceof Enum || value instanceof String) && raw.isEnum()) {
            String name = value instanceof Enum ? ((Enum<?>) value).name() : (String) value;
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equalsIgnoreCase(name)) {
                    return constant;
                }
            }
            return null;
        }
        if (value instanceof List) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(convert(item, element));
            }
            return list;
        }
        return copy(value, raw);
    }

    private static Object parse(Type type, String text) {
        Class<?> raw = ReflectionUtils.getClassOfType(type);
        if (raw == String.class) {
            return text;
        }
        if (text.isEmpty()) {
            return raw.isPrimitive() ? parse(raw, "0") : null;
        }
        if (raw == int.class || raw == Integer.class) {
            return Integer.valueOf(text);
        }
        if (raw == long.class || raw == Long.class) {
            return Long.valueOf(text);
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return Boolean.valueOf(text);
        }
        if (raw == Date.class) {
            try {
                return new SimpleDateFormat(DATE_FORMAT).parse(text);
            } catch (ParseException e) {
                throw new IllegalArgumentException("not a date (" + DATE_FORMAT + "): " + text, e);
            }
        }
        if (raw.isEnum()) {
            return enumConstant(raw, text);
        }
        if (raw == List.class) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            for (String item : text.split(",")) {
                list.add(parse(element, item.trim()));
            }
            return list;
        }
        Object value = newInstance(raw);
        for (String name : new String[] { "id", "number" }) {
            Field field = field(raw, name);
            if (field != null) {
                set(field, value, text);
            }
        }
        return value;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object enumConstant(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create a " + type.getName(), e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
