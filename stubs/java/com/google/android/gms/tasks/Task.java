// Stand-in for Google Play services' Task: an already completed task whose listeners run on the
// main thread, posted as the real one does.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(mResult));
        return this;
    }
}
