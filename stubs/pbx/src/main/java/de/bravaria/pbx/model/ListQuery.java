// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.integration.uci.java.v30.values.GroupRestriction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The restrictions, order and paging that the requests for the call, fax and voicemail lists apply to the entries of
 * a user's list.
 */
public final class ListQuery {

    private ListQuery() {
    }

    /**
     * @return the two dates of a request as {earlier, later}: clients give them in either order; a null date leaves
     *         its side open (from: the earliest, to: the latest)
     */
    public static Date[] span(Date from, Date to) {
        return from != null && to != null && to.before(from) ? new Date[] { to, from } : new Date[] { from, to };
    }

    /** @return whether the time lies within the span, to the second */
    public static boolean within(Date time, Date[] span) {
        long seconds = time == null ? 0 : time.getTime() / 1000;
        return (span[0] == null || seconds >= span[0].getTime() / 1000)
                && (span[1] == null || seconds <= span[1].getTime() / 1000);
    }

    /**
     * @param restriction empty: the user's own entries (those of no group); {@link GroupRestriction#NON_GROUP}: all
     *            entries; else the entries of the group with that id
     */
    public static boolean inGroup(String groupId, String restriction) {
        return GroupRestriction.NON_GROUP.equals(restriction) || StringUtils.defaultString(groupId)
                .equals(StringUtils.defaultString(restriction));
    }

    /**
     * Sorts the entries by the field of the given name (enum constants by name) and returns those from the offset on,
     * at most limit of them (all of them for a limit below 1).
     */
    public static <T> List<T> page(List<T> entries, final String field, boolean ascending, int offset, int limit) {
        Comparator<T> order = new Comparator<T>() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public int compare(T a, T b) {
                Comparable x = value(a, field);
                Comparable y = value(b, field);
                return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            }
        };
        List<T> sorted = new ArrayList<T>(entries);
        Collections.sort(sorted, ascending ? order : Collections.reverseOrder(order));
        int from = Math.min(Math.max(offset, 0), sorted.size());
        int to = limit < 1 ? sorted.size() : (int) Math.min((long) from + limit, sorted.size());
        return new ArrayList<T>(sorted.subList(from, to));
    }

    @SuppressWarnings("rawtypes")
    private static Comparable value(Object entry, String name) {
        try {
            Field field = entry.getClass().getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(entry);
            return value instanceof Enum ? ((Enum) value).name() : (Comparable) value;
        } catch (Exception e) {
            throw new IllegalArgumentException(entry.getClass().getSimpleName() + " has no field " + name, e);
        }
    }
}
