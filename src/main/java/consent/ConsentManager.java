package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.billing.AppPrefs;

/**
 * Gathers the user's ad consent through Google's User Messaging Platform. Gathering (at start)
 * shows the consent form when consent is required; a request from the settings shows the privacy
 * options form again once consent was given. A form that closed without error is recorded with
 * AppPrefs.setConsentShown.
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

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        update(activity, false, listener);
    }

    public void requestConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        update(activity, true, listener);
    }

    private void update(Activity activity, boolean privacyOptions, OnConsentGatheringCompleteListener listener) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> showForm(activity, privacyOptions && consentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED, listener),
                listener::consentGatheringComplete);
    }

    private void showForm(Activity activity, boolean privacyOptions, OnConsentGatheringCompleteListener listener) {
        if (privacyOptions) {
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
