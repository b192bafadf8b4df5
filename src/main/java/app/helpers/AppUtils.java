package app.helpers;

/**
 * Small shared helpers for strings, messages and error reports.
 */
public class AppUtils {

    private static final AppUtils INSTANCE = new AppUtils();

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * "" for null or blank text, else the text itself.
     */
    public String ensureNotBlank(String value) {
        return isNotBlank(value) ? value : "";
    }
}
