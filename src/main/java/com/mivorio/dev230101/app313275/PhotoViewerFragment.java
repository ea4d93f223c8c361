/*
 * Builds one pager page from its argument Bundle: the title and caption text, the caption's
 * visibility and the asset photo. The photo comes from BitmapLoader's memory at once or, on a
 * miss, later through ImageLoadCallback, which sets it only while the photo view's tag still holds
 * this path. setCaptionVisible writes the new flag back into the arguments before touching the
 * view, so a view built later by onCreateView reads the same state.
 */
package com.mivorio.dev230101.app313275;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the content screen: an asset photo with its title and caption. A long press on the
 * photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	/**
	 * Keys of the argument Bundle, which the fragment keeps when it is recreated; bitmapLoader is
	 * not kept.
	 */
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

	private BitmapLoader bitmapLoader;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, BitmapLoader bitmapLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.bitmapLoader = bitmapLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		String path = args.getString(ARG_PATH);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

		ImageView photoView = view.findViewById(R.id.photo);
		getActivity().registerForContextMenu(photoView);
		// A fragment restored by the pager was made without newInstance
		if (bitmapLoader == null) {
			bitmapLoader = BitmapLoader.getInstance(getActivity());
		}
		// Tagged before the load so that a callback from a later miss can match it.
		photoView.setTag(path);
		BitmapDrawable photo = bitmapLoader.loadDrawable(path, new ImageLoadCallback(photoView, path));
		if (photo != null) {
			photoView.setImageDrawable(photo);
			// On a hit the tag is cleared, as ImageLoadCallback does after it sets a photo.
			photoView.setTag(null);
		}
		return view;
	}

	/** Shows or hides the caption, fading it when animate is true. */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Stored even when the view is absent or already right, so any later view starts in this
		// state.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		// captionView stays null until onCreateView has run.
		if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible) {
			return;
		}
		if (animate) {
			AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(300);
			captionView.startAnimation(fade);
		}
		captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
