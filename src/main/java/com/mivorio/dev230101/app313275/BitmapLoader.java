package com.mivorio.dev230101.app313275;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from the app's assets and keeps the most recent ones in memory. A bitmap it
 * already holds is returned at once; any other is loaded on a later turn of the main thread and
 * handed to the callback.
 */
public final class BitmapLoader {

	private static BitmapLoader instance;

	private final AssetManager assets;
	private final Resources resources;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, BitmapDrawable> cache;

	private BitmapLoader(Context context) {
		assets = context.getAssets();
		resources = context.getResources();
		// An eighth of the heap, counted in kilobytes
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return Math.max(1, drawable.getBitmap().getByteCount() / 1024);
			}
		};
	}

	public static synchronized BitmapLoader getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the drawable for the asset path when it is in memory; otherwise returns null and
	 * hands the drawable to the callback once loaded (nothing when the asset can't be decoded).
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable != null) {
			return drawable;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BitmapDrawable loaded = cache.get(path);
				if (loaded == null) {
					loaded = decode(path);
				}
				if (loaded != null && callback != null) {
					callback.onImageLoaded(loaded);
				}
			}
		});
		return null;
	}

	private BitmapDrawable decode(String path) {
		try (InputStream in = assets.open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			cache.put(path, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}
}
