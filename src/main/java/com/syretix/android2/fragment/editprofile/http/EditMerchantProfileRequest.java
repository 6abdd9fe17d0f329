/*
 * Builds the JSON body of a merchant-profile edit by comparing an original profile snapshot (org)
 * with the edited one (cur) and sending only fields whose values differ. When the edited profile
 * is marked closed, only the closed toggle and closing note are sent besides the merchant id, and
 * every other edit is ignored. Typed helpers decide per field what counts as a change. The reply
 * string is parsed into EditMerchantProfileResponse and handed to the inherited responseHandler.
 */
package com.syretix.android2.fragment.editprofile.http;

import com.syretix.android2.api.CallAPIWithIYPHeader;
import com.syretix.android2.api.Environment;
import com.syretix.android2.fragment.editprofile.EditProfileDataModel;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMerchantProfileRequest extends CallAPIWithIYPHeader<EditMerchantProfileResponse> {
	private EditProfileDataModel cur;
	private EditProfileDataModel org;
	/**
	 * The argument order is original first, edited second; swapping them would send the old values
	 * as the update.
	 */
	public EditMerchantProfileRequest(EditProfileDataModel org, EditProfileDataModel cur) {
		this.org = org;
		this.cur = cur;
	}
	@Override
	protected Environment getEnvironment() {
		return DeviceInfo.emp;
	}

	@Override
	protected String serviceComponent() {
		return null;
	}

	@Override
	protected String getStringContent() {
		JSONObject json = new JSONObject();
		try {
			
			// The merchant id is sent whenever it is non-empty, whether or not it changed.
			if (!AppUtils.isEmpty(cur.getMerchantId())) {
				json.put("merchantId", cur.getMerchantId());
			}
			
			// Closed branch: the closing note goes out as otherNote without comparing it against
			// the original.
			if (cur.isClosed()) {
				json.put("closedToggle", true);
				json.put("otherNote", cur.getClosedDetail());
			} else {
				jsonSetString(json, "merchantName", org.getMerchantName(), cur.getMerchantName());
				jsonSetString(json, "merchantCategory", org.getCategoryIds(), cur.getCategoryIds());
				jsonSetString(json, "address1", org.getAddress1(), cur.getAddress1());
				jsonSetString(json, "address2", org.getAddress2(), cur.getAddress2());
				jsonSetString(json, "city", org.getCity(), cur.getCity());
				jsonSetString(json, "state", org.getState(), cur.getState());
				jsonSetString(json, "zipcode", org.getZipcode(), cur.getZipcode());
				
				// Coordinates are compared with exact double inequality, so any difference at all,
				// however small, sends the new value.
				jsonSetDouble(json, "lat" , org.getLat(), cur.getLat());
				jsonSetDouble(json, "lng" , org.getLon(), cur.getLon());
				
				jsonSetString(json, "openHours", org.getHours(), cur.getHours());
				jsonSetString(json, "phoneNumber", org.getPhoneNumber(), cur.getPhoneNumber());
				jsonSetString(json, "website", org.getWebsite(), cur.getWebsite());
				jsonSetString(json, "otherNote", org.getNotes(), cur.getNotes());
				jsonSetString(json, "facebookUrl", org.getFacebookUrl(), cur.getFacebookUrl());
				jsonSetString(json, "twitterUrl", org.getTwitterUrl(), cur.getTwitterUrl());
				
				jsonSetInt(json, "priceRange", org.getPriceRange(), cur.getPriceRange());
				jsonSetBoolean(json, "takeOutService", org.hasTakeoutService(), cur.hasTakeoutService());
				jsonSetBoolean(json, "onlineOrdering", org.hasOnlineOrdering(), cur.hasOnlineOrdering());
				jsonSetBoolean(json, "onlineReservation", org.hasOnlineReservations(), cur.hasOnlineReservations());
				jsonSetBoolean(json, "deliveryService", org.hasDeliverySerivce(), cur.hasDeliverySerivce());
				jsonSetBoolean(json, "alcoholServed", org.hasAlcohalService(), cur.hasAlcohalService());
				jsonSetBoolean(json, "barLounge", org.hasBarLounge(), cur.hasBarLounge());
				jsonSetBoolean(json, "catering", org.hasCatering(), cur.hasCatering());
				jsonSetString(json, "cateringMenu", org.getCateringMenu(), cur.getCateringMenu());
				jsonSetInt(json, "inBusinessSince", org.getBusinessSince(), cur.getBusinessSince());
				jsonSetString(json, "businessAwards", org.getBusinessAwards(), cur.getBusinessAwards());
				jsonSetString(json, "tagline", org.getTagLine(), cur.getTagLine());
				jsonSetBoolean(json, "kidFriendly", org.isKidFriendly(), cur.isKidFriendly());
				jsonSetString(json, "languagesSpoken", org.getLanguages(), cur.getLanguages());
				jsonSetString(json, "paymentType", org.getPayments(), cur.getPayments());
			}
			
		} catch (JSONException e) {
			//skip
		}
		// If a put throws, the catch swallows it and the fields written before that point are
		// still serialized and returned.
		return json.toString();
	}
	
	/**
	 * Sends curValue only when it differs from orgValue; curValue must be non-null because equals
	 * is called on it, while a null orgValue always counts as a change (org null, cur "Main St"
	 * puts "Main St").
	 */
	private void jsonSetString(JSONObject json, String field, String orgValue, String curValue) throws JSONException {
		if (!curValue.equals(orgValue)) {
			json.put(field, curValue);
		}
	}
	
	/**
	 * A non-numeric current value is never sent, and a non-numeric original counts as 0; e.g. org
	 * "" and cur "0" send nothing, while org "" and cur "5" put 5.
	 */
	private void jsonSetInt(JSONObject json, String field, String orgValue, String curValue) throws JSONException {
		if (!AppUtils.isNumeric(curValue)) {
			return;
		}
		
		int iCur = Integer.valueOf(curValue);
		int iOrg = 0;
		if (AppUtils.isNumeric(orgValue)) {
			iOrg = Integer.valueOf(orgValue);
		}
		if (iCur != iOrg) {
			json.put(field, iCur);
		}
	}
	
	private void jsonSetInt(JSONObject json, String field, int orgValue, int curValue) throws JSONException {
		if (curValue != orgValue) {
			json.put(field, curValue);
		}
	}
	
	private void jsonSetDouble(JSONObject json, String field, double orgValue, double curValue) throws JSONException {
		if (curValue != orgValue) {
			json.put(field, curValue);
		}
	}
	
	/**
	 * Puts the current boolean only when it flipped; both branches write curValue.
	 */
	private void jsonSetBoolean(JSONObject json, String field, boolean orgValue, boolean curValue) throws JSONException {
		if (orgValue != curValue) {
			if (curValue) {
				json.put(field, true);
			} else {
				json.put(field, false);
			}
		}
	}
	
	@Override
	protected void onResponseReceived(String respString) throws Exception {
		EditMerchantProfileResponse response = new EditMerchantProfileResponse(respString);
		responseHandler.handleResponse(response);
	}

}
