package com.solririo.utils.http;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base of the http tasks: tells the caller when loading starts and hands over the result on the
 * main thread. A null result counts as a failure.
 *
 * @param <T>
 *            The Type of object the background work produces
 */
public abstract class ResultAsyncTask<T> extends AsyncTask<Void, Void, T> {

    public ResultAsyncTask(Context context) {
    }

    /**
     * Runs on the main thread before the background work starts.
     */
    public abstract void onLoading();

    /**
     * Runs on the main thread with the background result; success is false when it is null.
     */
    protected abstract void onResult(boolean success, T result);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onLoading();
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        onResult(result != null, result);
    }
}
