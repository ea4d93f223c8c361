package com.mivorio.dev230101.app313275;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 Static helpers for activity, screen and event tracking.
 */
public final class Analytics {
    /**
     flag enabling the Google Analytics EasyTracker calls
     */
    private static boolean analyticsEnabled = true;
    /**
     flag enabling the app's own tracker
     */
    private static boolean easyTrackerEnabled = false;
    /**
     flag enabling the third-party tracker
     */
    private static boolean thirdPartyEnabled = false;
    /**
     context passed to initialize().
     */
    private static Context appContext;

    /**
     records an activity stop with the enabled trackers
     */
    static void trackActivityStop(Activity activity) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l
                                                                .a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);
            // b is decremented but clamped at 0, so a stop without a matching start never leaves
            // it negative.
            tracker.b--;
            tracker.b = Math.max(0, tracker.b);
            // d is set to g.a() on every stop; trackActivityStart compares a later g.a() against d
            // + c.
            tracker.d = tracker.g.a();
            // The 1000 ms waitForActivityStart timer is scheduled only when b is back at 0.
            if (tracker.b == 0) {
                tracker.a();
                tracker.i = tracker.new a((byte) 0);
                tracker.h = new Timer("waitForActivityStart");  //NON-NLS
                tracker.h.schedule(tracker.i, 1000);
            }
        }
        if (easyTrackerEnabled) {
            AnalyticsTracker easyTracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isSandboxed()) {
                easyTracker.sendEvent("", "", "", 0L);
            }
        }
        if (thirdPartyEnabled) {
            // loads the third-party tracker singleton
            ThirdPartyTracker thirdPartyTracker = ThirdPartyTracker.Holder.instance;
        }
    }

    /**
     records an activity start with the enabled trackers
     */
    static void trackActivityStart(Activity activity, String name) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l
                    tracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t
                    .a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);
            tracker.a();
            // This check runs only while j is false and b is 0.
            if (!tracker.j && tracker.b == 0) {
                // With c == 0 it always counts as expired, with c < 0 never, otherwise only when
                // g.a() > d + c. For example, d=1000, c=30000 and g.a()=40000 set k.
                boolean expired = true;
                if (tracker.c != 0) {
                    if (tracker.c <= 0 || tracker.g.a() <= tracker.d + tracker.c) {
                        expired = false;
                    } else {
                        expired = true;
                    }
                }
                if (expired) {
                    tracker.k = true;
                }
            }
            tracker.j = true;
            // Pairs with the clamped decrement in trackActivityStop.
            tracker.b++;
            if (tracker.a_5) {
                Map<String, String> map = new HashMap<>();
                map.put("&t", "appview");  //NON-NLS
                // The a(true) and a(false) calls bracket this send; keep them paired if code is
                // added between them.
                com.google.analytics.tracking.android.t.a().a(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String str;
                // e caches the name per canonical class name. A null from f.a falls back to the
                // canonical name, so null is never cached.
                if (tracker.e.containsKey(canonicalName)) {
                    str = tracker.e.get(canonicalName);
                } else {
                    str = tracker.f.a(canonicalName);
                    if (str == null) {
                        str = canonicalName;
                    }
                    tracker.e.put(canonicalName, str);
                }
                tracker.a("&cd", str); //NON-NLS
                tracker.a(map);
                com.google.analytics.tracking.android.t.a().a(false);
            }
        }
        if (easyTrackerEnabled) {
            AnalyticsTracker easyTracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isSandboxed()) {
                easyTracker.sendScreen(name);
            }
        }
        if (thirdPartyEnabled) {
            // loads the third-party tracker singleton
            ThirdPartyTracker thirdPartyTracker = ThirdPartyTracker.Holder.instance;
        }
    }

    /**
     Google Analytics has methods to "opt out" of dispatching
     GA data. This method sets the "optout" flag for the Google Tracker
     if any analytics is active
     */
    static void optOutAnalytics(Context appContext) {
        // Opts out only when at least one tracker flag is set; otherwise nothing changes.
        if (isAnalyticsActive()) {
            com.google.analytics.tracking.android.u.a(appContext).a(true);
        }
    }

    /**
     called when a preference changes

     @param context -- context used to get the analytics instance
     @param value -- true to opt out of analytics
     */
    static void handlePreferenceChange(Context context, final boolean value) {
        // The value reaches u whichever tracker flags are set; true means opt out.
        com.google.analytics.tracking.android.u.a(context).a(value);
        if (easyTrackerEnabled) {
            if (value) {
                logAdEvent("Analytics", "Disabled in Prefs"); //NON-NLS
                com.google.analytics.tracking.android.q.a().c();
            }
            AnalyticsTracker easyTracker = AnalyticsTracker.getInstance();
            // analyticsInstance is assigned in initialize only when a context is given and
            // AnalyticsTracker.isEnabled() is true.
            if (easyTracker.analyticsInstance != null) {
                easyTracker.analyticsInstance.a(value);
            }
            if (!value) {
                logAdEvent("Analytics", "Enabled in Prefs"); //NON-NLS
            }
        } else if (thirdPartyEnabled) {
            if (value) {
                logAdEvent(
                        "Analytics", "Disabled in Prefs");  //NON-NLS
                com.google.analytics.tracking.android.q.a().c();
            }
            // loads the third-party tracker singleton
            ThirdPartyTracker thirdPartyTracker = ThirdPartyTracker.Holder.instance;
            if (!value) {
                logAdEvent(
                        "Analytics", "Enabled in Prefs");  //NON-NLS
            }
        }
    }

    /**
     sends a view for the given screen
     */
    static void trackScreen(final String screenName) {
        // No-op until initialize has stored a non-null context.
        if (analyticsEnabled && appContext != null) {
            final com.google.analytics.tracking.android.ak tracker
                    = com.google.analytics.tracking.android.l.a(appContext);
            tracker.a("&cd", screenName); //NON-NLS
            tracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    /**
     tell the app's tracker to send an event
     */
    static void trackEvent(final String category, final String action) {
        if (easyTrackerEnabled) {
            AnalyticsTracker easyTracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isSandboxed()) {
                easyTracker.sendEvent(category, action, null, null);
            }
        }
    }

    /**
     Send an event.
     */
    static void sendEvent(String category, String action, String label) {
        // Same precondition as trackScreen: no-op until initialize has stored a context.
        if (analyticsEnabled && appContext != null) {
            com.google.analytics.tracking.android.l
                    .a(appContext).a(com.google.analytics.tracking.android.z.a(category, action, label, null)
                            .a());
        }
    }

    /**
     Returns true if any tracking is enabled.

     @return True if the App is using SOME type of analytics
     */
    static boolean isAnalyticsActive() {
        return analyticsEnabled || easyTrackerEnabled || thirdPartyEnabled;
    }

    /**
     loads the third-party tracker singleton if a third party is enabled
     */
    static void flushThirdParty() {
        if (thirdPartyEnabled) {
            ThirdPartyTracker thirdPartyTracker = ThirdPartyTracker.Holder.instance;
        }
    }

    /**
     enables or disables analytics depending on the stored preference

     @param ctx -- context required to get preferences
     */
    static void syncOptOut(final Context ctx) {
        if (isAnalyticsActive()) {
            // A missing preference reads as true, so the default is opt in; u receives the
            // negation.
            final boolean optin = isAnalyticsEnabled(ctx);
            com.google.analytics.tracking.android.u.a(ctx).a(!optin);
        }
    }

    /**
     tell the app's tracker to send a screen
     */
    static void trackEasyScreen(String screen) {
        if (easyTrackerEnabled) {
            // Does not check isSandboxed here; sendScreen itself skips sandboxed sends.
            AnalyticsTracker.getInstance().sendScreen(screen);
        }
    }

    /**
     simple method to send ads tracking data to the trackers.
     */
    private static void logAdEvent(String actionType, String actionId) {
        // Each call checks its own flag, so the event reaches every enabled route and the others
        // ignore it.
        sendEvent(actionType, actionId, null);
        Analytics.trackEvent(actionType, actionId);
        pingThirdParty();
    }

    /**
     loads the third-party tracker singleton if a third party is enabled
     */
    static void pingThirdParty() {
        if (thirdPartyEnabled) {
            ThirdPartyTracker thirdPartyTracker = ThirdPartyTracker.Holder.instance;
        }
    }

    /**
     invoked to allow the tracker to initialize itself.

     @param withContext context used by the trackers
     */
    static void initialize(Context withContext) {
        // Stored before any flag check, so trackScreen and sendEvent work even when the app's own
        // tracker is off.
        Analytics.appContext = withContext;
        if (easyTrackerEnabled) {
            AnalyticsTracker instance = AnalyticsTracker.getInstance();
            // Read before appContext is assigned, so the preference write and handler install
            // below happen only on the call that first sets it.
            boolean wasUninitialized = instance.appContext == null;
            if (withContext != null && AnalyticsTracker.isEnabled()) {
                instance.appContext = withContext.getApplicationContext();
                instance.analyticsInstance = com.google.analytics.tracking.android.u.a(withContext);
                instance.tracker = instance.analyticsInstance.a("",
                        "");  //NON-NLS
                // In Google Analytics hits, &aip=1 requests IP anonymization and &av sets the app
                // version.
                instance.tracker.a("&aip", "1");  //NON-NLS
                instance.tracker.a("&av",
                        "5.3.20"); //NON-NLS
            }

            if (wasUninitialized && instance.tracker != null) {
                // Stores the negation of u.c() as enable_analytics. commit() writes synchronously,
                // unlike apply() in disableAnalytics.
                boolean isAnalyticsEnabled = !com.google.analytics.tracking.android.u
                                                      .a(instance.appContext)
                                                      .c();

                Context context = instance.appContext;
                if (context != null) {
                    SharedPreferences prefs
                            = PreferenceManager.getDefaultSharedPreferences(context);
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("enable_analytics", isAnalyticsEnabled);  //NON-NLS
                        editor.commit();
                    }
                }

                com.google.analytics.tracking.android.q.a().a(300);
                // The new handler receives the previous default handler. Installing it on a later
                // call would wrap it twice, which the wasUninitialized check guards against.
                Thread.setDefaultUncaughtExceptionHandler(
                        new com.google.analytics.tracking.android.n(
                                instance.tracker, com.google.analytics.tracking.android.q.a(),
                                Thread.getDefaultUncaughtExceptionHandler(),
                                instance.appContext));
            }
        }
        if (thirdPartyEnabled) {
            // loads the third-party tracker singleton
            ThirdPartyTracker thirdPartyTracker = ThirdPartyTracker.Holder.instance;
        }
    }

    static void onAdClicked() {
        logAdEvent("AdMob", "Clicked");
    }

    static void disableAnalytics(Context ctx) {
        // A null context or missing preferences leaves the stored value unchanged; apply() writes
        // asynchronously.
        if (ctx != null) {
            SharedPreferences prefs
                    = PreferenceManager.getDefaultSharedPreferences(ctx);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("enable_analytics", false);  //NON-NLS
                editor.apply();
            }
        }
    }

    static void onAdReceived() {
        logAdEvent("AdMob", "Received");
    }

    /**
     * Returns false without a context, and true when enable_analytics was never written.
     */
    static boolean isAnalyticsEnabled(Context ctx) {
        if (ctx != null) {
            SharedPreferences prefs
                    = PreferenceManager.getDefaultSharedPreferences(ctx);
            if (prefs != null) {
                return prefs.getBoolean("enable_analytics", true);  //NON-NLS
            }
        }
        return false;
    }

    static void onAdFailed() {
        logAdEvent("AdMob", "Failed (Nothing Received)");
    }
}
