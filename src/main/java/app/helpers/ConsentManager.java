/*
 * Wraps the UMP consent information of one activity. requestConsentUpdate refreshes the consent
 * status and, when that succeeds, loads and shows the consent form if one is required. On both the
 * failure path and the form path, the stored callback gets the outcome as a FormError that may be
 * null. canRequestAds and isPrivacyOptionsRequired only read the status held by
 * ConsentInformation, so they reflect the last completed update.
 */
package app.helpers;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    public final ConsentInformation consentInformation;
    public final Activity activity;
    public ConsentCallback consentCallback;

    public interface ConsentCallback {
        void onConsentResult(FormError error);
    }

    public ConsentManager(Activity activity) {
        this.activity = activity;
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }


    public void requestConsentUpdate(ConsentCallback callback) {
        // With no callback nothing is requested, so consentCallback is already set before either
        // listener below can run.
        if (callback == null) {
            return;
        }
        // Kept in a field because showConsentFormIfRequired reads it later. A newer call replaces
        // it, so results then go to the newest callback.
        this.consentCallback = callback;
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity).build();
        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // On a failed update the error goes straight to the callback and no form is shown.
        consentInformation.requestConsentInfoUpdate(
                activity,
                consentRequestParameters,
                () -> showConsentFormIfRequired(),
                consentCallback::onConsentResult
        );
    }

    private void showConsentFormIfRequired() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                consentCallback::onConsentResult
        );
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Uses the activity passed in, not the one given to the constructor.
     */
    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }

}
