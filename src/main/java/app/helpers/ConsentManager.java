package app.helpers;

import android.app.Activity;

import r8.b_2;
import r8.d_2;
import r8.e_2;
import r8.f_2;

/**
 * Wraps the consent information for one activity and reports every outcome through a single
 * callback.
 */
public class ConsentManager {
    public final r8.c_2 consentInformation;
    public final Activity activity;
    public ConsentCallback consentCallback;

    public interface ConsentCallback {
        void onConsentResult(e_2 error);
    }

    public ConsentManager(Activity activity) {
        this.activity = activity;
        this.consentInformation = f_2.a(activity);
    }

    public boolean canRequestAds() {
        return consentInformation.b();
    }


    public void gatherConsent(ConsentCallback callback) {
        // A null callback makes no request and leaves any earlier callback in place.
        if (callback == null) {
            return;
        }
        this.consentCallback = callback;
        r8.a_2 debugSettings = new r8.a_2.a_3(activity).a();
        d_2 consentRequestParameters = new d_2.a_2()
                .b(debugSettings)
                .a();

        // On success the form step runs. Its result and any request error both arrive at
        // consentCallback.
        consentInformation.c(
                activity,
                consentRequestParameters,
                () -> showConsentFormIfRequired(),
                consentCallback::onConsentResult
        );
    }

    private void showConsentFormIfRequired() {
        f_2.b(
                activity,
                consentCallback::onConsentResult
        );
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.a() == r8.c_2.c_3.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, b_2.a_2 listener) {
        f_2.c(activity, listener);
    }

}
