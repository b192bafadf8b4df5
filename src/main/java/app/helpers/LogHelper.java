/*
 * Writes every message to Logcat under one tag, at debug or error level; String.valueOf turns a
 * null message into "null" so Log never receives null.
 */
package app.helpers;

import android.util.Log;

/**
 * The app's log: messages at debug level, errors at error level, under one tag.
 */
public class LogHelper {

    private static final String TAG = "animewallpapers";
    private static final LogHelper INSTANCE = new LogHelper();

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void logMessage(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void reportError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
