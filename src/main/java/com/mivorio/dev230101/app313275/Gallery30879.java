/*
 * Shows the photos bundled as assets under Gallery30879/gallery_0/ in a RecyclerView grid of
 * square thumbnails, and reacts to taps and long presses on them. A tap sends the adapter position
 * through onIndexChanged to a detail activity. A long press builds a context menu whose item id is
 * that same position and whose group picks the action: set the photo as wallpaper, or share it
 * through a content URI. Setting a wallpaper first needs write access to external storage, and
 * pendingItemPosition keeps the chosen position while the permission request is pending; the photo
 * is then copied into the public Pictures folder, registered in MediaStore and offered through an
 * ACTION_ATTACH_DATA chooser, or else written straight to WallpaperManager. wallpaperPending links
 * that direct write to the receiver, which is registered in onCreate, removed in onDestroy, and
 * confirms the change with a toast.
 */
package com.mivorio.dev230101.app313275;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery30879 extends MivorioActivity implements OnIndexChangedListener {
	/**
	 * Read once when the class loads and shared with the static ThumbnailHolder, so it decides
	 * both whether the wallpaper menu entry appears and whether the wallpaper handlers act at all.
	 */
	private static boolean canSetWallpaper = !MarketLinkHelper.isWallpaperRestricted();
	private static boolean canShare = true;

	private static ParentChecker parentChecker = new ParentChecker();

    protected RecyclerView recyclerView;

    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;

    // request code used when the permission rationale dialog asks again
    int pendingRequestCode;
    /**
     * Photo index chosen in the context menu. It is kept here because the permission result
     * arrives later in onRequestPermissionsResult, which reads it to go on setting the wallpaper.
     */
    private int pendingItemPosition;

    /**
     * Starts at -1 so that onCreate resolves it through ActivityIdResolver only once per instance.
     */
    int parentId = -1;

    private int lastIndex = -1;

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperChangeReceiver, so only changes that follow such a write produce the success toast.
     * The chooser path never sets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both are computed in onCreate from the display size. They stay 0 when the layout has no
     * recycler view.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;

    private int layoutMode = 1;		// grid (0 =  list, 1 = grid)

    private Uri copyPhotoToPictures(int itemId, boolean isWallpaper) {

    	Uri copyUri = null;
    	File copyFile = null;
    	final String internalPhotoFile = getPhotoPath(itemId);
    	String externalPhotoFile = null;
    	String fileName = "file";
    	String fileExtension = ".jpg";

        if (internalPhotoFile != "") {

            Uri fileUri = Uri.parse(internalPhotoFile);
            if (fileUri != null) {

                fileName = fileUri.getLastPathSegment();
                // The extension includes the dot and starts at the last dot, so a.b.jpg gives
                // .jpg.
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else if ((fileName == null) || ("".equals(fileName))) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }

            	File targetDir;
            	// From Froyo on, the platform supplies the public Pictures directory; older
            	// versions build the same path by hand under external storage.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Happy Wallpapers");
                }
                else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Happy Wallpapers");
                }

                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                String basePath = targetDir.getAbsolutePath();
                if (basePath != null) {
                	externalPhotoFile = uniqueFileUri(basePath, fileName, fileExtension);
                }

                if (externalPhotoFile != null) {
                    copyUri = Uri.parse(externalPhotoFile);
                    if (copyUri != null) {
                        copyFile = new File(copyUri.getPath());
                    }
                }
            }
        }

        if (copyFile != null) {
            try {
                // AssetManager.openFd only works for assets stored uncompressed in the package.
                // Otherwise it throws, and a partial copy is removed so no media row is made for it.
                AssetFileDescriptor inputFD = getResources().getAssets().openFd(internalPhotoFile);
                copyStream(inputFD, copyFile);

                // Asks the media scanner to index the new file so that the copy is added to the
                // media store.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri));
            }
            catch (IOException e) {
                e.printStackTrace();
                copyFile.delete();
                Toast.makeText(Gallery30879.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return copyUri;
    }

    /**
     * Returns the MediaStore images URI for file. That is the existing row whose _data column
     * equals the file's absolute path; failing that, a newly inserted row if the file exists;
     * otherwise null. Looking up first means repeated calls for the same path reuse one row.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {

        Uri retVal = null;
        final String filePath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { filePath }, null);
        if ((cursor != null) && cursor.moveToFirst()) {
            int existingId = cursor.getInt(cursor.getColumnIndex("_id"));
            retVal = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(existingId));
        }
        else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            retVal = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches, after its id has been read.
        if (cursor != null) {
            cursor.close();
        }
        return retVal;
    }

    private static String uniqueFileUri(String basePath, String filename, String extension) {

    	String fileName = filename + extension;

    	File file = new File(basePath, fileName);

    	int duplicateCount = 0;
        while (file.exists()) {
        	duplicateCount++;
            fileName = filename + duplicateCount + extension;
            file = new File(basePath, fileName);
        }

        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes to dest in 8 KiB chunks until read returns -1. Any IOException is
     * logged and rethrown so that the caller can delete the partial file. An existing dest is
     * overwritten.
     */
    private static void copyStream(AssetFileDescriptor asset, File dest)
    throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Both streams are closed whether the copy finished or threw; a failure while closing
            // is rethrown as well.
            try {
                if (in  != null) in.close();
                if (out != null) out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an item index to its asset path by adding the prefix to the matching entry of
     * Gallery30879_photo_files. The index is an adapter position counted over
     * Gallery30879_photo_index_files, so both arrays must list the photos in the same order and
     * this one must be at least as long, or the lookup goes out of bounds.
     */
    private String getPhotoPath(int itemId) {
    	String photoPath = "";
    	String[] photoFiles = getResources().getStringArray(R.array.Gallery30879_photo_files);

    	if (photoFiles[itemId] != "") {
            photoPath = "Gallery30879/gallery_0/" + photoFiles[itemId];
        }
    	return photoPath;
    }

	/**
	 * Does nothing unless wallpapers are allowed. From Gingerbread on, or when WallpaperFallback
	 * asks for it, the picture goes to a chooser through setPictureAs. Otherwise the asset stream
	 * is written directly with WallpaperManager and analytics record the event.
	 */
	private void setAsWallpaper(int itemId) {
        if (canSetWallpaper) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useSetAsChooser()) {
                setPictureAs(itemId);
            }
        	else {

    			String photoPath = getPhotoPath(itemId);
    			if (photoPath != "") {
    		        try (InputStream wallpaper = getResources().getAssets().open(photoPath)) {
    	                // Set before setStream so that the wallpaper-changed broadcast following
    	                // the write finds it; an IOException resets it.
    	                wallpaperPending = true;
    	                WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(wallpaper);

                        Analytics.sendEvent("Photo", "Set as wallpaper", photoPath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
    	            }
    		        catch (IOException ioException) {
    	                wallpaperPending = false;
    	                Toast.makeText(Gallery30879.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    	            }
    			}
            }
        }
    }

    /**
     * Copies the photo to shared storage, gets a MediaStore URI for the copy and starts an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. If no activity can
     * handle the chooser, WallpaperFallback is shown when available; otherwise the asset is
     * written straight to WallpaperManager, as in setAsWallpaper.
     */
    private void setPictureAs(int itemId) {
        if (canSetWallpaper) {

			String photoPath = getPhotoPath(itemId);
			if (photoPath != "") {

				// canSetWallpaper is true inside this branch, so the copy is always named
				// wallpaper plus the asset's extension.
				Uri copiedImageUri = copyPhotoToPictures(itemId, canSetWallpaper);
				Uri externalImageUri = findOrInsertMediaUri(this,new File(copiedImageUri.getPath()) );
				if (externalImageUri != null) {

	                String mimeType = "image/*";
	                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                intent.setDataAndType(externalImageUri, mimeType);
	                intent.putExtra("mimeType", mimeType);
	                // These grants let the chosen app read and write the media URI it receives.
	                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
	                				Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

	                Intent target = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	                Analytics.sendEvent("Photo", "Set picture as", photoPath);
                    Analytics.trackEvent("Photo", "Set picture as");

	        		try {
	        			startActivity(target);
	                }
	        		catch (ActivityNotFoundException e) {
	                	if (WallpaperFallback.isAvailable()) {
	                    	WallpaperFallback.show(this);
	                	}
	                	else {
	                		try {
	                			if (photoPath != "") {
	                		        try (InputStream wallpaper = getResources().getAssets().open(photoPath)) {
	                	                wallpaperPending = true;
	                	                WallpaperManager manager = WallpaperManager.getInstance(this);
	                                    manager.setStream(wallpaper);

	                                    Analytics.sendEvent("Photo", "Set as wallpaper", photoPath);
	                                    Analytics.trackEvent("Photo", "Set as wallpaper");
	                	            }
	                		        catch (IOException ioException) {
	                	                wallpaperPending = false;
	                	                Toast.makeText(Gallery30879.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                	            }
	                			}

	                		}
	                		catch (NullPointerException e2) { }
	                	}
	                }
	        	}
        	}
        }
    }

	@Override
	public final void onIndexChanged(int position) {
		try {
			Class contentClass = Class.forName("com.mivorio.dev230101.app313275.Gallery30879_Content");
			Intent content = new Intent(this, contentClass);
			content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			content.putExtra("index_position", position);

			IntentLauncher.launch(this, content);
		} catch (ClassNotFoundException exception) {	}
	}

	/*
	 * Set up an adapter to map RecyclerView items
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Holds one thumbnail view and forwards taps and long presses for its adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private OnIndexChangedListener clickListener;

			public ThumbnailHolder(android.view.View itemView, int thumbnailSize,OnIndexChangedListener itemClickListener) {
				super(itemView);

				clickListener = itemClickListener;
				itemView.setOnClickListener(this);
				// With neither action allowed there is nothing to show, so no context menu
				// listener is attached.
				if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Forces a square image of thumbnailSize by thumbnailSize. These LinearLayout
					// parameters require the entry layout to place the image inside a
					// LinearLayout.
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(imageParams);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// The adapter position becomes the menu item id below, and
					// onContextItemSelected reads it back as the photo index. It can be
					// RecyclerView.NO_POSITION, which that method ignores.
					final int itemId = getAdapterPosition();
					clickListener.onIndexChanged(itemId);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {

			    // The menu group encodes the action, and onContextItemSelected switches on it:
			    // group 1 sets the wallpaper and group 3 shares.
			    final int itemId = getAdapterPosition();
			    contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
			}
		}

		private BitmapLoader imageLoader = null;
		private final LayoutInflater inflater;

		/**
		 * Thumbnails come from this array, and its length is the item count. The activity resolves
		 * the same positions against Gallery30879_photo_files.
		 */
		int photoFilesResId = R.array.Gallery30879_photo_index_files;
		String[] photoFiles;
		Resources resources;

		private OnIndexChangedListener itemClickListener;
		private int thumbnailSize;

		public PhotoAdapter(Context context, int thumbnailSize, OnIndexChangedListener itemClickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = BitmapLoader.getInstance(context);
			resources = context.getResources();

			photoFiles = resources.getStringArray(photoFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {

				String photoPath = "Gallery30879/gallery_0/" + photoFiles[position];
				ImageLoadCallback imageHolder = new ImageLoadCallback(thumbnailHolder.thumbnail, photoPath);
				// The tag marks the path this view is waiting for, and the callback is given the
				// same path. When the loader returns a drawable at once, it is shown and the tag
				// is cleared.
				thumbnailHolder.thumbnail.setTag(photoPath);
				BitmapDrawable image = imageLoader.loadDrawable(photoPath, imageHolder);
				if (image != null) {
					thumbnailHolder.thumbnail.setImageDrawable(image);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each new holder gets the adapter's thumbnail size and click listener. The entry
			// layout must contain R.id.thumbnail, or binding skips the image.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, itemClickListener);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

	    boolean handled = false;

	    // The item id is the adapter position set in onCreateContextMenu.
	    int itemId = item.getItemId();
	    if (itemId != RecyclerView.NO_POSITION) {
		    switch (item.getGroupId()) {
	            case 1: {
	                if (canSetWallpaper) {

	                	// The request code and position are stored before any permission prompt,
	                	// so that the rationale dialog and the later result can both pick them up.
	                	pendingRequestCode = 2;
	                	pendingItemPosition = itemId;

	                    if (ContextCompat.checkSelfPermission(
	                    		Gallery30879.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                    		!= PackageManager.PERMISSION_GRANTED) {

	                    	if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery30879.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

	                        	// offer rationale for why permission is needed
	                        	String rationaleStr = getString(R.string.file_save_permission_request);
	                            DialogInterface.OnClickListener dialogCallback = new DialogInterface.OnClickListener() {

	                            	@Override
	                                public final void onClick(DialogInterface dialog, int which) {
	                                    switch (which) {
	                                        // Any other button just closes the dialog without
	                                        // asking again.
	                                        case DialogInterface.BUTTON_POSITIVE: {
	                                            ActivityCompat.requestPermissions(Gallery30879.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
	                                            break;
	                                        }
	                                    }
	                                }
	                            };

	                            new android.support.v7.app.AlertDialog.Builder(Gallery30879.this)
	                                    .setMessage(rationaleStr)
	                                    .setPositiveButton(android.R.string.ok, dialogCallback)
	                                    .setNegativeButton(android.R.string.cancel, dialogCallback)
	                                    .create()
	                                    .show();
	                        } else {
	                            // no rationale for this permission, request permission dialog directly
	                            ActivityCompat.requestPermissions(Gallery30879.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	                        }
	                    } else {
	                        // permission already granted
	                        setAsWallpaper(pendingItemPosition);
	                    }

	                	handled  = true;
					}
					break;
	            }
	            // onCreateContextMenu adds no group 2 item; if one arrives, it is consumed without
	            // any action.
	            case 2: {
	                break;
	            }
	            case 3: {
					if (canShare) {
		            	Intent intent = new Intent(Intent.ACTION_SEND);
		            	intent.setType("image/jpeg");

		    			String photoPath = getPhotoPath(itemId);
		    			if (photoPath != "") {
		                    // The share URI is the provider authority followed by the asset path,
		                    // such as FileAssetProvider/Gallery30879/gallery_0/ plus the file
		                    // name. The type is declared as JPEG whatever the file's extension.
		                    Uri shareUri = Uri.parse("content://com.mivorio.dev230101.app313275.provider.FileAssetProvider/".concat(photoPath));

							intent.putExtra(Intent.EXTRA_STREAM, shareUri);

							intent = Intent.createChooser(intent, getString(R.string.share_using));
		    			}
		    			else {
		    			    intent = null;
		    			}

		            	if (intent != null) {
		                    startActivity(intent);
		                }
	                }
	                break;
	            }
	            default: {
	                return super.onContextItemSelected(item);
	            }
	        }
		    // Groups 1 to 3 end here and count as handled even when their action was skipped;
		    // unknown groups have already gone to the superclass above.
		    handled = true;
	    }

	    // handled is false only for a NO_POSITION item, which then goes to the superclass.
	    if (handled) {
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered for the activity's whole life and unregistered in onDestroy, so each created
		// instance holds exactly one registration.
		IntentFilter wallpaperChange = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChange);

		if (parentId == -1) {
            parentId = ActivityIdResolver.resolve(this);
        }

		setToolbarTitle(R.string.Gallery30879_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			// Check if width of screen is divisible by image size,
			// and add 1 if remainder indicates no room for edge images
			thumbnailSize = Math.min((display.getWidth()/3), (display.getHeight()/3));
			// Example: a 1000 by 900 display gives min(333, 300) = 300 and 1000 / 300 = 3 columns;
			// 3.33 is more than 3, so there are 4 columns and thumbnails become 1000 / 4 = 250. A
			// 1080 by 1920 display divides evenly into 3 columns of 360.
			spanCount = display.getWidth() / thumbnailSize;
			double remainderDouble = display.getWidth()/(double)thumbnailSize;
	        if (spanCount < remainderDouble) {
	            spanCount++;
	        }
	        // Have determined number of columns, now use that to get accurate image size
			thumbnailSize = display.getWidth()/spanCount;

	        recyclerView.setHasFixedSize(true);

	        // GridLayoutManager extends LinearLayoutManager, so one variable can hold either; any
	        // mode other than 1 ends up as a vertical list.
	        LinearLayoutManager layoutManager;
	        switch (layoutMode) {
				case 0: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
				}
			}
	        this.layoutManager = layoutManager;
	        recyclerView.setLayoutManager(this.layoutManager);

	        // The activity itself is the click listener, so taps arrive in onIndexChanged.
	        photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

			// The spacing decoration is added only in grid mode.
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
			}
	        recyclerView.setAdapter(photoAdapter);
		}

		LinearLayout contentAdLayout  = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
	    // After the superclass's delayed-load handling, repeats the ad load from onCreate into the
	    // same container.
	    super.onDelayedAdLoad();

	    final LinearLayout contentAdLayout  = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Pairs with the registration in onCreate; unregistering a receiver that was never
	    // registered throws IllegalArgumentException.
	    unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
	    super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

	    switch (requestCode) {
	        // Both request paths of the wallpaper menu entry use code 2. On a grant the stored
	        // position is set as wallpaper; on a denial nothing happens.
	        case 2:
	        {
	            // If request is cancelled, the result arrays are empty.
	            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

		            // granted
	                setAsWallpaper(pendingItemPosition);
	            }

	            break;
	        }
	        default: {
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	}

	@Override
	public void onResume() {
	    super.onResume();
	}

	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	public void onStop() {
	    super.onStop();
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a write this activity started shows the toast. The flag is then cleared, so a
			// later unrelated wallpaper change stays silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
	        }
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery30879_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the static ParentChecker shared by all instances, passing this activity and
		// the key material.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		// The layout must provide R.id.recycler and R.id.contentAdLayout, which onCreate and
		// onDelayedAdLoad look up. Without the recycler, onCreate sets up no list.
		setContentView(R.layout.photo_index_main);
	}
}
