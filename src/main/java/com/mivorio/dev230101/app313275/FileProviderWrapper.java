/*
 * Extends the support library FileProvider without overriding anything, so it inherits all of its
 * behavior.
 */
package com.mivorio.dev230101.app313275;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
