// Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, so under
// SDK 35, where it is absent, WallpaperManager cannot load (robolectric/robolectric#11520). This empty class
// lets the shadow load; nothing uses it.
package android.app.wallpaper;

/**
 * Package and name must match exactly, since the shadow's signatures look the class up by that
 * name.
 */
public final class WallpaperDescription {
}
