package com.mivorio.dev230101.app313275;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This provider serves files from the assets folder. The path of the requested URI, without
 * its leading slash, is taken as a path relative to the assets folder.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // get the relative path to the asset
        String relativePath = uri.getPath().substring(1);
        if (relativePath == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        // try to open the asset
        try {
            // AssetManager.openFd only opens assets stored uncompressed; others throw IOException
            // and surface as FileNotFoundException.
            return assetManager.openFd(relativePath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // get the relative path to the asset
        String relativePath = uri.getPath().substring(1);
        if (relativePath == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        // try to open the asset
        try {
            return assetManager.openFd(relativePath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {

        // get the relative path to the asset
        String relativePath = uri.getPath().substring(1);

        // open file to get the file length
        long length = 0;
        // Length stays 0 both when the asset cannot be opened and when it is empty, so either case
        // drops the _size column below.
        if (relativePath != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(relativePath);
                if (fd != null) {
                    length = fd.getLength();
                    // The descriptor is opened only to read its length and is closed at once; the
                    // cursor keeps no handle.
                    fd.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        // describe the asset; the size column is left out when the length is unknown
        String[] columns = (length == 0)
                ? new String[]{
                "_display_name",
                "mime_type",
                "_data"}
                : new String[]{
                "_display_name",
                "_size",
                "mime_type",
                "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Row values must follow the column order chosen above, e.g. name, 2048, "image/jpeg",
        // name when the length is 2048. The _data column holds the last path segment, not a file
        // system path.
        cursor.addRow((length == 0)
                ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
