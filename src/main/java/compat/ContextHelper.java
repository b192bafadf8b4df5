/*
 * Static pass-throughs to ContextCompat for colors, drawables and receiver registration, so
 * callers never branch on the API level themselves.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Context lookups that work on every API level (ContextCompat).
 */
public final class ContextHelper {

    /**
     * Private so that no instance is made; the class is used only through its static methods.
     */
    private ContextHelper() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** flags: ContextCompat.RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED (4). */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // flags reach ContextCompat unchanged, and ContextCompat picks the platform call that fits
        // the running API level.
        ContextCompat.registerReceiver(context, receiver, filter, flags);
    }
}
