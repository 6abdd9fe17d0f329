/*
 * Converts a JSON response into a list of GasInfo records, one per element of the array nested
 * under two fixed keys. parser walks that array and hands each element to parseGasItem, which
 * reads every field with strict getters and turns timestamp strings into long values through
 * getDate. A JSONException stops the loop, but items already added are still returned; a null
 * input returns null rather than an empty list.
 */
package com.syretix.android2.api.parser.gasbuddy;

import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseGasInfo {
	public ArrayList<GasInfo> parser(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		ArrayList<GasInfo> gasInfos = new ArrayList<GasInfo>();

		try {
			// A missing outer or inner key throws here, so the caller gets an empty list.
			JSONArray jArray = jsonObject.getJSONObject("GasBuddy_Geo_Zip_City_State_Logo").getJSONArray("Geo_Zip_City_State_Prices_Logo");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				GasInfo item = parseGasItem(jObj);
				gasInfos.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return gasInfos;
	}

	/**
	 * Every get call throws when its key is absent or cannot be converted, so one bad field drops
	 * this item and all items after it. Numeric values are read as double and narrowed to float.
	 */
	private GasInfo parseGasItem(JSONObject jObj) throws JSONException {
		GasInfo item = new GasInfo();
		item.setAddress(jObj.getString("Address"));
		item.setCity(jObj.getString("City"));
		item.setCountry(jObj.getString("Country"));
		item.setDiesDate(getDate(jObj, "DiesDate"));
		item.setDiesPrice((float) jObj.getDouble("DiesPrice"));
		item.setDistance((float) jObj.getDouble("Distance"));
		item.setMidDate(getDate(jObj, "MidDate"));
		item.setMidPrice((float) jObj.getDouble("MidPrice"));
		item.setPhone(jObj.getString("Phone"));
		item.setPremDate(getDate(jObj, "PremDate"));
		item.setPremPrice((float) jObj.getDouble("PremPrice"));
		item.setRegDate(getDate(jObj, "RegDate"));
		item.setRegPrice((float) jObj.getDouble("RegPrice"));
		item.setState(jObj.getString("State"));
		item.setStationName(jObj.getString("StationName"));
		item.setZip(jObj.getString("Zip"));
		item.setLatitude((float) jObj.getDouble("latitude"));
		item.setLongitute((float) jObj.getDouble("longitude"));
		item.setLogo(jObj.getString("LogoImageName"));
		item.setHashId(jObj.getString("HashId"));
		return item;
	}

	/**
	 * The stored string must fit the pattern, for example a four-digit year, two-digit month and
	 * day, then a 24-hour time with seconds; AppUtils does the conversion to long.
	 */
	private long getDate(JSONObject jObj, String key) throws JSONException {
		final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
		String dateStr = jObj.getString(key);
		return AppUtils.convertStringToDate(dateStr, DATE_PATTERN);
	}
}
