/*
 * Builder whose state starts from the AdRequestProto default instance, which makes that class
 * initialize first.
 */
package com.google.android.gms.internal.consent_sdk;

public final class AdRequestMessage extends MessageBuilder implements MessageLiteOrBuilder {
    AdRequestMessage(BuilderParams params) {
        super(AdRequestProto.getDefaultInstance());
    }
}
