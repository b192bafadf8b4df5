package app.helpers;

import java.text.Normalizer;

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

    /**
     * The text without its accent marks: "Hình nền" gives "Hinh nen".
     */
    public String removeAccents(String value) {
        String plain = Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replace('đ', 'd').replace('Đ', 'D');
    }
}
