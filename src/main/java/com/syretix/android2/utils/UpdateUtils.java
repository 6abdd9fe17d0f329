/*
 * Downloads a URL's body as a string on a background AsyncTask and reports it on the main thread
 * through UpdateCallback. All three public update methods share the same private path and differ
 * only in name. An empty result calls failed(), anything else calls success(result), and a null
 * callback simply drops the outcome.
 */
package com.syretix.android2.utils;

import android.os.AsyncTask;
import android.os.Build;

import com.syretix.android2.api.utils.Logger;

import java.io.InputStream;

public class UpdateUtils {

	public interface UpdateCallback {
		public void success(String result);

		public void failed();
	}

	public void updateOmniture(String url, final UpdateCallback callback) {
		update(url, callback);
	}
	
	public void updateStockImage(String url, final UpdateCallback callback) {
		update(url, callback);
	}
	
	public void updateApplication(String url, final UpdateCallback callback) {
		update(url, callback);
	}

	private void update(String url, final UpdateCallback callback) {
		Logger.logD("", url);
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				String result = null;
				InputStream is = AppUtils.getInputStreamFromUrl(params[0]);
				result = AppUtils.convertInputStreamToString(is);
				AppUtils.releaseCloseable(is);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (AppUtils.isEmpty(result)) {
					if (callback != null)
						callback.failed();
				} else {
					if (callback != null)
						callback.success(result);
				}
			}

		};
		// Before Honeycomb, execute() already ran tasks in parallel; from Honeycomb on it runs
		// them one at a time, so the thread pool executor is named to let several downloads
		// overlap.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute(url);
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}
}
