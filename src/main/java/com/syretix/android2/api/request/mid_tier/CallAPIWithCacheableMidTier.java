package com.syretix.android2.api.request.mid_tier;

import android.annotation.SuppressLint;
import android.support.v4.util.LruCache;

import com.syretix.android2.api.APIClient;
import com.syretix.android2.api.APIError;
import com.syretix.android2.api.CallAPI;
import com.syretix.android2.api.Environment;
import com.syretix.android2.api.net.HttpResponse;
import com.syretix.android2.api.request.mid_tier.log.SendLogRequest;
import com.syretix.android2.api.response.APIResponse;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.log.SendLogResponse;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mid-tier call that lets callers asking for the same URL share one in-flight request. It also
 * keeps parsed responses in a process-wide cache keyed by URL.
 */
public abstract class CallAPIWithCacheableMidTier<RESPONSE extends APIResponse> extends CallAPI<RESPONSE> {
	protected static final int CATEGORY_ID_WRONG_SCHEMA = 2;
	
	protected static final int CATEGORY_ID_TIMEOUT = 3;
	
	protected static final int CATEGORY_ID_ERROR = 4;
	
	protected static final int HTTP_ERROR_NO_ERROR = 0;
	
	private static final int CACHE_SIZE = 16;
	
	/**
	 * Shared by all instances. Maps a URL to the handlers waiting on the one request running for
	 * it. Every access is synchronized on this map.
	 */
	private static LinkedHashMap<String, ArrayList<APIResponseHandler<APIResponse>>> processingRequests = new LinkedHashMap<String, ArrayList<APIResponseHandler<APIResponse>>>();
	
	/**
	 * Holds at most 16 URLs; the least recently used entry is evicted. Every access is
	 * synchronized on this cache.
	 */
	private static LruCache<String, CachedResponse> cachedResponse = new LruCache<String, CachedResponse>(CACHE_SIZE);

	/**
	 * When this instance is the running request, this is the same list stored in
	 * processingRequests. Handlers added by later callers therefore show up here.
	 */
	private ArrayList<APIResponseHandler<APIResponse>> handlers;
	
	@Override
	protected String getServiceSchema() {
		return getEnvironment().getServiceSchema();
	}

	private Environment getEnvironment() {
		return DeviceInfo.mt;
	}
	
	@Override
	protected String getServiceHost() {
		return getEnvironment().getServiceHost();
	}

	@Override
	protected String getServiceHostPath() {
		return getEnvironment().getServiceBasePath();
	}
	
	/**
	 * Whether the server response is cached.
	 * @return - true  - cache server response.
	 * 			 false - do not cache server response.
	 */
	protected boolean enableCache() {
		return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void start(APIResponseHandler<RESPONSE> responseHandler) {
		String url = getUrl();
		if (enableCache()) {
			APIResponse response = getCachedResponse(url);
			if (response == null) {
				if (isProcessingRequest(url, responseHandler) == false) {
					super.start(responseHandler);
				}
			} else {
				handlers = new ArrayList<APIResponseHandler<APIResponse>>();
				handlers.add((APIResponseHandler<APIResponse>) responseHandler);
				@SuppressWarnings("unchecked")
				RESPONSE resp = (RESPONSE) response;
				handleResponse(resp);
			}
		} else {
			handlers = new ArrayList<APIResponseHandler<APIResponse>>();
			handlers.add((APIResponseHandler<APIResponse>) responseHandler);
			super.start(responseHandler);
		}
	}

	private APIResponse getCachedResponse(String url) {
		APIResponse response = null;
		synchronized (cachedResponse) {
			CachedResponse cache = cachedResponse.get(url);
			if (cache != null) {
				// Entries older than getCacheTimeout() are dropped only when read, or evicted by
				// size.
				long interval = getCurrentTime() - cache.timestamp;
				if (interval > getCacheTimeout()) {
					cachedResponse.remove(url);
				} else {
					response = cache.response;
				}
			}
		}
		return response;
	}

	private long getCurrentTime() {
		return new Date().getTime();
	}
	
	/**
	 * Provide a timeout for time to live of the http response in cache
	 * @return timeout value in milliseconds
	 */
	protected long getCacheTimeout() {
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; this fits in an int.
		return 24 * 60 * 60 * 1000;
	}
	
	/**
	 * 
	 * @param url
	 * @param responseHandler
	 * @return true if we already requested, false if we needs to do request.
	 */
	private boolean isProcessingRequest(String url, APIResponseHandler<RESPONSE> responseHandler) {
		boolean isProcessing = true;
		synchronized (processingRequests) {
			// Taken by reference, so adding to it notifies the instance already running for this
			// URL.
			handlers = processingRequests.get(url);
			if (handlers == null) {
				handlers = new ArrayList<APIResponseHandler<APIResponse>>();
				handlers.add((APIResponseHandler<APIResponse>) responseHandler);
				processingRequests.put(url, handlers);
				isProcessing = false;
			} else {
				handlers.add((APIResponseHandler<APIResponse>) responseHandler);
			}
		}
		return isProcessing;
	}
	
	
	@Override
	protected HashMap<String, String> getHeaders() {
		HashMap<String, String> headers = super.getHeaders();
		headers.put("User-Agent", APIClient.getInstance().getApiBrowserAgent());
		headers.put("Accept", "*/*");
		headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}

	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> params = super.getParameters();
		params.put("iformat", "json");

		return params;
	}

