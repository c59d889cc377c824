package com.google.android.gms.internal.consent_sdk;

/**
 * Defines a message type with a bit field and one boolean, registered with GeneratedMessageLite
 * through a default instance created at class load. Its builder type is DebugInfoMessage, which in
 * turn starts from this default instance.
 */
public final class FlagMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final FlagMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled;

    private FlagMessage() {
    }

    static {
        FlagMessage flagMessage = new FlagMessage();
        DEFAULT_INSTANCE = flagMessage;
        GeneratedMessageLite.registerDefaultInstance(FlagMessage.class, flagMessage);
    }

    static FlagMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Selector 1 returns byte 1, 3 message info, 4 a new instance, 5 a DebugInfoMessage
        // builder, 6 the default; others throw NullPointerException.
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 4:
                return new FlagMessage();
            case 5:
                return new DebugInfoMessage(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
