/*
 * Gives each wallpaper target a fixed integer code; all() returns a new array on each call.
 */
package app.model;

public enum WallpaperTarget {
    KEY_LOCK_SCREEN(2),
    KEY_HOME_SCREEN(1),
    KEY_HOME_AND_LOCK_SCREEN(3);

    public final int value;

    WallpaperTarget(int value) {
        this.value = value;
    }

    public static WallpaperTarget[] all() {
        return new WallpaperTarget[]{KEY_LOCK_SCREEN, KEY_HOME_SCREEN, KEY_HOME_AND_LOCK_SCREEN};
    }
}
