/*
 * Rx subscriber base that lets callers poll for the outcome of a stream instead of reacting to it.
 * onStart clears the flags and the error, onCompleted marks success, and onError stores the
 * throwable; both of the last two end by setting isReady. Subclasses supply onNext.
 */
package com.welretia.medical.molexplore.service.api.subscriber;

import android.util.Log;

import org.androidannotations.annotations.EBean;

import rx.Subscriber;

@EBean
public abstract class AbstractSubscriber<T> extends Subscriber<T> {

    private volatile boolean isReady;
    private volatile boolean isSuccess;
    private volatile Throwable ex;

    public boolean isReady(){
        return isReady;
    }

    public boolean isSuccess(){
        return isSuccess;
    }

    public Throwable getError(){
        return ex;
    }

    public void setError(Throwable ex){
        this.ex = ex;
    }

    @Override
    public void onCompleted() {
        isSuccess = true;
        // Set last so a poller that sees isReady also sees the success.
        isReady = true;
    }

    @Override
    public void onStart() {
        isReady = false;
        isSuccess = false;
        setError(null);
    }

    @Override
    public void onError(Throwable e) {
        // The error is stored before isReady is set, mirroring onCompleted.
        isSuccess = false;
        setError(e);
        isReady = true;
        Log.d("Error: ", String.valueOf(e));
        e.printStackTrace();
    }

}
