/*
 * Builder that starts from the FlagMessage default instance; FlagMessage returns this type as its
 * builder.
 */
package com.google.android.gms.internal.consent_sdk;

public final class DebugInfoMessage extends MessageBuilder implements MessageLiteOrBuilder {

    DebugInfoMessage(FlagParams params) {
        super(FlagMessage.getDefaultInstance());
    }

}
