/*
 * Builder whose state starts from the ResponseMessage default instance, which makes that class
 * initialize first.
 */
package com.google.android.gms.internal.consent_sdk;

public final class ResponseMessageBuilder extends MessageBuilder implements MessageLiteOrBuilder {
    ResponseMessageBuilder(ResponseParams params) {
        super(ResponseMessage.getDefaultInstance());
    }
}
