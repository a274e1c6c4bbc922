package com.solririo.utils.location;

/**
 * Outcome of a background task, reported on the main thread.
 */
public interface TaskListener {
    void onFail(String result);

    void onSuccess(String result);
}
