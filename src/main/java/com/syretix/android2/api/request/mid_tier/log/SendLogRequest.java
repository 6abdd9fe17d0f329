/*
 * Posts one log record to the "Log" mid-tier component as a form-urlencoded body. Before sending,
 * callers set the optional fields (payload, error code, exception) or supply a ready-made body
 * through setContent. On first use, getStringContent builds the body from these fields and keeps
 * it in content. If the request fails, error wraps that same content in a Log and posts it as a
 * "save mid_tier log" notification through NotificationCenter. The saved log therefore holds the
 * body only if getStringContent or setContent filled content first.
 */
package com.syretix.android2.api.request.mid_tier.log;

import com.syretix.android2.api.request.mid_tier.POSTWithMidTier;
import com.syretix.android2.api.response.mid_tier.log.SendLogResponse;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.model.Log;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLogRequest extends POSTWithMidTier<SendLogResponse> {
	
	/**
	 * Fixed identifiers sent as AppId and PlatformId in every generated body.
	 */
	private static final int APP_ID = 1;
	private static final int PLATFORM_ID = 3;
	private static final String LOG_TIME_FORMAT = "yyyy/MM/dd'T'HH:mm:ss.SSS'Z'";
	
	/**
	 * Leaves url null and categoryId zero, so a generated body then carries URL=null and
	 * CategoryId=0.
	 */
	public SendLogRequest() {
	}
	
	public SendLogRequest(String url, int categoryId) {
		this.url = url;
		this.categoryId = categoryId;
	}
	
	@Override
	protected String serviceComponent() {
		return "Log";
	}	
		
	public void setPayload(String payload) {
		this.payload = payload;
	}
	
	public void setErrorCode(int code) {
		this.errorcode = code;
	}
	
	public void setException(String exception) {
		this.exception = exception;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	protected HashMap<String, String> getHeaders() {
		HashMap<String, String> headers = super.getHeaders();
		// Matches the key=value&key=value body that generateContent produces.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}
	
	@Override
	protected String getStringContent() {
		// A body supplied through setContent is sent unchanged. Otherwise the body is generated
		// once and cached, so later setter calls no longer change it.
		if (ApiUtils.isEmpty(this.content)) {
			this.content = generateContent();
		}
		return this.content;
	}
	
	private String generateContent() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("URL=%s", encode(url)));
		sb.append(String.format("&CategoryId=%d", categoryId));
		sb.append(String.format("&PlatformId=%d", PLATFORM_ID));
		sb.append(String.format("&AppId=%d", APP_ID));
		sb.append(String.format("&LogTime=%s", encode(getLogTime())));
		sb.append(String.format("&DeviceInfo=%s", encode(getDeviceInfo())));
		sb.append(String.format("&Version=%s", encode(getVersion())));

		String geo = getGeo();
		if(!ApiUtils.isEmpty(geo)) {
			sb.append(String.format("&Geo=%s", encode(geo)));
		}
		
		if(!ApiUtils.isEmpty(payload)) {
			sb.append(String.format("&Payload=%s", encode(payload)));
		}
		
		// Only positive codes are sent; the default 0 omits ErrorCode.
		if(errorcode > 0) {
			sb.append(String.format("&ErrorCode=%d", errorcode));
		}
		
		if(!ApiUtils.isEmpty(exception)) {
			sb.append(String.format("&Exception=%s", encode(exception)));
		}
		
		return sb.toString();
	}
	
	private static String encode(String value) {
		// String.valueOf turns null into "null", and URLEncoder then escapes reserved characters,
		// so "a b/c" becomes "a+b%2Fc". UTF-8 is always supported, so the fallback that returns
		// the raw text is not reached in practice.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	private String getLogTime() {
		// Uses the device's default locale and the UTC time zone, at the moment the body is built.
		DateFormat dateFormat = new SimpleDateFormat(LOG_TIME_FORMAT, Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(new Date());
	}
	
	private String getDeviceInfo() {
		return DeviceInfo.getDeviceInfo();
	}
	
	private String getVersion() {
		return DeviceInfo.getAppVersionName();
	}
	
	private String getGeo() {
		// An empty geo value makes generateContent skip the Geo field.
		return "";
	}
	
	@Override
	protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException {
		handleResponse(new SendLogResponse(respJSONObject));
	}

	@Override
	protected void error(int categoryId, int httpError, String data) {
		Log log = generateMidtierLog();
		NotificationCenter.getInstance().postNotification(new Notification("save mid_tier log", log));
	}
	
	private Log generateMidtierLog() {
		Log log = new Log();
		log.setContent(content);
		return log;
	}
	
	private String url;
	private int categoryId;
	private String payload = "";
	private int errorcode = 0;
	private String exception = "";
	private String content = "";
}
