/*
 * Defines a message type holding a payload object, a bit field, a numeric consent state and two
 * strings, wired into GeneratedMessageLite. The static initializer builds one default instance and
 * registers it under this class, and dynamicMethod serves that instance, new empty instances,
 * builders and message info to the base class on request.
 */
package com.google.android.gms.internal.consent_sdk;

public final class ConsentInfoMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ConsentInfoMessage DEFAULT_INSTANCE;
    private Object payload;
    private int bitField0;
    /**
     * The strings below start empty rather than null, so a fresh instance never holds null text.
     */
    private int consentState = 0;
    private String vendorId = "";
    private String policyVersion = "";

    private ConsentInfoMessage() {
    }

    static {
        ConsentInfoMessage consentInfoMessage = new ConsentInfoMessage();
        DEFAULT_INSTANCE = consentInfoMessage;
        GeneratedMessageLite.registerDefaultInstance(ConsentInfoMessage.class, consentInfoMessage);
    }

    static ConsentInfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Selector 1 returns byte 1, 3 returns message info built from the default instance, 4 a
        // new empty message, 5 a ConsentInfoBuilder, 6 the shared default; any other value throws
        // NullPointerException.
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 4:
                return new ConsentInfoMessage();
            case 5:
                return new ConsentInfoBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
