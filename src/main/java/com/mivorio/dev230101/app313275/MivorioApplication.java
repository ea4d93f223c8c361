package com.mivorio.dev230101.app313275;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: it keeps the application context for code that has none of its own and
 * starts analytics with the stored opt-out.
 */
public class MivorioApplication extends Application {

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		Analytics.initialize(appContext);
		Analytics.syncOptOut(appContext);
	}
}
