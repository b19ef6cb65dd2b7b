/*
 * Stand-in for an outside view-attribute library (package io.sweers.barber) that no package
 * registry here serves: a small working replacement. Only the members the app uses exist.
 */
package io.sweers.barber;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A set that does not keep its members alive.
 */
public class WeakHashSet {

    private final Map<Object, Boolean> map = new WeakHashMap<>();

    public boolean add(Object object) {
        return map.put(object, Boolean.TRUE) == null;
    }

    public boolean contains(Object object) {
        return map.containsKey(object);
    }
}
