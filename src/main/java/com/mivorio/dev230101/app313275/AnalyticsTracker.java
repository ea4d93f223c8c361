package com.mivorio.dev230101.app313275;

import android.content.Context;

/**
 Static analytics class Contains code and flags to generate analytics.
 */
public final class AnalyticsTracker {
    /**
     Flag to turn tracking on or off
     */
    private static boolean enabled;
    /**
     when set, screen views are not sent
     */
    private static boolean sandboxed = true;
    /**
     attribute to hold context for various persistence functions.
     */
    Context appContext;
    /**
     attribute to hold an instance of an analytics provider.
     */
    com.google.analytics.tracking.android.u analyticsInstance;
    /**
     attribute to hold an instance of an analytics provider.
     */
    com.google.analytics.tracking.android.ak tracker;

    /**
     * Private, so the only instance is TrackerHolder.instance.
     */
    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return TrackerHolder.instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isSandboxed() {
        return sandboxed;
    }

    public final void sendScreen(String screen) {
        // Sends nothing unless tracker is set, enabled is true and sandboxed is false; sandboxed
        // starts true.
        if (tracker != null && enabled && !sandboxed) {
            tracker.a("&cd", screen); //NON-NLS
            tracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    /**
     send an event
     */
    public final void sendEvent(String category, String action, String label, Long value) {
        // Does not check sandboxed; the callers in Analytics check isSandboxed first.
        if (tracker != null && enabled) {
            // A null label is replaced by the package name, while a null value is passed on as is.
            if (label == null) {
                label = "com.mivorio.dev230101.app313275";  //NON-NLS
            }
            tracker.a(com.google.analytics.tracking.android.z.a(category, action, label, value).a());
        }
    }

    /**
     lazy singleton holder pattern that keeps the
     singleton from initializing until the inner class is referenced
     */
    static final class TrackerHolder {
        /**
         * The JVM initializes TrackerHolder on first access, so the instance is created lazily and
         * only once, even across threads.
         */
        public static final AnalyticsTracker instance = new AnalyticsTracker();
    }
}
