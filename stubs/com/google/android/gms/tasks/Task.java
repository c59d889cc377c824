package com.google.android.gms.tasks;

/** Stand-in for Google Play services Tasks: the result of an asynchronous operation. */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    /** The listener runs on the main thread, after the task completed. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
