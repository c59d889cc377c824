/*
 * Builder whose state starts from the ConfigMessage default instance, which makes that class
 * initialize first.
 */
package com.google.android.gms.internal.consent_sdk;

public final class ConfigMessageBuilder extends MessageBuilder implements MessageLiteOrBuilder {

    ConfigMessageBuilder(ConfigParams params) {
        super(ConfigMessage.getDefaultInstance());
    }

}
