// Stand-in for Play Core's Task: finished when made, so each listener is called at once.
package com.google.android.play.core.tasks;

import java.util.function.Consumer;

public class Task<T> {

    private final T result;
    private final boolean successful;

    public Task(T result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public void addOnCompleteListener(Consumer<Task<T>> listener) {
        listener.accept(this);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }
}
