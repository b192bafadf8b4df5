/*
 * Maps tag kinds to integer codes and back.
 */
package app.model;

public enum TagType {
    NONE(0),
    ALB(1),
    WEEK(4),
    TAG_SPECIAL(3),
    TAG_NORMAL(2);

    public final int value;

    TagType(int value) {
        this.value = value;
    }

    public static TagType[] all() {
        return new TagType[]{NONE, ALB, WEEK, TAG_SPECIAL, TAG_NORMAL};
    }

    /**
     * An unknown code resolves to NONE, so fromValue(9) yields NONE, the same result as
     * fromValue(0).
     */
    public static TagType fromValue(int value) {
        for (TagType tagType : TagType.values()) {
            if (value == tagType.getValue()) {
                return tagType;
            }
        }

        return NONE;
    }

    public int getValue() {
        return value;
    }
}