	@Override
	protected void onPostExecute(HttpResponse result) {
		// A null result drops the pending URL and its handlers without notifying them.
		if (result == null) {
			synchronized (processingRequests) {
				processingRequests.remove(getUrl());
				handlers.clear();
			}
		} else {
			// On cancel only this caller's handler is removed. If none are left, the URL is
			// released and nothing else runs.
			if (isCancelled()) {
				synchronized (processingRequests) {
					handlers.remove(responseHandler);
					if (handlers.size() == 0) {
						processingRequests.remove(getUrl());
						return;
					}
				}
			}
			if (result.isSuccess()) {
				if (!isCancelled()) {
					onResponseReceived(result.getData());
				}
			} else {
				error(CATEGORY_ID_ERROR, result.getHttpResponseCode(), result.getData());
			}
		}
	}

	@Override
	protected final void onResponseReceived(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Read response Meta
			JSONObject result = json.getJSONObject("Result");
			JSONObject meta = result.getJSONObject("Meta");
			String errorMessage = "";
			int code = HTTP_ERROR_NO_ERROR;
			if (meta != null) {
				code = meta.getInt("Code");
				errorMessage = meta.getString("Message");
			}

			// Only Meta Code 200 reaches subclasses; optJSONObject gives null if "Response" is
			// absent.
			if (code == 200) {
				JSONObject jsonResult = result.optJSONObject("Response");
				this.onMidTierResponseReceived(jsonResult);
			} else {
				error(CATEGORY_ID_ERROR, HTTP_ERROR_NO_ERROR, errorMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.sendLog(CATEGORY_ID_WRONG_SCHEMA, HTTP_ERROR_NO_ERROR, response);
			this.responseError(CATEGORY_ID_WRONG_SCHEMA, "");
		}
	}

	/**
	 * Subclasses build their response here and must call handleResponse so handlers are notified
	 * and the cache filled.
	 */
	protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException
    {
    }

	protected void handleResponse(RESPONSE response) {
		// Stores only when no entry exists. A cache hit passing back through here keeps the
		// original timestamp, so the entry's age is not reset.
		if (!invalidData() && enableCache()) {
			synchronized (cachedResponse) {
				String url = getUrl();
				CachedResponse cache = cachedResponse.get(url);
				if (cache == null) {
					cache = new CachedResponse();
					cache.timestamp = getCurrentTime();
					cache.response = response;
					cachedResponse.put(url, cache);
				}
			}
		}
		// Notifying and removing the URL under one lock keeps new callers from joining a list that
		// has already been served.
		synchronized (processingRequests) {
			if (handlers != null) {
				for (APIResponseHandler<APIResponse> handler : handlers) {
					handler.handleResponse(response);
				}
			}
			processingRequests.remove(getUrl());
			if (handlers != null) {
				handlers.clear();
				handlers = null;
			}
		}
	}

	/**
	 * Check if the received data is invalid and must not be cached.
	 * 
	 * @return true if the data is invalid.
	 */
	protected boolean invalidData() {
		return false;
	}

	@Override
	protected void onWaitTimeOut() {
		Logger.logD("wait time out","wait time out");
		// The wait-timeout code, which sendLog files under CATEGORY_ID_TIMEOUT.
		error(CATEGORY_ID_TIMEOUT, APIError.CONNECTION_TIMEOUT, null);
	}
	
	/**
	 * Called when occurs an error.
	 * Send a log to server and call response error handler.
	 * @param categoryId The log category ID.
	 * @param httpError HTTP error code. "0" means there is no error.
	 * @param errMsg If the value of categoryId is CATEGORY_ID_ERROR,
	 *               and the value of httpError is 0, then this is
	 *               the detailed exception.
	 */
	protected void error(int categoryId, int httpError, String errMsg) {
		sendLog(categoryId, httpError, errMsg);
		responseError(CATEGORY_ID_WRONG_SCHEMA, errMsg);
	}
	
	@Override
	protected void responseError(int code, String message) {
		// A null list means the handlers were already served or released, so nothing is called.
		if (handlers != null) {
			synchronized (processingRequests) {
				// Check if current http connection was cancelled, we do not need to call
				// callbacks if this fragment has been removed.
				if (!isCancelled()) {
					for (APIResponseHandler<APIResponse> handler : handlers) {
						handler.handleError((long) code, message);
					}
				}
				processingRequests.remove(getUrl());
				handlers.clear();
				handlers = null;
			}
		}
	}
	
	@Override
	protected void onCancelled() {
		synchronized (processingRequests) {
			Logger.logD("", "onCancelled() - " + getUrl());
			processingRequests.remove(getUrl());
			if (handlers != null) {
				// Callers that joined this request and did not cancel are told it failed, as on any
				// other mid-tier failure, instead of waiting for an answer that never comes.
				handlers.remove(responseHandler);
				for (APIResponseHandler<APIResponse> handler : handlers) {
					handler.handleError((long) CATEGORY_ID_WRONG_SCHEMA, null);
				}
				handlers.clear();
			}
			super.onCancelled();
		}
	}

	@Override
	protected void onCancelled(HttpResponse result) {
		Logger.logD("", "onCancelled(HttpResponse result) - " + getUrl());
		// A cancelled call that still got a result handles it the same way as a normal completion.
		if (result == null) {
			onCancelled();
		} else if (result.isSuccess()) {
			onResponseReceived(result.getData());
		} else {
			error(CATEGORY_ID_ERROR, result.getHttpResponseCode(), result.getData());
		}
	}

	/**
	 * Send a log to server.
	 * @param categoryId The log category ID.
	 * @param httpError HTTP error code. "0" means there is no error.
	 * @param errMsg If the value of categoryId is CATEGORY_ID_ERROR,
	 *               and the value of httpError is 0, then this is
	 *               the detailed exception.
	 */
	protected void sendLog(int categoryId, int httpError, String errMsg) {
		// 408 (HTTP request timeout) and 22 (wait time out) are logged as timeouts
		if (httpError == 408 || httpError == APIError.CONNECTION_TIMEOUT)
		{
			categoryId = CATEGORY_ID_TIMEOUT;
		}

		SendLogRequest sendLog = new SendLogRequest(getUrl(), categoryId);
		
		if (httpError != HTTP_ERROR_NO_ERROR)
			sendLog.setErrorCode(httpError);

		// Detailed exception if possible.
		if (categoryId == CATEGORY_ID_ERROR 
				&& httpError == HTTP_ERROR_NO_ERROR
				&& ApiUtils.isEmpty(errMsg) == false)
		{
			sendLog.setException(errMsg);
		}

		// The string content of http POST.
		sendLog.setPayload(getStringContent());
		// The result of the log request is ignored.
		sendLog.start(new APIResponseHandler<SendLogResponse>() {

			@Override
			public void handleResponse(SendLogResponse response) {
			}

			@Override
			public void handleError(Long errorCode, String message) {
			}
		});
	}
	
	/**
	 * Cache entry holding the response and the time it was stored, in ms since the epoch.
	 */
	static class CachedResponse {
		long timestamp = 0;
		
		APIResponse response = null;
	}
}
