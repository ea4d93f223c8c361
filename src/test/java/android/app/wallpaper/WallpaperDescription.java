/*
 * Fills a gap of the test host: Robolectric 4.18.1 on sdk 35 cannot initialise WallpaperManager
 * unless this class exists. Empty, and on the test class path only.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
