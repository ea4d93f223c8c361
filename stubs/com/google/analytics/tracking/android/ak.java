/*
 * Stand-in for the Google Analytics tracker, which no registry serves: it keeps the settings and
 * the hits it is given in memory and sends nothing anywhere. Only the members the app calls.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ak {
    /** settings such as "&cd", copied into every hit sent after them */
    public final Map<String, String> settings = new HashMap<>();
    /** the hits sent, in order */
    public final List<Map<String, String>> hits = new ArrayList<>();

    public void a(String key, String value) {
        settings.put(key, value);
    }

    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(settings);
        sent.putAll(hit);
        hits.add(sent);
    }
}
