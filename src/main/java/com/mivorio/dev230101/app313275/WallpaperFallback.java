package com.mivorio.dev230101.app313275;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The way to a wallpaper when no activity takes the "Set as" chooser: the system's wallpaper
 * pickers.
 */
public final class WallpaperFallback {

	private WallpaperFallback() {
	}

	/** Whether an installed app takes "Set as" (ACTION_ATTACH_DATA) for images. */
	public static boolean useSetAsChooser() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		return resolves(intent);
	}

	public static boolean supportsChooser() {
		return useSetAsChooser();
	}

	/** Whether an installed app picks wallpapers (ACTION_SET_WALLPAPER). */
	public static boolean isAvailable() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/** Opens the wallpaper picker. */
	public static void show(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void start(Activity activity) {
		show(activity);
	}

	private static boolean resolves(Intent intent) {
		Context context = MivorioApplication.getAppContext();
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
