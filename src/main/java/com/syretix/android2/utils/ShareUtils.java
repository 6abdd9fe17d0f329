/*
 * Builds share texts for a business listing and opens the matching share target. Each generate
 * method fills a format template supplied by the caller with listing details and with profile URLs
 * from UrlUtils. The caller then passes the result to shareViaEmail, shareViaText or the Facebook
 * and Twitter helpers.
 */
package com.syretix.android2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.share.ShareViaFacebook;
import com.syretix.android2.share.ShareViaTwitter;

public class ShareUtils {

	private static final String BR = "\n";
	private static final String COMMA = ",";
	/**
	 * HTML entities for carriage return and line feed, used where Facebook text needs line breaks.
	 */
	private static final String FB_BR = "&#13;&#10;";
	
	/**
	 * The template receives the multi-line detail including the first website, then the profile
	 * URL.
	 */
	public static String generateShareProfileContentViaSMS(String content, Listing name) {
		String result = String.format(content, getBusinessDetail(name), 
				UrlUtils.getProfileUrl(name.getName(), name.getListingId()));
		return result;
	}

	/**
	 * Three arguments: the detail without a website, then the profile URL built with flag false
	 * and with flag true; String.format ignores any the template does not use.
	 */
	public static String generateShareProfileContentViaEmail(String content, Listing name) {
		String result = String.format(content, getBusinessDetail(name, false), 
				UrlUtils.getProfileUrl(name.getName(), name.getListingId(), false),
				UrlUtils.getProfileUrl(name.getName(), name.getListingId(), true));
		return result;
	}

	public static String generateShareProfileContentViaFacebook(String content, Listing name) {
		String result = String.format(content,
				getFBBusinessDetail(name));
		// Replaces every newline in the result, including newlines that come from the template
		// itself.
		result = result.replace(BR, FB_BR);
		return result;
	}
	
	public static String generateShareProfileContentViaTwitter(String content, Listing name){
		String result = String.format(content, name.getName(), 
				UrlUtils.getProfileUrl(name.getName(), name.getListingId()));
		return result;
	}
	
	// we don't include url in the business detail when sharing via Email
	private static String getBusinessDetail(Listing name) {
		return getBusinessDetail(name, true);
	}

	/**
	 * Puts the name, street address, getCSZ value and phone on separate lines. A fifth line with
	 * the first website's display URL is added only when requested and at least one website
	 * exists.
	 */
	private static String getBusinessDetail(Listing name, boolean includeWebsiteUrl) {

		StringBuilder sb = new StringBuilder();
		sb.append(name.getName()).append(BR);
		sb.append(name.getAddress().getAddress()).append(BR);
		sb.append(name.getAddress().getCSZ()).append(BR);
		sb.append(name.getPhone());

		if (includeWebsiteUrl&&name.getContactInfo().getWebsites().size() > 0) {
			sb.append(BR).append(name.getContactInfo().getFirstWebsite().getDisplayUrl());
		}

		return sb.toString();
	}

	/**
	 * Leaves out the name, e.g. the values A, B and C yield "A,&#13;&#10;B,&#13;&#10;C".
	 */
	private static String getFBBusinessDetail(Listing name) {

		StringBuilder sb = new StringBuilder();
		sb.append(name.getAddress().getAddress());
		sb.append(COMMA).append(FB_BR).append(name.getAddress().getCSZ());
		sb.append(COMMA).append(FB_BR).append(name.getPhone());
		return sb.toString();
	}
	
	public static void shareViaEmail(Context context, String emailTitle, String emailBody){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
        email.putExtra(Intent.EXTRA_TEXT, emailBody);
        context.startActivity(Intent.createChooser(email, "Mail Chooser"));
	}
	
	/**
	 * The smsto: URI has no recipient, so the messaging app asks for one; the body goes in the
	 * sms_body extra.
	 */
	public static void shareViaText(Context context, String smsBody){
		Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", smsBody);
        context.startActivity(it);
	}

	public static void shareViaFacebook(Context context, String name, String caption, 
			String description, String url, String picture){
		ShareViaFacebook.share(context, name, caption, description, url, picture);
	}
	
	public static void shareViaTwitter(Context context, String description) {
		ShareViaTwitter.share(context, description);
	}
}
