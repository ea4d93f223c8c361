package com.mivorio.dev230101.app313275;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The content screen's pager. activeView is the page view being worked with, if any; the screen
 * clears it when the page changes.
 */
public class PhotoViewPager extends ViewPager {

	public View activeView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
