/*
 * Opens store pages and links in other apps. A store page first tries the market: scheme and, when
 * no app takes it, falls back to the Play Store web page; other intents go through start, so a
 * missing target is logged instead of thrown.
 */
package app.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Leaves the app for the store page of a package, or for a link.
 */
public class AppHelper {

    private static final AppHelper INSTANCE = new AppHelper();

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Leaves for this app's store page, where it can be updated or rated.
     */
    public void exitApp(Activity activity) {
        openStorePage(activity, activity.getPackageName());
    }

    /**
     * Leaves for the store page of the package the app has moved to.
     */
    public void openPackageStorePage(Activity activity, String packageName) {
        // A blank package name falls back to this app's own store page.
        openStorePage(activity, AppUtils.getInstance().isNotBlank(packageName) ? packageName : activity.getPackageName());
    }

    public void openAppStore(Activity activity) {
        if (activity == null) return;
        openStorePage(activity, activity.getPackageName());
    }

    public void openLink(String link, Activity activity) {
        // A null activity or a blank link does nothing.
        if (activity == null || !AppUtils.getInstance().isNotBlank(link)) return;
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Starts the intent; with no app to take it, only logs.
     */
    void start(Activity activity, Intent intent) {
        // Package-private; IntentHelper also starts its intents through it, so they share this
        // catch.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.getInstance().logMessage("no app for " + intent);
        }
    }
}
