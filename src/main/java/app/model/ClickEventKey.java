/*
 * Maps each click action to a fixed integer code; all() returns a new array in declaration order.
 * KEY_FOLDER_AUTO_CLICKED and KEY_LIVE_VIDEO_CLICKED both carry 6, so the code alone cannot tell
 * them apart.
 */
package app.model;

public enum ClickEventKey {
    KEY_SET_WALLPAPER_CLICKED(2),
    KEY_SHARE_CLICKED(1),
    KEY_ZOOM_CLICKED(4),
    KEY_BOOKMARK_CLICKED(5),
    KEY_NONE(0),
    KEY_DOWNLOAD_CLICKED(3),
    KEY_FOLDER_AUTO_CLICKED(6),
    KEY_LIVE_VIDEO_CLICKED(6);

    public final int value;

    ClickEventKey(int value) {
        this.value = value;
    }

    public static ClickEventKey[] all() {
        return new ClickEventKey[]{
                KEY_SET_WALLPAPER_CLICKED,
                KEY_SHARE_CLICKED,
                KEY_ZOOM_CLICKED,
                KEY_BOOKMARK_CLICKED,
                KEY_NONE,
                KEY_DOWNLOAD_CLICKED,
                KEY_FOLDER_AUTO_CLICKED,
                KEY_LIVE_VIDEO_CLICKED
        };
    }
}
