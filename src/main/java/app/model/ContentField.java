/*
 * Gives each content field a fixed integer code; all() lists them in declaration order, not
 * numeric order.
 */
package app.model;

public enum ContentField {
    KEY_NONE(0),
    KEY_TITLE(2),
    KEY_CONTENT(1);

    public final int value;

    ContentField(int value) {
        this.value = value;
    }

    public static ContentField[] all() {
        return new ContentField[]{KEY_NONE, KEY_TITLE, KEY_CONTENT};
    }
}
