/*
 * Launches the app the way the system launcher would and prints what the first screen shows,
 * asserting nothing. It asks the package manager for the package's launch intent and loads the
 * named activity class. It runs that class through setup with the intent and idles the main
 * looper. It then prints the application class, the launcher, the title, thumbnail counts and the
 * ad slot's child count.
 */
package com.mivorio.dev230101.app313275;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (mvn -B test -Dtest=Start): the manifest's launcher activity,
 * resolved through the package manager, after the Application; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Application: " + app.getClass().getName());
		System.out.println("Launcher:    " + launcher.getName());
		// The cast assumes the launcher is an AppCompatActivity, and the lookups below assume it
		// holds the gallery's recycler and ad layout.
		System.out.println("Title:       " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
		RecyclerView grid = activity.findViewById(R.id.recycler);
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = ((ViewGroup) grid.getChildAt(i)).findViewById(R.id.thumbnail);
			// Only thumbnails that already have a drawable count, so the printed showing number
			// can fall below the laid-out number while loads are pending.
			if (thumbnail.getDrawable() != null) {
				shown++;
			}
		}
		System.out.println("Thumbnails:  " + grid.getAdapter().getItemCount() + " in the grid, "
				+ grid.getChildCount() + " laid out, " + shown + " showing their image");
		System.out.println("Ad slot:     " + ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount() + " views");
	}
}
