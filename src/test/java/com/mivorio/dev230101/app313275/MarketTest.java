/*
 * Tests how the market link classes turn a sublink string resource into a view intent started on
 * the application context. They also check that, for one manufacturer value, the detail screen
 * drops its wallpaper actions. Robolectric normally lets any intent start. checkActivities(true)
 * makes starts without a matching activity fail, and install adds such an activity for one URI
 * scheme. started reads the data URI of the next activity the application started.
 */
package com.mivorio.dev230101.app313275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** J7 market links, and the Amazon store's wallpaper rule. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String link(int resId) {
		return app.getString(resId);
	}

	private String started() {
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	/**
	 * Registers a dummy viewer that accepts ACTION_VIEW in the default category for the given
	 * scheme, so intents with that scheme resolve.
	 */
	private void install(String scheme) {
		ComponentName activity = new ComponentName("com.example." + scheme, "Viewer");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	@Test
	public void ordinaryDeviceOpensTheMarketLinkOrItsWebPage() {
		// With resolution unchecked, the market-scheme link is started as is.
		new Market21521().runIntent(app);
		assertEquals("market://" + link(R.string.Market21521_sublink), started());

		// Once only http resolves, the same call falls back to the web store page with the same
		// sublink appended.
		shadowOf(app).checkActivities(true);
		install("http");
		new Market21521().runIntent(app);
		assertEquals("http://play.google.com/store/apps/" + link(R.string.Market21521_sublink), started());
	}

	@Test
	public void deviceWithAMarketAppOpensTheResolvedUrl() {
		shadowOf(app).checkActivities(true);
		install("market");
		new Market25359().runIntent(app);
		assertEquals("market://" + link(R.string.Market25359_sublink), started());
	}

	@Test
	public void amazonDeviceOpensAmazonsStoreOrSaysItCannot() {
		// With this manufacturer set, Market25351 opens its own store scheme for its package.
		// Market25359 starts nothing and shows the unable_to_open_market_link toast instead.
		ShadowBuild.setManufacturer("Amazon");
		new Market25351().runIntent(app);
		assertEquals("amzn://apps/com.example.gallery.market25351", started());

		new Market25359().runIntent(app);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amazonDeviceOffersNoWallpaperAction() {
		ShadowBuild.setManufacturer("Amazon");
		Gallery30879_Content content = ContentTest.content(0, null).get();
		Menu menu = new RoboMenu(content);
		content.onCreateOptionsMenu(menu);
		// The options menu keeps share but lacks set_as_wallpaper, and the long-press menu shrinks
		// to a single item.
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
		assertEquals(1, WallpaperTest.longPress(content).size());
	}
}
