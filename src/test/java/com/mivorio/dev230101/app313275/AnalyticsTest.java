/*
 * Checks Analytics against the tracker library: an activity's start and stop as seen in fields of
 * l, the hits read back through WallpaperTest.lastHit(), and how the stored preference and the
 * opt-out calls reach u.a(app).c().
 */
package com.mivorio.dev230101.app313275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J8 analytics: activity tracking, screens and the opt-out. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void activityStartSendsAnAppviewAndStopArmsTheBackgroundTimer() {
		l tracker = l.a(app);
		int started = tracker.b;
		// setup() reaches onStart, where MivorioActivity calls Analytics.trackActivityStart.
		ActivityController<Gallery30879> gallery = Robolectric.buildActivity(Gallery30879.class).setup();

		assertEquals("appview", WallpaperTest.lastHit().get("&t"));
		assertEquals(Gallery30879.class.getCanonicalName(), WallpaperTest.lastHit().get("&cd"));
		assertEquals(started + 1, tracker.b);
		assertTrue(tracker.j);

		// as if it were the only started activity
		tracker.b = 1;
		// Stopping reaches MivorioActivity.onStop and so Analytics.trackActivityStop.
		gallery.pause().stop();
		assertEquals(0, tracker.b);
		assertNotNull(tracker.h);
		tracker.a();
	}

	@Test
	public void screensAreSentUnderTheirName() {
		Analytics.trackScreen("Photo Index");
		assertEquals("appview", WallpaperTest.lastHit().get("&t"));
		assertEquals("Photo Index", WallpaperTest.lastHit().get("&cd"));
	}

	@Test
	public void storedPreferenceAndOptOutCallsReachTheTracker() {
		assertTrue(Analytics.isAnalyticsEnabled(app));
		assertFalse(Analytics.isAnalyticsEnabled(null));
		// syncOptOut copies the stored preference: c() is expected false while it is enabled and
		// true once disableAnalytics has stored it off.
		Analytics.syncOptOut(app);
		assertFalse(u.a(app).c());

		Analytics.disableAnalytics(app);
		assertFalse(Analytics.isAnalyticsEnabled(app));
		Analytics.syncOptOut(app);
		assertTrue(u.a(app).c());

		// The stored value is still off here, yet c() follows the argument given to
		// handlePreferenceChange.
		Analytics.handlePreferenceChange(app, false);
		assertFalse(u.a(app).c());
		Analytics.handlePreferenceChange(app, true);
		assertTrue(u.a(app).c());

		Analytics.handlePreferenceChange(app, false);
		// optOutAnalytics sets c() true even right after a change that left it false.
		Analytics.optOutAnalytics(app);
		assertTrue(u.a(app).c());
	}
}
