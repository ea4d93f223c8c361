package com.mivorio.dev230101.app313275;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ad source: AdLoader asks it to attach its banner to a screen's ad slot.
 */
public abstract class BannerHelperBase {

	protected abstract boolean attachBanner(Activity activity, View bannerView);

	protected abstract boolean isBannerReady();

	protected abstract int getBannerHeight();

	/** Attaches the banner to the slot at the given height; false when there is none to attach. */
	public abstract boolean attachBannerTo(Activity activity, ViewGroup owner, int height);
}
