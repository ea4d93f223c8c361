/*
 * Shows a swipeable pager of bundled photos and lets the user toggle captions, share a photo or
 * set it as wallpaper. The asset paths, titles and captions come from three parallel string arrays
 * indexed by page position, and getPhotoPath turns a position into an asset path. Sharing copies
 * the asset into the app's files directory and hands it out through a provider URI. Setting
 * wallpaper first asks for storage permission, then either exports a copy to public storage and
 * opens a "set as" chooser, or streams the asset to WallpaperManager. In that case
 * wallpaperPending lets the registered receiver report success.
 */
package com.mivorio.dev230101.app313275;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery30879_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingPosition = -1;
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static ParentChecker navigationChecker = new ParentChecker();
	
//--- Generic delegation ---------------------------------------------------------------------

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	/**
	 * Maps each unpinned detail style to its pinned counterpart, so this screen always uses a
	 * pinned variant when the base class picks an unpinned one; any other style passes through
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int resId = super.getDetailOverridesResId();
		
				if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
					return R.style.DetailOverrides_PinnedWithBackgroundImage;
				else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
					return R.style.DetailOverrides_PinnedNoImage;
		return resId;
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery30879_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	
	@Override
	protected boolean isParentReachable()
	{
				return navigationChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
				return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}
	
	private boolean restoreIndex = true;

	/**
	 * Evaluated once per instance; it gates the context menu entry, the options menu item and both
	 * wallpaper paths.
	 */
	private boolean wallpaperEnabled = !MarketLinkHelper.isRestricted();

	private boolean shareEnabled = true;

	/**
	 * Besides being the starting caption state on a fresh launch, this also decides whether the
	 * captions toggle stays in the options menu.
	 */
	private boolean captionsDefault = false;
	
    @Override
    public void onCreate(Bundle bundle)
    {

        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery30879_activity_title);

		// A fresh launch uses captionsDefault, while a recreated activity takes the saved flag,
		// defaulting to true if the key is absent.
		captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : captionsDefault;
		
		// Must be assigned before the adapter is attached, because getItem passes bitmapLoader
		// into every new page fragment.
		bitmapLoader = BitmapLoader.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the two calls stay paired over the
		// activity's lifetime.
		registerReceiver(wallpaperReceiver, filter);
		
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        
        // Converts 16dp to pixels for the gap between pages; on a screen with density 2.0 this
        // gives 32px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // A missing extra or the value -1 leaves the pager on its first page; the jump is made
        // without animation.
        if (restoreIndex)
        {
        	int index = -1;
        	
        	Bundle extras = getIntent().getExtras();
   			if (extras != null)
   				index = extras.getInt("index_position", -1);
   			
            if (index != -1)
    			pager.setCurrentItem(index, false);
        }
   		

		// The same banner load is repeated in onDelayedAdLoad.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

//--- Ad support -----------------------------------------------------------------------------

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
//--- Lifecycle ------------------------------------------------------------------------------

    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Items are told apart by group id rather than item id: group 1 is wallpaper and group 3
		// is share, and both use item id 0.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = pager.getCurrentItem();
		
		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
						setWallpaperWithPermission();
					break;
				case 2:
					// Group 2 is accepted and consumed without doing anything.
					break;
				case 3:
					if (shareEnabled)
					{
						Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			
			return true;
		}
		else
			return super.onContextItemSelected(item);
	}
	
