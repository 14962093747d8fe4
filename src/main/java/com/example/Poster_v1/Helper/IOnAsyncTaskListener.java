/*
 * Callbacks for AsyncHelper: onStart and onFinish on the UI thread, inProgress on a worker thread.
 */
package com.example.Poster_v1.Helper;

public abstract class IOnAsyncTaskListener {
    public abstract void onFinish();
    public abstract void onStart();
    public void onProgressUpdate(int p){}
    public abstract void inProgress();

}
