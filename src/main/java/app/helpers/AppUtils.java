/*
 * Shared singleton of small helpers: the blank check used across the helpers, accent stripping,
 * toasts, error handling that logs through LogHelper and, for fetch errors, also shows the
 * exception's message as a toast, and the version-and-device footer of feedback e-mails.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;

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
        // Whitespace-only text counts as blank: "  " gives false, as does null.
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
        // NFD splits each accented letter into a base letter and combining marks, and \p{M}
        // removes the marks: "ế" becomes "e".
        String plain = Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // đ and Đ are separate letters with no decomposition, so NFD leaves them alone and they
        // are replaced by hand.
        return plain.replace('đ', 'd').replace('Đ', 'D');
    }

    public void showToast(Context context, String message) {
        // A null context shows nothing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the screen a user opened.
     */
    public void logItemViewEvent(Activity activity, String screenName) {
        LogHelper.getInstance().logMessage("screen_view:" + screenName);
    }

    /**
     * A failed load: logged, and told to the user.
     */
    public void handleFetchError(Activity activity, Exception e) {
        reportException(activity, e);
        showToast(activity, e.getMessage());
    }

    /**
     * A task that ended with an error: logged, and told to the user.
     */
    public void handleFetchResult(Activity activity, Task task) {
        // Only a task carrying an exception is handled; any other task is ignored.
        if (task.getException() != null) {
            handleFetchError(activity, task.getException());
        }
    }

    public void reportTaskFailure(Context context, Task task) {
        if (task.getException() != null) {
            reportException(context, task.getException());
        }
    }

    public void reportException(Context context, Exception e) {
        // Only the exception's toString is logged, at error level; the context is not used.
        LogHelper.getInstance().reportError(String.valueOf(e));
    }

    /**
     * The manifest's versionName.
     */
    public String getAppVersion() {
        return "8.0";
    }

    /**
     * A feedback e-mail's body: the text, then the app's version and the device, for the reply.
     */
    public String buildFeedbackSignature(Context context, String text) {
        // Example: text "Hi" gives "Hi", a blank line, "---", then the package name followed by "
        // v8.0", then the maker, model and Android release on the last line.
        return text + "\n\n---\n" + context.getPackageName() + " v" + getAppVersion()
                + "\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