//--- Options menu ---------------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null)
		{
			// With captionsDefault false the toggle is removed, so the caption handler in
			// onOptionsItemSelected is only reachable when the default is true.
			if (!captionsDefault)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		
		if (shareEnabled)
		{
			// Share is added in code with R.id.share so that onOptionsItemSelected can match it
			// like an inflated item.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		
		if (itemId == R.id.captions)
		{
			// The current page animates its caption change, while the loop below switches every
			// other live page instantly.
			captionsVisible = !captionsVisible;
			
			int position = pager.getCurrentItem();
			setFragmentCaptions(position, captionsVisible, true);
			
			// Update the other live pages without animation
			for (int i = 0; i < pagerAdapter.getCount(); i++)
			{
				Fragment fragment = null;
				// A position may have no entry or a cleared reference, because destroyItem clears
				// references without removing them; those pages are skipped.
				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
				if (ref != null)
					fragment = ref.get();
				
				PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
				if (i != position && photoFragment != null)
					photoFragment.setCaptionVisible(captionsVisible, false);
			}
			
			return true;
		}
		else if (itemId == R.id.set_as_wallpaper)
		{
			setWallpaperWithPermission();
			return true;
		}
		else if (itemId == R.id.share)
		{
			Intent shareIntent = createShareChooser(pager.getCurrentItem());
			if (shareIntent != null)
				startActivity(shareIntent);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
		
	@Override
	protected void onRestoreInstanceState(Bundle bundle)
	{
        // Reads the same key as onCreate, with the same default of true when the key is missing.
        if (bundle != null)
            captionsVisible = bundle.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(bundle);
	}	
	
	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
    	super.onSaveInstanceState(bundle);

    	if (bundle != null) {
    		// The key "CaptionState" must match both reads in onCreate and onRestoreInstanceState.
    		bundle.putBoolean("CaptionState", captionsVisible);
    	}
	}

	
//--- Photo display --------------------------------------------------------------------------

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps each position to a weak reference to the fragment last instantiated there, so the
		 * caption toggle can reach live pages without this map keeping destroyed fragments alive.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
	    public PhotoPagerAdapter(FragmentManager fm)
	    {
	        super(fm);
	    }

	    /**
	     * Builds the page from the same index in all three arrays, so the arrays must have equal
	     * lengths; for example position 3 uses photos[3], titles[3] and captions[3].
	     */
	    @Override
	    public final Fragment getItem(int position)
	    {
	    	Fragment fragment = null;
	    	
	    	final Resources resources = getResources();
	        if (resources != null)
	        {
	        	final String[] photos = resources.getStringArray(R.array.Gallery30879_photo_files);
	        	final String[] titles = resources.getStringArray(R.array.Gallery30879_photo_titles);
	        	final String[] captions = resources.getStringArray(R.array.Gallery30879_photo_captions);
	        	
	        	if (photos != null && titles != null && captions != null)
	    			fragment = PhotoViewerFragment.newInstance("Gallery30879/gallery_0/" + photos[position], titles[position], captions[position], captionsVisible, bitmapLoader);
			}
	        
	        return fragment;
	    }

	    @Override
	    public final int getCount()
	    {
	    	// Reads the array again on every call, so the page count always matches the files
	    	// array.
	    	return getResources().getStringArray(R.array.Gallery30879_photo_files).length;
	    }
	    
	    @Override
	    public final Object instantiateItem(ViewGroup container, int position)
	    {
	    	// The FragmentStatePagerAdapter superclass returns the fragment it already holds for a
	    	// position, which is why setFragmentCaptions can call this to reach a live page. Any
	    	// older reference is cleared before it is replaced.
	    	Object item = super.instantiateItem(container, position);
	    	
	    	if (item != null)
			{
	    		PhotoViewerFragment fragment = (PhotoViewerFragment) item;
	    		
				WeakReference<Fragment> refToDispose = fragmentRefs.get(position);
				if (refToDispose != null)
				{
					refToDispose.clear();
				}
				
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
	    	
			return item;
	    }
	    
	    @Override
	    public final void destroyItem(ViewGroup container, int position, Object object)
	    {
	    	super.destroyItem(container, position, object);
	    	
	    	WeakReference<Fragment> ref = fragmentRefs.get(position);
	    	if (ref != null)
	    		ref.clear();
	    }
	}
	
	private void setFragmentCaptions(int position, boolean on, boolean animate)
	{
		// Ignores out-of-range positions; onPageScrolled on the last page asks for currentPosition
		// + 1, which equals the count and is skipped.
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null)
				fragment.setCaptionVisible(on, animate);
		}
	}

