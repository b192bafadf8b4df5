/*
 * Gives callers one shared instance with two number helpers. One picks a bounded random int from a
 * single Random kept for the life of the process. The other parses text to a double and turns any
 * bad input into 0.
 */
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
        // nextInt(n) gives 0 to n-1, so min 3 and max 5 call nextInt(3) and return 3, 4 or 5. If
        // max is below min, the bound is zero or less and nextInt throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The number written in the text, or 0 when there is none (null, blank or not a number).
     */
    public double parseNumberFromString(String text) {
        try {
            // trim lets padded text such as " 2.5 " parse. A null text throws NullPointerException
            // on trim, and that is caught below just like a parse failure.
            return Double.parseDouble(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
