/*
 * Defines a message type holding one long count and a bit field, registered with
 * GeneratedMessageLite through a default instance created at class load. Unlike its siblings,
 * dynamicMethod builds its message info by constructing RawMessageInfo directly.
 */
package com.google.android.gms.internal.consent_sdk;

public final class CounterMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final CounterMessage DEFAULT_INSTANCE;
    private long count;
    private int bitField0;

    static {
        CounterMessage counterMessage = new CounterMessage();
        DEFAULT_INSTANCE = counterMessage;
        GeneratedMessageLite.registerDefaultInstance(CounterMessage.class, counterMessage);
    }

    private CounterMessage() {
    }

    static CounterMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Selector 1 returns byte 1, 3 message info, 4 a new instance, 5 a CounterBuilder, 6 the
        // default; others throw NullPointerException.
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 4:
                return new CounterMessage();
            case 5:
                return new CounterBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