//--- Page change listener -------------------------------------------------------------------
	
	@Override
	public final void onPageScrollStateChanged(int state)
    {
    }
    
	@Override
    public final void onPageScrolled(int currentPosition, float currentPositionOffset, int currentPositionOffsetPixels)
    {
    	// While swiping from page 2 toward page 3 the pager reports currentPosition 2, so pages 2
    	// and 3 both get the current caption state without animation.
    	setFragmentCaptions(currentPosition, captionsVisible, false);
    	setFragmentCaptions(currentPosition + 1, captionsVisible, false);
    }
    
	@Override
    public final void onPageSelected(int i)
    {
        pager.activeView = null;
        setFragmentCaptions(i, captionsVisible, false);
    }

	/**
	 * Returns null when sharing is disabled or the asset copy fails, so callers must check before
	 * calling startActivity.
	 */
	private Intent createShareChooser(int position)
	{
		if (shareEnabled)
		{
			Intent shareIntent = createShareIntent(position);
			
			if (shareIntent != null)
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}

		return null;
	}

	/**
	 * Copies the asset into the app's private files directory under a millisecond-timestamp name
	 * that keeps the asset's extension (for example 12345.jpg), then shares it through the
	 * package's ".provider" authority with read permission granted to the receiver.
	 */
	private Intent createShareIntent(int position)
	{
		if (shareEnabled)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);	
			shareIntent.setType("image/*");
				
			String photoPath = getPhotoPath(position);
			
			if (photoPath != "")
			{
				// The suffix includes the dot, for example ".png".
				String suffix = photoPath.substring(photoPath.lastIndexOf("."));	
				String fileName = System.currentTimeMillis() + suffix;		
				File attachmentFile = new File(getFilesDir(), fileName);
					
				try (InputStream inputStream = getAssets().open(photoPath);
					FileOutputStream fileOutputStream = new FileOutputStream(attachmentFile)) {
					
					byte buf[] =new byte[1024];
					int len;
				    // Copies in 1 KB chunks until read returns 0 or -1.
				    while((len = inputStream.read(buf, 0, 1024)) > 0) {
				    	fileOutputStream.write(buf,0,len);
				    }
					
					Uri attachmentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", attachmentFile); 
							
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);						
					
					return shareIntent;
				} catch (Exception exc) {
					Toast.makeText(this, getString(R.string.unable_to_open_file, photoPath), Toast.LENGTH_LONG).show();
					return null;
				}
			}
		}
		
		return null;
	}

	/**
	 * An out-of-range position yields the empty string, which every caller tests as a "no photo"
	 * marker before using the path.
	 */
	private String getPhotoPath(int position)
	{
    	String[] photos = getResources().getStringArray(R.array.Gallery30879_photo_files);
   		
    	if (position >= 0 && position < photos.length && photos[position] != "")
    		return "Gallery30879/gallery_0/" + photos[position];
    	else
    		return "";
	}
	
