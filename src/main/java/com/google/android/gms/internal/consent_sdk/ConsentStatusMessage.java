/*
 * Defines a message type with a ConsentStatus, a bit field and a millisecond timestamp, wired into
 * GeneratedMessageLite. The class initializer creates and registers the single default instance,
 * and dynamicMethod hands the base class that instance, fresh empty instances,
 * ConsentStatusBuilder objects or message info.
 */
package com.google.android.gms.internal.consent_sdk;

public final class ConsentStatusMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ConsentStatusMessage DEFAULT_INSTANCE;
    private ConsentStatus status;
    private int bitField0;
    private long timestampMillis;

    private ConsentStatusMessage() {
    }

    static {
        ConsentStatusMessage consentStatusMessage = new ConsentStatusMessage();
        DEFAULT_INSTANCE = consentStatusMessage;
        GeneratedMessageLite.registerDefaultInstance(ConsentStatusMessage.class, consentStatusMessage);
    }

    static ConsentStatusMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Selector 1 returns byte 1, 3 message info, 4 a new empty message, 5 a builder, 6 the
        // shared default; every other value throws NullPointerException.
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return new ConsentStatusMessage();
            case 5:
                return new ConsentStatusBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
