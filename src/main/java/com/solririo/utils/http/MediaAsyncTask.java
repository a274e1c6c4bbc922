/*
 * Runs the Gson-backed fetch, then passes the parsed result, cast to T without a check, through
 * convertResult to produce the task's result.
 */
package com.solririo.utils.http;

import android.content.Context;

public abstract class MediaAsyncTask<T> extends GsonAsyncTask<Object> {

	public MediaAsyncTask(Context context, String url) {
		super(context, url);
	}

	public abstract Object convertResult(T jsonResult);

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Void... params) {
		return convertResult((T) super.doInBackground(params));
	}
}
