/*
 * Generic callback contract for a background task, typed by its input, progress and result.
 */
package com.calvodex.pmp.android.interfaces;

/* Callbacks mirroring the AsyncTask lifecycle. */
public interface AsyncTaskListener<Params, Progress, Result>
{

	void onPreExecute();

	Result doInBackground(Params params);

	void onProgressUpdate(Progress progress);

	void onPostExecute(Result result);

}
