/*
 * Forward-geocodes an address string through the Google Geocoding JSON endpoint, with a file cache
 * in "LatLngCache". Each stored reply also records the address that produced it. A stored reply is
 * reused only when that address matches and the reply is younger than the interval. A static
 * read-write lock is held in read mode from onPreExecute until onPostExecute.
 */
package com.syretix.android2.api.request;

import com.syretix.android2.api.Environment;
import com.syretix.android2.api.datacache.FileCache;
import com.syretix.android2.api.datacache.cachemodel.SerializeLatLngObj;
import com.syretix.android2.api.datacache.cachemodel.SerializeObj;
import com.syretix.android2.api.net.HttpResponse;
import com.syretix.android2.api.response.GetLatLngResponse;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GetLatLngRequest extends GetCacheableRequest<GetLatLngResponse> {
	/**
	 * Static, so every GetLatLngRequest shares this one lock.
	 */
	private static final ReentrantReadWriteLock locker = new ReentrantReadWriteLock();
	
	private String mAddress  = "";
	public GetLatLngRequest(String address, long intervalTime) {
		super(intervalTime);
		mAddress = address;
	}
	
	public GetLatLngRequest(String address) {
		this(address, DEF_INTERVAL_TIME);
	}
	
	@Override
	protected Environment getEnvironment() {
		return null;
	}
	
	@Override
	protected String getServiceHost() {
		return "maps.googleapis.com";
	}
	
	@Override
	protected String getServiceHostPath() {
		return "maps/api/geocode/";
	}
	
	@Override
	protected String serviceComponent() {
		return "json";
	}
	
	@Override
	protected void onPreExecute() {
		// Taken before the parent makes its cache decision. A ReentrantReadWriteLock read hold
		// must be released by the thread that took it, and the unlock in onPostExecute depends on
		// this.
		locker.readLock().lock();
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(HttpResponse result) {
		super.onPostExecute(result);
		locker.readLock().unlock();
	}
	
	@Override
	protected HashMap<String, String> getParameters(){
		HashMap<String, String> parameters = super.getParameters();
		parameters.put("address", mAddress);
		parameters.put("sensor", "false");
		return parameters;
	}
	
	@Override
	protected String getCacheFileName() {
		return "LatLngCache";
	}
	
	@Override
	protected SerializeObj generateSerializeObj() {
		return new SerializeLatLngObj();
	}
	
	@Override
	protected void saveExtraCacheData (SerializeObj serializeObj) {
		super.saveExtraCacheData(serializeObj);
		if (serializeObj instanceof SerializeLatLngObj) {
			SerializeLatLngObj latLngObj = (SerializeLatLngObj)serializeObj;
			// Stores the requested address with the reply so that extraJudgment can compare
			// against it later.
			latLngObj.setAddress(mAddress);
		}
	}
	
	@Override
	protected SerializeObj getCachedSerializeObj() throws Exception {
		if (cachedResponse == null) {
			FileCache<SerializeObj> fileCache = new FileCache<SerializeObj>();
			cachedResponse = fileCache.deserialize(getCacheFileName());
		}
		return cachedResponse;
	}
	
	@Override
	protected void onResponseReceived(String respString) throws Exception {
		// The parent saves the reply and its address before the handler sees the parsed response.
		super.onResponseReceived(respString);
		GetLatLngResponse response = new GetLatLngResponse(respString);
		responseHandler.handleResponse(response);
	}
	
	@Override
	protected boolean extraJudgment() {
		SerializeLatLngObj lastCachedObj = null;
		try {
			// If loading or the cast fails, lastCachedObj stays null and the method returns true,
			// which leaves the decision to the parent's other checks.
			lastCachedObj = (SerializeLatLngObj)getCachedSerializeObj();
		} catch (Exception ex) {
			
		}
		if (lastCachedObj == null) {
			
			return true;
		} else {
			String address = lastCachedObj.getAddress();

			// A new address that differs from the stored one returns false and forces a network
			// call.
			return address.equals(mAddress);
		}
	}
}
