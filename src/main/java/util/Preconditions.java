package util;

import kotlin.Function;

public abstract class Preconditions {
    /**
     * One shared no-op function instance, usable wherever a Function is required.
     */
    public static final Function EMPTY = new Noop();

    /**
     * Zero counts as invalid, e.g. requirePositive(0, "size") throws "size > 0 required but it was
     * 0".
     */
    public static int requirePositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    public static final class Noop implements Function {
    }
}
