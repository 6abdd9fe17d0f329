/*
 * Returns the constant "OK" for any input without reading the JSON argument.
 */
package com.syretix.android2.fragment.editprofile.http;

import org.json.JSONObject;

/**
 * for edit profile.
 */
public class ParseEditMerchantProfile{
	public String parse(JSONObject json) {
		return "OK";
	}

}
