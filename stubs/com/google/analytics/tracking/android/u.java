/*
 * Stand-in for the Google Analytics instance, which no registry serves: it keeps the app's
 * opt-out flag and hands out the process's tracker. Nothing goes over a network.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public final class u {
    private static u instance;
    private final Context context;
    private boolean optOut;

    private u(Context context) {
        this.context = context;
    }

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u(context);
        }
        return instance;
    }

    /** sets the app's opt-out: true sends nothing */
    public void a(boolean optOut) {
        this.optOut = optOut;
    }

    /** whether the app opted out */
    public boolean c() {
        return optOut;
    }

    /** the tracker for a property id and name; the stand-in has one */
    public ak a(String trackingId, String name) {
        return l.a(context);
    }
}
