/*
 * Puts a single-file response cache in front of a network call. onPreExecute decides once whether
 * the stored reply is usable. doInBackground then either returns the stored JSON as a status 200
 * response or falls through to the network. onResponseReceived writes each received reply back to
 * the file with the current time. Subclasses supply the file name, the stored object type, any
 * extra data to save and the extraJudgment check.
 */
package com.syretix.android2.api.request;

import com.syretix.android2.api.CallAPIWithEnvironment;
import com.syretix.android2.api.datacache.FileCache;
import com.syretix.android2.api.datacache.cachemodel.SerializeObj;
import com.syretix.android2.api.datacache.utils.CommonUtils;
import com.syretix.android2.api.net.HttpResponse;
import com.syretix.android2.api.response.APIResponse;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.api.utils.Logger;

public abstract class GetCacheableRequest<RESPONSE extends APIResponse> extends CallAPIWithEnvironment<RESPONSE> {
	/**
	 * 1000 × 60 × 60 = 3,600,000 ms.
	 */
	protected static final long DEF_INTERVAL_TIME = 1000 * 60 * 60; // 1 hour.
	
	/**
	 * Loaded from the file at most once per request, then reused by every later read.
	 */
	protected SerializeObj cachedResponse;
	private boolean enableCache = false;
	
	private double intervalTime;
	
	/**
	 * where interval time is mills value.
	 */
	public GetCacheableRequest(float intervalTime) {
		this.intervalTime = intervalTime;
	}
	
	public GetCacheableRequest() {
		this(DEF_INTERVAL_TIME);
	}
	
	protected String getCacheFileName() {
		return null;
	}
	
	@Override
	protected void onResponseReceived(String respString) throws Exception {
		if (!isUseCache()) return;
		SerializeObj serializeObj = generateSerializeObj();
		saveExtraCacheData(serializeObj);
		serializeObj.setUpdateTime(CommonUtils.getCurrentTime());
		serializeObj.setJsonString(respString);
		
		FileCache<SerializeObj> fileCache = new FileCache<SerializeObj>();
		fileCache.serialize(getCacheFileName(), serializeObj);
	}
	
	protected SerializeObj generateSerializeObj() {

		return new SerializeObj();
	}
    
	protected void saveExtraCacheData (SerializeObj serializeObj) {
		
	}
	
	protected boolean isUseCache() {
		
		return true;
	}
	
	/**
	 * A hit needs caching on, a non-empty file name, a stored object that loads, extraJudgment
	 * returning true and an age below intervalTime. For example, a reply stored at T and checked
	 * at T + 30 minutes passes the default one hour. Any exception counts as a miss.
	 */
	private boolean enableCache() {
		if (!isUseCache()) return false;
		String fileName = getCacheFileName();
		if (ApiUtils.isEmpty(fileName)) {
			return false;
		}
		try {
			SerializeObj serializeObj = getCachedSerializeObj();
			if (serializeObj == null) {
				return false;
			}
			long lastUpdateTime = serializeObj.getUpdateTime();
			
			return extraJudgment() && CommonUtils.getCurrentTime() - lastUpdateTime < intervalTime;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
	
	protected SerializeObj getCachedSerializeObj() throws Exception {
		if (cachedResponse == null) {
			FileCache<SerializeObj> fileCache = new FileCache<SerializeObj>();
			cachedResponse = fileCache.deserialize(getCacheFileName());
		}
		return cachedResponse;
	}
	
	protected boolean extraJudgment() {
		
		// With false as the default, a stored reply is reused only when a subclass overrides this
		// check.
		return false;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		enableCache = enableCache();
	}
	
	@Override
	protected HttpResponse doInBackground(Void... params) {
		if (isCancelled()) {
			
			return null;
		}
		if (enableCache) {
			Logger.logD("", "using cache data");
			return new HttpResponse(getResponseFromFileCache(), 200);
		}
		
		return super.doInBackground(params);
	}
	
	/**
	 * Returns an empty string if the stored object cannot be loaded.
	 */
	protected String getResponseFromFileCache() {
		String result = "";
		try {
			result = getCachedSerializeObj().getJsonString();
		} catch (Exception ex) {
			
		}
		return result;
	}
	
}
