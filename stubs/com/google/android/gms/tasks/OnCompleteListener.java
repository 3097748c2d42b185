// Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener (Play services
// is not available on these machines): called once a Task has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
