package com.mivorio.dev230101.app313275;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, but only while the view's tag still names the path it was
 * loaded for: a recycled view may be waiting for another image by then.
 */
public final class ImageLoadCallback {

	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
