// Stand-in for Adobe's ADMS_Measurement (an analytics service that can't be had here): keeps the values set and sends nothing.
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ADMS_Measurement {
	private static ADMS_Measurement instance;
	private final Map<Integer, String> props = new HashMap<Integer, String>(), evars = new HashMap<Integer, String>();
	private String reportSuiteIDs, trackingServer, linkTrackEvents, linkTrackVars, channel, currencyCode, campaign,
			appState, products, events;
	private boolean debugLogging;
	String trackedState, trackedEvents;

	public static synchronized ADMS_Measurement sharedInstance(Context context) {
		if (instance == null) {
			instance = new ADMS_Measurement();
		}
		return instance;
	}

	public void configureMeasurement(String reportSuiteIDs, String trackingServer) {
		this.reportSuiteIDs = reportSuiteIDs;
		this.trackingServer = trackingServer;
	}

	public void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}

	/**
	 * Lifecycle calls are ignored here, whereas the Adobe library uses them to measure app
	 * launches and sessions.
	 */
	public void startActivity(Activity activity) {
	}

	public void stopActivity() {
	}

	/**
	 * Only copies the app state into trackedState for tests to read. The Adobe library's track()
	 * sends a hit carrying the variables set so far.
	 */
	public void track() {
		trackedState = appState;
	}

	public void trackEvents(String events) {
		trackedEvents = events;
	}

	public void setProp(int id, String value) {
		props.put(id, value);
	}

	public String getProp(int id) {
		return props.get(id);
	}

	public void setEvar(int id, String value) {
		evars.put(id, value);
	}

	public String getEvar(int id) {
		return evars.get(id);
	}

	public void setLinkTrackEvents(String linkTrackEvents) {
		this.linkTrackEvents = linkTrackEvents;
	}

	public String getLinkTrackEvents() {
		return linkTrackEvents;
	}

	public void setLinkTrackVars(String linkTrackVars) {
		this.linkTrackVars = linkTrackVars;
	}

	public String getLinkTrackVars() {
		return linkTrackVars;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	public String getAppState() {
		return appState;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public String getProducts() {
		return products;
	}

	public void setEvents(String events) {
		this.events = events;
	}

	public String getEvents() {
		return events;
	}

	public String getReportSuiteIDs() {
		return reportSuiteIDs;
	}

	public String getTrackingServer() {
		return trackingServer;
	}
}
