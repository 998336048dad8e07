// Stand-in for the Google Play services Tasks API (com.google.android.gms:play-services-tasks), used by the Firebase Instance ID stand-in.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

//a task that has already finished successfully with its result
public class Task<TResult> {

    private final TResult result;

    private Task(TResult result) {
        this.result = result;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    //like the real API, the listener is called later on the main thread
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
