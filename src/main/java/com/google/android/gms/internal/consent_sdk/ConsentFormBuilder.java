/*
 * Builder whose state starts from the ConsentFormMessage default instance, which makes that class
 * initialize first.
 */
package com.google.android.gms.internal.consent_sdk;

public final class ConsentFormBuilder extends MessageBuilder implements MessageLiteOrBuilder {
    ConsentFormBuilder(ConsentFormParams params) {
        super(ConsentFormMessage.getDefaultInstance());
    }
}
