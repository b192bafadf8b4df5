/*
 * Gives each sort order a fixed integer code. It has no reverse lookup, and all() follows
 * declaration order rather than numeric order.
 */
package app.model;

public enum SortOrder {
    KEY_TOP(2),
    KEY_BOOKMARK(3),
    KEY_WEEK(5),
    KEY_HISTORY(4),
    KEY_RANDOM(1),
    KEY_NEWEST(0);

    public final int value;

    SortOrder(int value) {
        this.value = value;
    }

    public static SortOrder[] all() {
        return new SortOrder[]{KEY_TOP, KEY_BOOKMARK, KEY_WEEK, KEY_HISTORY, KEY_RANDOM, KEY_NEWEST};
    }

    public int getValue() {
        return value;
    }
}
