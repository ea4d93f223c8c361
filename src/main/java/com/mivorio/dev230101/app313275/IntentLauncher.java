package com.mivorio.dev230101.app313275;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity after the interstitial ad, as the interstitial helper's state says.
 */
public final class IntentLauncher {

	private IntentLauncher() {
	}

	public static void launch(final Activity activity, final Intent intent) {
		AdLoader.getInterstitialHelper().showThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
