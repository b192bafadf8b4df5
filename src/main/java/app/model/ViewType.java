/*
 * Maps list item view types to integer codes and back.
 */
package app.model;

public enum ViewType {
    CONTENT(0),
    TITLE(1),
    AD(2);

    public final int value;

    ViewType(int value) {
        this.value = value;
    }

    public static ViewType[] all() {
        return new ViewType[]{CONTENT, TITLE, AD};
    }

    /**
     * The fallback is TITLE, not the zero-coded CONTENT, so fromValue(3) returns TITLE.
     */
    public static ViewType fromValue(int value) {
        for (ViewType viewType : ViewType.values()) {
            if (value == viewType.getValue()) {
                return viewType;
            }
        }

        return TITLE;
    }

    public int getValue() {
        return value;
    }
}
