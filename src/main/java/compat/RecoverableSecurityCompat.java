package compat;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

/**
 * Gives the action that lets the user grant access after a RecoverableSecurityException (API 29+).
 */
public final class RecoverableSecurityCompat {
    private RecoverableSecurityCompat() {
    }

    public static RemoteAction asRecoverable(RecoverableSecurityException e) {
        return e.getUserAction();
    }
}
