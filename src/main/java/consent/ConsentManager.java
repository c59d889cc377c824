package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.billing.AppPrefs;

/**
 * Gathers the user's ad consent through Google's User Messaging Platform. The first request shows
 * the consent form when consent is required; once consent was given, a request shows the privacy
 * options form again. A form that closed without error is recorded with AppPrefs.setConsentShown.
 */
public class ConsentManager {
    private static ConsentManager instance;

    public interface OnConsentGatheringCompleteListener {
        /** A null error means the flow ended without one. */
        void consentGatheringComplete(FormError error);
    }

    private ConsentManager() {
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void requestConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> showForm(activity, consentInformation, listener),
                listener::consentGatheringComplete);
    }

    private void showForm(Activity activity, ConsentInformation consentInformation,
                          OnConsentGatheringCompleteListener listener) {
        if (consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> onFormDismissed(activity, listener, error));
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> onFormDismissed(activity, listener, error));
        }
    }

    private void onFormDismissed(Activity activity, OnConsentGatheringCompleteListener listener, FormError error) {
        if (error == null) {
            AppPrefs.setConsentShown(activity.getApplicationContext(), true);
        }
        listener.consentGatheringComplete(error);
    }
}
