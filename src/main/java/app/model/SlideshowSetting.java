/*
 * Maps slideshow settings to integer codes that are not contiguous, since 3 to 6 are unused.
 */
package app.model;

public enum SlideshowSetting {
    NONE(0),
    SHUFFLE_IMG(1),
    CATEGORIES_ANIMATION(2),
    DURATION_ANIMATION(7),
    IMAGE_DISPLAY_DURATION(8);

    public final int value;

    SlideshowSetting(int value) {
        this.value = value;
    }

    public static SlideshowSetting[] all() {
        return new SlideshowSetting[]{NONE, SHUFFLE_IMG, CATEGORIES_ANIMATION, DURATION_ANIMATION, IMAGE_DISPLAY_DURATION};
    }

    /**
     * Returns the constant whose code equals the argument, or NONE if none does. So fromValue(4)
     * and fromValue(0) both return NONE.
     */
    public static SlideshowSetting fromValue(int value) {
        for (SlideshowSetting slideshowSetting : SlideshowSetting.values()) {
            if (value == slideshowSetting.getValue()) {
                return slideshowSetting;
            }
        }

        return NONE;
    }

    public int getValue() {
        return value;
    }
}
