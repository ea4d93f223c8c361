/*
 * Robolectric tests of the gallery screen and its detail screen, Gallery30879_Content. Each test
 * builds an activity through setup and idles the main looper before checking anything, so that
 * work posted to it has run. The tests then check the title, the thumbnail grid, a tap on a
 * thumbnail, up navigation, the detail theme and the image-load callback. ShareTest and
 * WallpaperTest also call startGallery, so they start from the same idled gallery.
 */
package com.mivorio.dev230101.app313275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** J1 start, J2 open a photo, J11 navigation and theme. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * setup runs create, start, resume and visible. Idling the main looper then runs anything the
	 * screen posted, such as image loads, before a caller inspects it.
	 */
	static Gallery30879 startGallery() {
		Gallery30879 gallery = Robolectric.buildActivity(Gallery30879.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	@Test
	public void startShowsTitledGridWithAThumbnailPerPhoto() {
		Gallery30879 gallery = startGallery();

		assertEquals(gallery.getString(R.string.Gallery30879_activity_title), gallery.getSupportActionBar().getTitle());
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// The grid must be the app's own RecyclerView subclass, laid out by a GridLayoutManager,
		// with the spacing decoration at decoration index 0.
		assertTrue(grid instanceof DetachingRecyclerView);
		assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
		assertTrue(grid.getItemDecorationAt(0) instanceof SpacingItemDecoration);
		// The expected count comes from the photo index resource array. Because getChildCount must
		// equal the item count, every item has to be laid out at once, not only a visible part.
		int photos = gallery.getResources().getStringArray(R.array.Gallery30879_photo_index_files).length;
		assertEquals(photos, grid.getAdapter().getItemCount());
		assertEquals(photos, grid.getChildCount());
		for (int i = 0; i < photos; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertNotNull(thumbnail.getDrawable());
			// ImageLoadCallback clears the tag once the awaited image is set, as the last test
			// shows. A tag left here would mean a load never completed.
			assertNull(thumbnail.getTag());
		}
		// The ad container must start with no child views.
		assertEquals(0, ((android.view.ViewGroup) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
	}

	@Test
	public void tapOnThumbnailOpensContentAtThatPosition() {
		Gallery30879 gallery = startGallery();
		RecyclerView grid = gallery.findViewById(R.id.recycler);

		// Child 2 is the third thumbnail. The detail screen must receive index_position 2; the -1
		// default exposes a missing extra.
		grid.getChildAt(2).performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery30879_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void upGoesFromContentToGalleryAndTheGalleryHasNone() {
		Gallery30879 gallery = startGallery();
		// The gallery is the top screen: it reports no reachable parent, shows no up arrow, and
		// its onOptionsItemSelected returns false for android.R.id.home further down.
		assertFalse(gallery.isParentReachable());
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);

		Gallery30879_Content content = Robolectric.buildActivity(Gallery30879_Content.class).setup().get();
		assertTrue(content.isParentReachable());
		assertTrue((content.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
		MenuItem home = new RoboMenuItem(android.R.id.home);
		// Home on the detail screen must be consumed (true), start the gallery explicitly and
		// finish the detail screen.
		assertTrue(content.onOptionsItemSelected(home));
		Intent up = shadowOf(content).getNextStartedActivity();
		assertEquals(Gallery30879.class.getName(), up.getComponent().getClassName());
		assertTrue(content.isFinishing());
		assertFalse(gallery.onOptionsItemSelected(home));
	}

	@Test
	public void contentSwapsUnpinnedDetailStyleForPinned() {
		Gallery30879_Content content = Robolectric.buildActivity(Gallery30879_Content.class).setup().get();
		// Only the detail screen gets the pinned override style. Its window background resolves to
		// detail_background, while the gallery's resolves to something else.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, content.getDetailOverridesResId());
		TypedValue background = new TypedValue();
		content.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
		assertEquals(content.getResources().getColor(R.color.detail_background), background.data);
		// The same TypedValue is reused: resolveAttribute overwrites data, so the next check
		// compares the gallery's background.
		startGallery().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
		assertFalse(content.getResources().getColor(R.color.detail_background) == background.data);
	}

	@Test
	public void loadedImageIsSetOnlyWhileTheViewWaitsForIt() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		String path = "Gallery30879/gallery_0/thumb_1.jpg";
		// The first call may return before the bitmap is ready. Idling the looper lets the load
		// finish, and the second call must then return a drawable.
		BitmapDrawable image = BitmapLoader.getInstance(view.getContext()).loadDrawable(path, null);
		shadowOf(Looper.getMainLooper()).idle();
		image = BitmapLoader.getInstance(view.getContext()).loadDrawable(path, null);
		assertNotNull(image);

		// A tag naming another path means the view now waits for a different photo, so the
		// callback must drop the image loaded for path.
		view.setTag("Gallery30879/gallery_0/thumb_2.jpg");
		new ImageLoadCallback(view, path).onImageLoaded(image);
		assertNull(view.getDrawable());

		// The drawable is set only when the tag equals the callback's path, and the tag is then
		// cleared to mark the wait as over.
		view.setTag(path);
		new ImageLoadCallback(view, path).onImageLoaded(image);
		assertEquals(image, view.getDrawable());
		assertNull(view.getTag());
	}
}
