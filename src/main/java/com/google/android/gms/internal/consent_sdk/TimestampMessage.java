/*
 * Defines a message type holding a bit field and a millisecond time, registered with
 * GeneratedMessageLite through a default instance made when the class loads.
 * TimestampMessageBuilder starts from this same instance.
 */
package com.google.android.gms.internal.consent_sdk;

public final class TimestampMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TimestampMessage DEFAULT_INSTANCE;
    private int bitField0;
    private long timeMillis;

    static {
        TimestampMessage timestampMessage = new TimestampMessage();
        DEFAULT_INSTANCE = timestampMessage;
        GeneratedMessageLite.registerDefaultInstance(TimestampMessage.class, timestampMessage);
    }

    private TimestampMessage() {
    }

    static TimestampMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Selector 1 returns byte 1, 3 message info, 4 a new instance, 5 a
        // TimestampMessageBuilder, 6 the default; others throw NullPointerException.
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 4:
                return new TimestampMessage();
            case 5:
                return new TimestampMessageBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
