package com.mivorio.dev230101.app313275;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens store links: Amazon's store on Amazon devices, otherwise the device's market app, or the
 * store's web page when no app takes the link.
 */
public final class MarketLinks {

	private static final String DETAILS_ID = "details?id=";

	private MarketLinks() {
	}

	public static boolean isAmazonDevice() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** The app id of a "details?id=..." link, or "" for any other link. */
	public static String getAmazonAppId(String link) {
		if (!link.startsWith(DETAILS_ID)) {
			return "";
		}
		String appId = link.substring(DETAILS_ID.length());
		int end = appId.indexOf('&');
		return end == -1 ? appId : appId.substring(0, end);
	}

	/** Whether an installed app takes market:// links. */
	public static boolean hasMarketApp() {
		return resolveMarketUrl(MivorioApplication.getAppContext(), DETAILS_ID) != null;
	}

	/** The market:// URL of the link when an installed app takes it, else null. */
	public static String resolveMarketUrl(Context context, String link) {
		String url = "market://" + link;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		return intent.resolveActivity(context.getPackageManager()) != null ? url : null;
	}

	/** Opens url, or fallbackUrl when no activity takes url. */
	public static void openLink(Context context, String url, String fallbackUrl) {
		try {
			context.startActivity(viewIntent(url));
		} catch (ActivityNotFoundException e) {
			context.startActivity(viewIntent(fallbackUrl));
		}
	}

	private static Intent viewIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
