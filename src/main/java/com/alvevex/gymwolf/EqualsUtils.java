package com.alvevex.gymwolf;

import java.util.Collection;
import java.util.Iterator;

/**
 * Null-safe comparisons for the models' equals methods.
 */
public class EqualsUtils {

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Equal when both are null, or both hold equal elements in the same order.
     */
    public static boolean equalCollections(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) return a == b;
        if (a.size() != b.size()) return false;
        Iterator<?> ib = b.iterator();
        for (Object element : a) {
            if (!equal(element, ib.next())) return false;
        }
        return true;
    }

    /**
     * A text is meaningful when it holds more than blanks.
     */
    public static boolean isMeaningful(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * The text itself, or "" for null, so that it can be compared.
     */
    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
