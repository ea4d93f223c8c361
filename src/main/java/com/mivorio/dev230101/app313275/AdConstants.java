package com.mivorio.dev230101.app313275;

/**
 * States of an interstitial helper (InterstitialHelperBase.getState): when the action that waits
 * for the interstitial runs.
 */
public final class AdConstants {

	/** an ordinary interstitial: the action runs only when the ad can't show */
	public static final int INTERSTITIAL = 0;
	/** the action runs before the ad is shown */
	public static final int RUN_BEFORE_SHOW = 1;
	/** the action runs right after the ad is shown */
	public static final int RUN_AFTER_SHOW = 2;
	/** the action runs when the ad is closed */
	public static final int RUN_ON_CLOSE = 3;
	/** the action runs when the ad is closed or fails */
	public static final int RUN_ON_CLOSE_OR_FAILURE = 4;

	private AdConstants() {
	}
}
