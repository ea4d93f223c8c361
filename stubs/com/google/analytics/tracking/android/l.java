/*
 * Stand-in for the Google Analytics activity tracker, which no registry serves: one tracker per
 * process with the counters, timer, screen-name cache, clock and activity-tracking flag that the
 * app's activity tracking reads and writes. It keeps its hits in memory and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static l instance;

    /** activities started and not yet stopped */
    public int b;
    /** session timeout in ms: 0 always starts a new session, below 0 never */
    public long c = 30000;
    /** time of the last activity stop */
    public long d;
    /** screen names by canonical class name */
    public final Map<String, String> e = new HashMap<>();
    /** configured screen names */
    public final b f = new b();
    public final c g = new c();
    public Timer h;
    public TimerTask i;
    /** whether the app is in the foreground */
    public boolean j;
    /** whether the next hit starts a new session */
    public boolean k;
    /** whether activity starts send appview hits */
    public boolean a_5 = true;

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    /** cancels the pending background timer */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    /** runs when no activity started within the wait after the last stop */
    public final class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    /** screen names configured for activities; none unless set */
    public static final class b {
        public final Map<String, String> names = new HashMap<>();

        public String a(String canonicalName) {
            return names.get(canonicalName);
        }
    }

    /** the tracker's clock */
    public static final class c {
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
