/*
 * Drives Gallery30879_Content under Robolectric: content() builds the screen from an intent with
 * an optional index_position extra and an optional saved Bundle, then idles the main looper so
 * that posted work, such as BitmapLoader's queued loads, has run before any assert. The tests
 * reach each page's view through the adapter's fragmentRefs and check titles and captions against
 * the string arrays, the options menu, caption state across recreation and paging, and sharing a
 * copied asset through the app's file provider.
 */
package com.mivorio.dev230101.app313275;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** J2 the content screen's end, J3 paging and captions, J5 share from the content screen. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	static ActivityController<Gallery30879_Content> content(int index, Bundle state) {
		Intent intent = new Intent();
		// Passing -1 leaves the extra out, which the screen must treat as index 0.
		if (index != -1) {
			intent.putExtra("index_position", index);
		}
		ActivityController<Gallery30879_Content> controller =
				Robolectric.buildActivity(Gallery30879_Content.class, intent);
		if (state == null) {
			controller.setup();
		} else {
			// The Bundle reaches onCreate as the saved instance state.
			controller.setup(state);
		}
		// Runs BitmapLoader's posted loads and other queued work, so a photo that was not in
		// memory is on its view before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static View page(Gallery30879_Content content, int position) {
		return content.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads to the end and closes the stream, so each call yields a whole file.
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void opensOnTheGivenPhotoWithTitleAndHiddenCaption() {
		Gallery30879_Content content = content(2, null).get();

		assertEquals(2, content.pager.getCurrentItem());
		View page = page(content, 2);
		assertEquals(content.getResources().getStringArray(R.array.Gallery30879_photo_titles)[2],
				((TextView) page.findViewById(R.id.title)).getText().toString());
		TextView caption = page.findViewById(R.id.caption);
		assertEquals(content.getResources().getStringArray(R.array.Gallery30879_photo_captions)[2], caption.getText().toString());
		// Captions start hidden when no saved state asks for them.
		assertEquals(View.GONE, caption.getVisibility());
		assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

		Menu menu = new RoboMenu(content);
		content.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.captions));
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share).getIcon());
	}

	@Test
	public void missingExtraOpensTheFirstPhoto() {
		assertEquals(0, content(-1, null).get().pager.getCurrentItem());
	}

	@Test
	public void savedCaptionStateShowsCaptionsAfterRecreationAndOnOtherPages() {
		Bundle state = new Bundle();
		// The screen reads CaptionState from its saved state.
		state.putBoolean("CaptionState", true);
		ActivityController<Gallery30879_Content> controller = content(1, state);
		assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());

		// The recreated page comes back without its loader, so a photo on it shows that the
		// BitmapLoader.getInstance path in onCreateView worked.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		Gallery30879_Content content = controller.get();
		View page = page(content, 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption).getVisibility());
		assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

		// Page 3 must show its caption as well, not only the restored page.
		content.pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page(content, 3).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void toolbarShareSendsACopyThroughTheFileProvider() throws IOException {
		Gallery30879_Content content = content(1, null).get();

		content.onOptionsItemSelected(new RoboMenuItem(R.id.share));

		Intent chooser = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(content.getPackageName() + ".provider", stream.getAuthority());
		// The shared copy for page 1 must match the asset photo_2.jpg byte for byte.
		assertArrayEquals(read(content.getAssets().open("Gallery30879/gallery_0/photo_2.jpg")),
				read(content.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void toolbarShareStartsNothingWhenThePhotoCannotBeCopied() throws IOException {
		Gallery30879_Content content = content(1, null).get();
		File files = content.getFilesDir();
		// Replacing the files directory with a plain file makes the copy fail, after which share
		// must start no activity.
		assertTrue(files.delete() && files.createNewFile());

		content.onOptionsItemSelected(new RoboMenuItem(R.id.share));

		assertNull(shadowOf(content).getNextStartedActivity());
	}
}
