package com.mivorio.dev230101.app313275;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Fills the screens' ad slots through the app's banner helper and holds the interstitial helper
 * that runs before navigation. The app's helpers are the no-op ones, so slots stay empty.
 */
public final class AdLoader {

	private static final BannerHelperBase contentBanner = new NoOpBannerHelper();
	private static final InterstitialHelperBase interstitialHelper = new NoOpInterstitialHelper();

	private AdLoader() {
	}

	static InterstitialHelperBase getInterstitialHelper() {
		return interstitialHelper;
	}

	public static void loadAd(Activity activity, LinearLayout layout) {
		loadBanner(activity, layout, AdConfig.Placement.CONTENT);
	}

	/** Attaches the placement's banner to the slot when one is ready; otherwise the slot stays empty. */
	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		BannerHelperBase helper = contentBanner;
		if (helper.isBannerReady()) {
			helper.attachBannerTo(activity, layout, helper.getBannerHeight());
		}
	}

	/** Called when an interstitial is done with; the next one starts loading. */
	public static void onInterstitialFinished() {
		interstitialHelper.loadAd();
	}
}