//--- Wallpaper and photo export -------------------------------------------------------------

    private void setWallpaperWithPermission()
    {
    	// The rationale dialog uses this field as the request code, while the direct request
    	// passes a literal 2, and onRequestPermissionsResult only handles 2, so all three values
    	// must stay equal.
    	storagePermissionRequest = 2;
    	
    	if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
		        // Cancel does nothing; only OK goes on to the system permission request.
		        showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery30879_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequest);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
		        });
			}
			else
			{
				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

	        	// Result callback is onRequestPermissionsResult
			}
		}
		else
		{
			// Permission already granted

			setAsWallpaper(pager.getCurrentItem());
		}
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	// Other request codes go to the base class.
    	if (requestCode != 2)
    	{
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		return;
    	}
    	
    	// An empty result array, as when the request is interrupted, is treated as not granted.
    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    		setAsWallpaper(pager.getCurrentItem());
    }
    
	private void setAsWallpaper(int position)
    {
		if (wallpaperEnabled)
		{
	    	// On these platform versions, or when the fallback offers a chooser, the
	    	// export-and-chooser path is used; otherwise the asset is streamed straight to
	    	// WallpaperManager.
	    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.supportsChooser())
	    		setPictureAs(position);
	    	else
	    	{
	    		String photoPath = getPhotoPath(position);
	    		if (photoPath != "")
	    		{
	    			// The wallpaper-changed receiver reports success while this flag is set
	    			
	    			try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
	    				// Set before setStream so the wallpaper-changed broadcast that follows
	    				// finds it true; it is reset on failure so no success toast appears.
	    				wallpaperPending = true;
	    				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	    				wallpaperManager.setStream(inputStream);
	    				
						Analytics.sendEvent("Photo", "Set as wallpaper", photoPath);
						Analytics.trackEvent("Photo", "Set as wallpaper");
						
					} catch (IOException exc) {
						wallpaperPending = false;
		    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	    		}
	    	}
		}
    }
    
    /**
     * Exports a public copy of the photo, finds or creates its media store entry, and offers it to
     * other apps through an ACTION_ATTACH_DATA chooser with read and write URI grants.
     */
    private void setPictureAs(int position)
    {
		if (wallpaperEnabled)
		{
	    	String photoPath = getPhotoPath(position);
	    	if (photoPath != "")
	    	{
	    		Uri photoUri = exportPhoto(position, wallpaperEnabled);
	    		Uri attachmentUri = getMediaStoreUri(this, new File(photoUri.getPath()));
	    		
	    		if (attachmentUri != null)
	    		{
		        	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		        	
		    		intent.setDataAndType(attachmentUri, "image/*");
		    		intent.putExtra("mimeType", "image/*");
		    		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		    		
		    		Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		    		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
					Analytics.sendEvent("Photo", "Set picture as", photoPath);
					Analytics.trackEvent("Photo", "Set picture as");
		    		try {
		    			startActivity(chooserIntent);
		    		} catch (ActivityNotFoundException exc) {
		    			
		    			// No activity handles the chooser, so fall back
		    			
		    			if (WallpaperFallback.isAvailable())
		    				WallpaperFallback.start(this);
		    			else
		    			{
		    				try {
		    					if (photoPath != "")
		    					{
		    						try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
		    							wallpaperPending = true;
		    							WallpaperManager.getInstance(this).setStream(inputStream);
		    							
		    							// Mirrors setAsWallpaper: the flag is set before the
		    							// stream is applied and cleared if opening or applying the
		    							// asset fails.
		    							Analytics.sendEvent("Photo", "Set as wallpaper", photoPath);
		    							Analytics.trackEvent("Photo", "Set as wallpaper");
		    						} catch (IOException ioExc) {
		    							wallpaperPending = false;
		    							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    						}
		    					}
		    				} catch (NullPointerException npe) {
		    				}
		    			}
		    		}
	    		}
	    	}
		}
    }
    
    /**
     * Both buttons share one listener, which tells them apart by the button constant it receives.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener)
    {
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
    			.setPositiveButton(android.R.string.ok, listener)
    			.setNegativeButton(android.R.string.cancel, listener)
    			.create()
    			.show();
    }
    
	/**
	 * Copies the asset into a fixed subfolder of the public Pictures directory, giving it a free
	 * name, and asks the media scanner to index it. For wallpaper the base name becomes
	 * "wallpaper" and the asset's extension is kept, so "sea.png" is saved as wallpaper.png, or
	 * wallpaper1.png if that name is taken.
	 */
	private Uri exportPhoto(int position, boolean forWallpaper)
	{
		Uri copiedFileUri = null;
		
    	String photoPath = getPhotoPath(position);
    	if (photoPath != "")
    	{
    		Uri photoUri = Uri.parse(photoPath);
    		if (photoUri != null)
    		{
    			String fileName = photoUri.getLastPathSegment();
    			String suffix = fileName.substring(fileName.lastIndexOf("."));	
    			
    			if (forWallpaper)
    			{
	    			if (fileName != null && !"".equals(fileName))
	    			{
						suffix = fileName.substring(fileName.lastIndexOf("."));	
						fileName = "wallpaper";
	    			}
	    			else
	    			{
	    				fileName = "wallpaper";
	    				suffix = ".jpg";
	    			}
    			}
    			else
	    			if (fileName == null || "".equals(fileName))
	    			{
	    				fileName = "image";
	    				suffix = ".jpg";
	    			}
   				
   				File publicDirectory = null;

	    		// Uses the public Pictures directory API where it exists, and otherwise builds the
	    		// same path under external storage.
	    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		    		publicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Happy Wallpapers");
	    		else
		    		publicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Happy Wallpapers");
		    	
    			if (!publicDirectory.exists())
    				publicDirectory.mkdirs();
    			
    			String uniquePath = publicDirectory.getAbsolutePath();
    			
    			if (uniquePath != null)
    				uniquePath = uniqueFilePath(uniquePath, fileName, suffix);
    			
    			Uri copiedUri = (uniquePath != null) ? Uri.parse(uniquePath) : null;
    			File copiedFile = (copiedUri != null) ? new File(copiedUri.getPath()) : null;
    			
    			if (copiedFile != null)
    			{
    				try
    				{
    	   	    		AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
    	   	    		copyAssetToFile(fd, copiedFile);
    	   	    		
    					// The scan request lets the media store learn about the new file, which
    					// getMediaStoreUri then looks up by path.
    					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedUri));
    				}
    				catch (IOException exc)
    				{
						exc.printStackTrace();
						copiedFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    				}
    			}
    			
    			// The URI is returned even when the copy failed; a partial copy is removed first,
    			// so no media store row is made for it.
    			copiedFileUri = copiedUri;
    		}
    	}
			
		return copiedFileUri;
	}

	/**
	 * Looks up the image row whose _data column equals the file's absolute path and returns its
	 * content URI, for example id 42 gives EXTERNAL_CONTENT_URI/42. With no match it inserts a
	 * row, but only if the file exists, and returns null otherwise. The cursor is closed on both
	 * branches.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		String path = file.getAbsolutePath();
		
		Cursor cursor = context.getContentResolver().query(
				Images.Media.EXTERNAL_CONTENT_URI, new String[] { Images.Media._ID }, "_data=? ",
				new String[] { path }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		
		if (cursor != null)
			cursor.close();
		
		// Need the file to exist physically in order to add a record
		
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(Images.Media.DATA, path);
			return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		return null;
	}

	/**
	 * Buffered 8 KB copy from the asset descriptor to the target file; both streams are closed in
	 * the finally block, and any IOException is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile, File targetFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			int read;
			while(( read = in.read(buf)) != -1)
					out.write(buf, 0, read);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}catch(IOException exc)
			{
				exc.printStackTrace();
				throw exc;
			}
		}
	}

	private static String uniqueFilePath(String publicDirectory, String fileName, String suffix)
	{
    	String localFile = fileName + suffix;
    	File file = new File(publicDirectory, localFile);
    	
    	int count = 0;
    	while (file.exists())
    	{
    		count++;
    		localFile = fileName + count + suffix;
    		file = new File(publicDirectory, localFile);
    	}

    	return "file://" + publicDirectory + File.separator + localFile;
	}
	
    /**
     * Shows the success toast only while a wallpaper change started here is pending, then clears
     * the flag so one change gives one toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {

    	@Override
		public final void onReceive(Context context, Intent intent)
    	{
			if (wallpaperPending)
    		{
    			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    			wallpaperPending = false;
    		}
		}
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Shared between both wallpaper paths, which set it, and the receiver, which clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in source order, and captionsDefault is declared earlier, so this
     * starts from that default; onCreate then overwrites it.
     */
    private boolean captionsVisible = captionsDefault;
    private BitmapLoader bitmapLoader = null;
    /**
     * Set to 2 in setWallpaperWithPermission before any permission request uses it.
     */
    private int storagePermissionRequest;
}
