// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks (Play services is not
// available on these machines): makes completed Tasks.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        // The result is dropped.
        return new Task<>(true);
    }
}
