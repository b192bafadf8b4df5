/*
 * Builds share and e-mail intents and starts them through AppHelper.start, so with no app to take
 * them the call only logs. A path of the app's own files is first turned into a FileProvider
 * content uri, and the receiver is granted read access to it.
 */
package app.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands an image or an e-mail to other apps.
 */
public class IntentHelper {

    private static final IntentHelper INSTANCE = new IntentHelper();

    public static IntentHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A uri without a scheme is a path of the app's own files: it is shared through the app's FileProvider,
     * so that the receiving app can open it.
     */
    public void shareImageUri(Activity activity, Uri uri, String chooserTitle) {
        if (activity == null || uri == null) return;
        // The authority must match the provider declared as the package name plus ".provider"; a
        // file outside that provider's configured folders makes getUriForFile throw.
        Uri shared = uri.getScheme() == null
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(uri.getPath()))
                : uri;
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, shared)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        AppHelper.getInstance().start(activity, Intent.createChooser(send, chooserTitle));
    }

    public void openEmailClient(Activity activity, String cc, String email, String subject, String body) {
        if (activity == null) return;
        // A mailto: uri with no address lets only e-mail apps answer ACTION_SENDTO; the recipient
        // goes in the extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        if (AppUtils.getInstance().isNotBlank(cc)) {
            // CC is added only when given; the To field always holds the one address.
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        AppHelper.getInstance().start(activity, intent);
    }
}
