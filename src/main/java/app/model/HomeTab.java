/*
 * Maps home tabs to integer codes and back.
 */
package app.model;

public enum HomeTab {
    KEY_NEW_VIEW(0),
    KEY_TREND_VIEW(1),
    KEY_CATEGORIES_VIEW(2);

    public final int value;

    HomeTab(int value) {
        this.value = value;
    }

    public static HomeTab[] all() {
        return new HomeTab[]{KEY_NEW_VIEW, KEY_TREND_VIEW, KEY_CATEGORIES_VIEW};
    }

    /**
     * Scans every constant for a matching code. Any unmatched code falls back to KEY_NEW_VIEW, so
     * fromValue(5) returns KEY_NEW_VIEW.
     */
    public static HomeTab fromValue(int value) {
        for (HomeTab homeTab : HomeTab.values()) {
            if (value == homeTab.getValue()) {
                return homeTab;
            }
        }

        return KEY_NEW_VIEW;
    }

    public int getValue() {
        return value;
    }
}
