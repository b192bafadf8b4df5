package app.helpers;

import java.util.Random;

/**
 * Number helpers.
 */
public class NumberUtils {

    private static final NumberUtils INSTANCE = new NumberUtils();

    private final Random random = new Random();

    public static NumberUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A random whole number from min to max, both included.
     */
    public int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
