/*
 * Builder whose state starts from the TimestampMessage default instance, which makes that class
 * initialize first.
 */
package com.google.android.gms.internal.consent_sdk;

public final class TimestampMessageBuilder extends MessageBuilder implements MessageLiteOrBuilder {

    TimestampMessageBuilder(TimestampParams params) {
        super(TimestampMessage.getDefaultInstance());
    }

}
