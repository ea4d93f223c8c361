/*
 * Tests the set-as-wallpaper and share long-press actions on both the gallery and the detail
 * screen. screens returns one of each, so every test runs its checks twice. longPress fills a
 * context menu as a long press would, and setAsWallpaper selects its first item. Depending on
 * permission and installed handlers, that item leads to a storage permission request with code 2,
 * a rationale dialog, a copy into the public pictures folder with a set-as chooser, or a direct
 * wallpaper set. lastHit reads the newest analytics hit kept in memory.
 */
package com.mivorio.dev230101.app313275;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** J6 set as wallpaper from both screens, J4's context menu, and the wallpaper analytics (J8). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	/** The long-press menu of the gallery's first thumbnail, or of the content screen's photo. */
	static ContextMenu longPress(Activity activity) {
		// ContextMenuBuilder lets a view fill a real menu: the gallery uses its first thumbnail,
		// and the detail screen uses the photo view on page 0.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		if (activity instanceof Gallery30879) {
			((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).createContextMenu(menu);
		} else {
			ContentTest.page((Gallery30879_Content) activity, 0).findViewById(R.id.photo).createContextMenu(menu);
		}
		return menu;
	}

	static void setAsWallpaper(Activity activity) {
		// Item 0 is the wallpaper action and item 1 is share.
		activity.onContextItemSelected(longPress(activity).getItem(0));
	}

	static Activity[] screens() {
		// Each call builds new activities, so state from one screen's run does not carry into the
		// other's.
		return new Activity[] {GalleryTest.startGallery(), ContentTest.content(0, null).get()};
	}

	@Test
	public void longPressMenuOffersWallpaperAndShare() {
		for (Activity screen : screens()) {
			ContextMenuBuilder menu = (ContextMenuBuilder) longPress(screen);
			assertEquals(screen.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
			assertEquals(2, menu.size());
			assertEquals(screen.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
			assertEquals(screen.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
		}
	}

	@Test
	public void withoutPermissionTheActionRequestsIt() {
		for (Activity screen : screens()) {
			setAsWallpaper(screen);
			ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
			// With no permission and no rationale flag, the action goes straight to
			// requestPermissions with code 2 and shows no dialog.
			assertEquals(2, request.requestCode);
			assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void rationaleDialogAsksOnItsPositiveButtonOnly() {
		// With the rationale flag set, a dialog comes first and nothing is requested until its
		// positive button is pressed. The negative button leaves no request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		for (Activity screen : screens()) {
			setAsWallpaper(screen);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(screen.getString(R.string.file_save_permission_request),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			assertNull(shadowOf(screen).getLastRequestedPermission());

			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Idling runs what the button click posted before the request is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(screen).getLastRequestedPermission());
			setAsWallpaper(screen);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
		}
	}

	@Test
	public void grantedCopiesThePhotoAndOffersSetAs() throws IOException {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Happy Wallpapers");
		byte[] photo = ContentTest.read(app.getAssets().open("Gallery30879/gallery_0/photo_1.jpg"));
		int copies = 0;
		for (Activity screen : screens()) {
			// For each screen, the first selection while denied only asks. Delivering a granted
			// result with code 2 then runs the action once, and the second selection runs it
			// again, so each screen makes two copies.
			shadowOf(app).denyPermissions(PERMISSION);
			setAsWallpaper(screen);
			shadowOf(screen).clearNextStartedActivities();
			shadowOf(app).grantPermissions(PERMISSION);
			screen.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {0});
			setAsWallpaper(screen);

			// The folder is shared, so the names advance across screens: the gallery writes
			// wallpaper.jpg and wallpaper1.jpg, then the detail screen writes wallpaper2.jpg and
			// wallpaper3.jpg.
			for (String name : new String[] {copies == 0 ? "wallpaper.jpg" : "wallpaper2.jpg", copies == 0 ? "wallpaper1.jpg" : "wallpaper3.jpg"}) {
				assertArrayEquals(name, photo, Files.readAllBytes(new File(folder, name).toPath()));
				Intent chooser = shadowOf(screen).getNextStartedActivity();
				assertEquals(screen.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
				Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
				assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
			}
			// copies is 2 after the gallery and 4 after the detail screen. Each copy inserts one
			// MediaStore row, and the broadcast at copies - 1 (index 1, then 3) must be a media
			// scan.
			copies += 2;
			assertEquals(copies, shadowOf(app.getContentResolver()).getInsertStatements().size());
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(copies - 1).getAction());
		}
		// The newest hit must be the set-as event labelled with the asset path.
		Map<String, String> hit = lastHit();
		assertEquals("event", hit.get("&t"));
		assertEquals("Photo", hit.get("&ec"));
		assertEquals("Set picture as", hit.get("&ea"));
		assertEquals("Gallery30879/gallery_0/photo_1.jpg", hit.get("&el"));
	}

	static Map<String, String> lastHit() {
		// l.a returns the one tracker per process, whose hits list keeps every hit in send order
		// with the stored settings merged in.
		java.util.List<Map<String, String>> hits = com.google.analytics.tracking.android.l.a(RuntimeEnvironment.getApplication()).hits;
		return hits.get(hits.size() - 1);
	}

	@Test
	public void deniedOrCancelledDoesNothing() {
		for (Activity screen : screens()) {
			setAsWallpaper(screen);
			assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
			shadowOf(screen).clearNextStartedActivities();
			// A denial (-1) and an empty result, as from a cancelled request, must both start
			// nothing.
			screen.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {-1});
			screen.onRequestPermissionsResult(2, new String[0], new int[0]);
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void withoutSetAsHandlerTheWallpaperIsSetDirectly() {
		shadowOf(app).grantPermissions(PERMISSION);
		// With activity checks on and no set-as handler installed, the expected path is a direct
		// set through WallpaperManager.
		shadowOf(app).checkActivities(true);
		WallpaperManager wallpapers = WallpaperManager.getInstance(app);
		for (Activity screen : screens()) {
			ShadowToast.reset();
			// A wallpaper-changed broadcast before the action must not toast. After the direct
			// set, the same broadcast must show wallpaper_set_successfully. ShadowToast.reset
			// keeps the gallery's toast from leaking into the detail screen's run.
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowToast.getLatestToast());

			setAsWallpaper(screen);
			assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
			assertEquals("Set as wallpaper", lastHit().get("&ea"));
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withoutSetAsHandlerAWallpaperPickerIsPreferred() {
		shadowOf(app).grantPermissions(PERMISSION);
		shadowOf(app).checkActivities(true);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "com.example.picker";
		picker.activityInfo.name = "Picker";
		// Once something resolves ACTION_SET_WALLPAPER, that picker is started instead of the
		// bitmap being set directly, and supportsChooser must report false.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		for (Activity screen : screens()) {
			setAsWallpaper(screen);
			assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
		}
		assertFalse(WallpaperFallback.supportsChooser());
	}
}
