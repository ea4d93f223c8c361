package com.mivorio.dev230101.app313275;

/**
 * Store rules that limit what the app may offer on this device.
 */
public final class MarketLinkHelper {

	private MarketLinkHelper() {
	}

	/** Amazon's store does not let apps set the wallpaper, so Amazon devices get no such action. */
	public static boolean isWallpaperRestricted() {
		return MarketLinks.isAmazonDevice();
	}

	public static boolean isRestricted() {
		return isWallpaperRestricted();
	}
}
