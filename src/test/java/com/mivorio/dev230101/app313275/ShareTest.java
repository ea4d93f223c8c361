/*
 * Checks sharing from the gallery. The second long-press item must start a chooser around an
 * ACTION_SEND whose stream URI points at the asset through the app's content provider. The test
 * then reads that URI back through the content resolver and compares bytes, MIME type, display
 * name and size with the asset itself. A second test checks what the provider answers for a path
 * that has no asset.
 */
package com.mivorio.dev230101.app313275;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;

/** J4 share from the gallery, through FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Provider URIs are this prefix followed by the path of a file inside the app's assets.
	 */
	private static final String AUTHORITY = "content://com.mivorio.dev230101.app313275.provider.FileAssetProvider/";

	@Test
	public void galleryShareSendsTheAssetThroughTheProvider() throws IOException {
		Gallery30879 gallery = GalleryTest.startGallery();

		// Item 1 is share; item 0 is set as wallpaper, as WallpaperTest shows.
		gallery.onContextItemSelected(WallpaperTest.longPress(gallery).getItem(1));

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.parse(AUTHORITY + "Gallery30879/gallery_0/photo_1.jpg"), stream);

		ContentResolver resolver = gallery.getContentResolver();
		byte[] photo = ContentTest.read(gallery.getAssets().open("Gallery30879/gallery_0/photo_1.jpg"));
		assertArrayEquals(photo, ContentTest.read(resolver.openInputStream(stream)));
		assertEquals("image/jpeg", resolver.getType(stream));
		// The first row must name the file by the last path segment, with _size equal to the
		// asset's byte length.
		try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
			cursor.moveToFirst();
			assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		}
	}

	@Test
	public void missingAssetIsNotFoundAndHasNoSize() {
		Gallery30879 gallery = GalleryTest.startGallery();
		Uri missing = Uri.parse(AUTHORITY + "Gallery30879/gallery_0/missing.jpg");
		try {
			gallery.getContentResolver().openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// The message is unable_to_open_file formatted with the missing URI as its argument.
			assertEquals(gallery.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
		try (Cursor cursor = gallery.getContentResolver().query(missing, null, null, null, null)) {
			// For a missing asset the cursor has no _size column at all, so getColumnIndex returns
			// -1.
			assertEquals(-1, cursor.getColumnIndex("_size"));
		}
	}
}
