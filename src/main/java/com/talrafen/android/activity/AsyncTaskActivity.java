package com.talrafen.android.activity;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * An Activity with one background task: executeTask(params...) runs onTaskPreExecute on the UI
 * thread, doTaskInBackground on a worker, then onTaskPostExecute with its result on the UI thread.
 */
public class AsyncTaskActivity<Params, Result> extends Activity {

	private AsyncTask<Params, Void, Result> task;

	@SuppressWarnings("unchecked")
	protected void executeTask(Params... params) {
		task = new AsyncTask<Params, Void, Result>() {
			@Override
			protected void onPreExecute() {
				onTaskPreExecute();
			}

			@Override
			protected Result doInBackground(Params... params) {
				return doTaskInBackground(params);
			}

			@Override
			protected void onPostExecute(Result result) {
				onTaskPostExecute(result);
			}
		};
		task.execute(params);
	}

	protected void onTaskPreExecute() {
	}

	@SuppressWarnings("unchecked")
	protected Result doTaskInBackground(Params... params) {
		return null;
	}

	protected void onTaskPostExecute(Result result) {
	}
}
