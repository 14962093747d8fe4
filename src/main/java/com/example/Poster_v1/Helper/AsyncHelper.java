/*
 * Runs one background job as soon as it is built, calling onStart on the UI thread, inProgress on
 * a pool worker, then onFinish on the UI thread.
 */
package com.example.Poster_v1.Helper;

import android.os.AsyncTask;

public class AsyncHelper {
    IOnAsyncTaskListener listener;
    public AsyncHelper(IOnAsyncTaskListener listener){
        this.listener = listener;
        // Starts the task from the constructor, so the listener must be ready before construction.
        new AsyncClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class AsyncClass extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(listener!=null)
                listener.onStart();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (listener!=null){
                // Runs off the UI thread, so inProgress must not touch views.
                listener.inProgress();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(listener!=null)
                listener.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(listener!=null)
                listener.onFinish();
        }
    }
}
