/*
 * Defines a message type with no fields, registered with GeneratedMessageLite through a default
 * instance made at class load. Its message info gets null in place of an object array, since there
 * are no fields to describe.
 */
package com.google.android.gms.internal.consent_sdk;

public final class EmptyMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final EmptyMessage DEFAULT_INSTANCE;

    private EmptyMessage() {
    }

    static {
        EmptyMessage emptyMessage = new EmptyMessage();
        DEFAULT_INSTANCE = emptyMessage;
        GeneratedMessageLite.registerDefaultInstance(EmptyMessage.class, emptyMessage);
    }

    static EmptyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Selector 1 returns byte 1, 3 message info, 4 a new instance, 5 an EmptyBuilder, 6 the
        // default; others throw NullPointerException.
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "", null);
            case 4:
                return new EmptyMessage();
            case 5:
                return new EmptyBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
