package com.mivorio.dev230101.app313275;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the detail theme overrides, sets the content view,
 * sets up the toolbar with Up when a parent screen is reachable, and schedules the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** How long after onCreate onDelayedAdLoad runs, in ms. */
	static final long DELAYED_AD_LOAD_MS = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable delayedAdLoad = new Runnable() {
		@Override
		public void run() {
			onDelayedAdLoad();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		if (isToolbarEnabled()) {
			Toolbar toolbar = findViewById(R.id.toolbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				ActionBar actionBar = getSupportActionBar();
				if (actionBar != null && isParentReachable()) {
					actionBar.setDisplayHomeAsUpEnabled(true);
				}
			}
		}
		handler.postDelayed(delayedAdLoad, DELAYED_AD_LOAD_MS);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackActivityStart(this, getActivityTitleForAnalytics());
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.trackActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(delayedAdLoad);
		super.onDestroy();
	}

	/** Up goes to the parent screen, bringing back an instance already in the back stack. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int parent = item.getItemId() == android.R.id.home ? ActivityIdResolver.resolve(this) : -1;
		if (parent != -1) {
			Intent intent = new Intent();
			intent.setClassName(this, getParentClassNamesArray()[parent]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Sets the screen's layout; called from onCreate. */
	protected abstract void setContentView();

	protected void setToolbarTitle(int resId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(resId);
		} else {
			setTitle(resId);
		}
	}

	protected boolean isToolbarEnabled() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/** The style applied over the theme on detail screens. */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected boolean isParentReachable() {
		return false;
	}

	/** Class names of the screens Up may go to, first match wins. */
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected String getActivityTitleForAnalytics() {
		return String.valueOf(getTitle());
	}

	protected String getActivityTypeForAnalytics() {
		return "";
	}

	/** Runs once, a while after onCreate, so that screens can load their ads again. */
	public void onDelayedAdLoad() {
	}
}
