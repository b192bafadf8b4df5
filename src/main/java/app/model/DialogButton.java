/*
 * Gives each dialog button a fixed integer code; the codes run 2, 1, 0 in declaration order.
 */
package app.model;

public enum DialogButton {
    KEY_POSITIVE_BUTTON(2),
    KEY_CANCEL(1),
    KEY_NEGATIVE_BUTTON(0);

    public final int value;

    DialogButton(int value) {
        this.value = value;
    }

    public static DialogButton[] all() {
        return new DialogButton[]{KEY_POSITIVE_BUTTON, KEY_CANCEL, KEY_NEGATIVE_BUTTON};
    }
}
