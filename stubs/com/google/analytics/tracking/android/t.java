/*
 * Stand-in for the Google Analytics usage recorder, which no registry serves: it counts the usage
 * events it is told of in memory and sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.EnumMap;
import java.util.Map;

public final class t {
    private static final t instance = new t();

    public final Map<a, Integer> counts = new EnumMap<>(a.class);
    /** while true, usage inside the app's own calls is not counted */
    public boolean disabled;

    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    public static t a() {
        return instance;
    }

    public synchronized void a(a usage) {
        if (!disabled) {
            counts.merge(usage, 1, Integer::sum);
        }
    }

    public void a(boolean disable) {
        disabled = disable;
    }
}
