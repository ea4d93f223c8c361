/*
 * Stand-in for the Google Analytics hit builder, which no registry serves: it builds appview and
 * event hits as maps of hit parameters.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class z {
    private final Map<String, String> hit = new HashMap<>();

    private z(String type) {
        hit.put("&t", type);
    }

    public static z b() {
        return new z("appview");
    }

    public static z a(String category, String action, String label, Long value) {
        z builder = new z("event");
        builder.hit.put("&ec", category);
        builder.hit.put("&ea", action);
        if (label != null) builder.hit.put("&el", label);
        if (value != null) builder.hit.put("&ev", value.toString());
        return builder;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
