/*
 * Builder whose state starts from the PreferenceMessage default instance, which makes that class
 * initialize first.
 */
package com.google.android.gms.internal.consent_sdk;

public final class PreferenceMessageBuilder extends MessageBuilder implements MessageLiteOrBuilder {

    PreferenceMessageBuilder(PreferenceParams params) {
        super(PreferenceMessage.getDefaultInstance());
    }

}
