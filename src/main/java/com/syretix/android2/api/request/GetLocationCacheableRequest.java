/*
 * Narrows the time-based cache so that a stored reply is reused only near the place where it was
 * fetched. Each save records this request's coordinates in a SerializeLocationObj. extraJudgment
 * compares those stored coordinates with the current ones as a distance in miles.
 */
package com.syretix.android2.api.request;

import com.syretix.android2.api.datacache.FileCache;
import com.syretix.android2.api.datacache.cachemodel.SerializeLocationObj;
import com.syretix.android2.api.datacache.cachemodel.SerializeObj;
import com.syretix.android2.api.datacache.utils.CommonUtils;
import com.syretix.android2.api.response.APIResponse;

public abstract class GetLocationCacheableRequest<RESPONSE extends APIResponse> extends GetCacheableRequest<RESPONSE> {
	protected static final long DEF_INTERVAL_DISTANCE = 1000; //in meters
	
	private float latitude;
	private float longitude;
	private float intervalDistance;

	public GetLocationCacheableRequest(float latitude, float longitude) {
		this(latitude, longitude, DEF_INTERVAL_TIME, DEF_INTERVAL_DISTANCE);
	}
	
	public GetLocationCacheableRequest(float latitude, float longitude, long timeInterval, long distanceInterval) {
		super(timeInterval);

		this.latitude = latitude;
		this.longitude = longitude;
		// Converts meters to miles: the default 1000 m gives 1.0 × 0.621371192 ≈ 0.621 miles.
		this.intervalDistance = (distanceInterval/1000.0f) *  0.621371192f; //To miles, as getDistanceInMiles returns miles
	}
	
	@Override
	protected SerializeObj generateSerializeObj() {
		
		return new SerializeLocationObj();
	}
	
	@Override
	protected void saveExtraCacheData (SerializeObj serializeObj) {
		super.saveExtraCacheData(serializeObj);
		if (serializeObj instanceof SerializeLocationObj) {
			SerializeLocationObj objLoc = (SerializeLocationObj)serializeObj;
			objLoc.setLongitude(longitude);
			objLoc.setLatitude(latitude);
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
	protected boolean extraJudgment() {
		SerializeLocationObj lastCachedObj = null;
		try {
			// A failed load or cast leaves null, which leads to the true branch below.
			lastCachedObj = (SerializeLocationObj)getCachedSerializeObj();
		} catch (Exception ex) {
			
		}
		if (lastCachedObj != null) {
			double lastLon = lastCachedObj.getLongitude();
			double lastLat = lastCachedObj.getLatitude();
			
			// Only a distance strictly below intervalDistance counts as close enough to reuse the
			// stored reply.
			return (CommonUtils.getDistanceInMiles(lastLat, lastLon, latitude, longitude) < intervalDistance);
		} else {
			
			return true;
		}
	}
}
