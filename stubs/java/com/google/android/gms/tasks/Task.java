/*
 * Stand-in for Google Play services' Task (the host's Play services can't be had here): a task that is
 * already complete, successful unless it holds an exception.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
