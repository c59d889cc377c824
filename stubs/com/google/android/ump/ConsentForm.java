package com.google.android.ump;

/** Stand-in for Google's User Messaging Platform (UMP): the consent form's dismissal callback. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
