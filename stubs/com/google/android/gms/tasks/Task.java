/*
 * Part of the Firebase replacement (Firebase is not served here): the Task that Firebase calls return,
 * done by the time it is returned; its listeners are called as they are added.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Runs the listener at once, unlike Play services, which posts it to the main thread.
        listener.onComplete(this);
        return this;
    }
}
