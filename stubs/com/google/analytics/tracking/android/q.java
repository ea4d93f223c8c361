/*
 * Stand-in for the Google Analytics dispatcher, which no registry serves: it keeps the dispatch
 * period and counts dispatch requests; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

public final class q {
    private static final q instance = new q();

    public int period;
    public int dispatches;

    public static q a() {
        return instance;
    }

    /** sets the dispatch period in seconds */
    public void a(int seconds) {
        period = seconds;
    }

    /** dispatches the pending hits: the stand-in only counts the request */
    public synchronized void c() {
        dispatches++;
    }
}
