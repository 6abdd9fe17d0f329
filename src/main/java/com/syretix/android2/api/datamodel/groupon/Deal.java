/*
 * Represents one deal with its text fields, sale counts, a Merchant, tags and a list of Option
 * values, and tracks which option is cheapest. checkOptions scans the options and caches the one
 * with the smallest price amount in lowestOption; it runs after a parcel read and in setOptions,
 * and getLowestOption serves the cached value. The Parcel constructor mirrors writeToParcel field
 * for field, with pitchHtml read before grid6ImageUrl in both even though the fields are declared
 * the other way round.
 */
package com.syretix.android2.api.datamodel.groupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class Deal implements Parcelable {
	/**
	 * No initializer, so a Deal built by the no-argument constructor has index 0.
	 */
	private int idx;
	private String shortAnnouncementTitle = "";
	private String endAt = "";
	private String redemptionLocation = "";
	private String finePrint = "";
	private String status = "";
	private int soldQuantity = 0;
	private boolean isSoldOut = false;
	private String title = "";
	private String announcementTitle = "";
	private Merchant merchant = new Merchant();
	private String highlightsHtml = "";
	private String grid6ImageUrl = "";
	private String pitchHtml = "";
	private String soldQuantityMessage = "";
	private ArrayList<String> tags = new ArrayList<String>();
	private String id = "";
	private ArrayList<Option> options = new ArrayList<Option>();
	/**
	 * Cached cheapest entry of options, null when the list is empty; only checkOptions assigns it.
	 */
	private Option lowestOption;
	
	
	public Deal() {
		super();
	}

	public Deal(Parcel source) {
		idx = source.readInt();
		shortAnnouncementTitle = source.readString();
		endAt = source.readString();
		redemptionLocation = source.readString();
		finePrint = source.readString();
		status = source.readString();
		soldQuantity = source.readInt();
		// The sold-out flag travels as one byte and only 1 reads as true; this read must stay at
		// the same position as ApiUtils.writeBooleanToParcel in writeToParcel.
		isSoldOut = source.readByte() == 1 ? true : false;
		title = source.readString();
		announcementTitle = source.readString();
		merchant = source.readParcelable(Merchant.class.getClassLoader());
		highlightsHtml = source.readString();
		pitchHtml = source.readString();
		grid6ImageUrl = source.readString();
		soldQuantityMessage = source.readString();
		// Fills the existing tags list created by the field initializer rather than replacing it.
		source.readStringList(tags);
		id = source.readString();
		source.readList(options, Option.class.getClassLoader());
		
		// The cached lowest option is not parcelled, so it is rebuilt from the options just read.
		checkOptions();
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getShortAnnouncementTitle() {
		return shortAnnouncementTitle;
	}

	public void setShortAnnouncementTitle(String shortAnnouncementTitle) {
		this.shortAnnouncementTitle = ApiUtils.getString(shortAnnouncementTitle);
	}

	public String getEndAt() {
		return endAt;
	}

	public void setEndAt(String endAt) {
		this.endAt = ApiUtils.getString(endAt);
	}

	public String getRedemptionLocation() {
		return redemptionLocation;
	}

	public void setRedemptionLocation(String redemptionLocation) {
		this.redemptionLocation = ApiUtils.getString(redemptionLocation);
	}

	public String getFinePrint() {
		return finePrint;
	}

	public void setFinePrint(String finePrint) {
		this.finePrint = ApiUtils.getString(finePrint);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = ApiUtils.getString(status);
	}

	public int getSoldQuantity() {
		return soldQuantity;
	}

	public void setSoldQuantity(int soldQuantity) {
		this.soldQuantity = soldQuantity;
	}

	public boolean isSoldOut() {
		return isSoldOut;
	}

	public void setSoldOut(boolean isSoldOut) {
		this.isSoldOut = isSoldOut;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = ApiUtils.getString(title);
	}

	public String getAnnouncementTitle() {
		return announcementTitle;
	}

	public void setAnnouncementTitle(String announcementTitle) {
		this.announcementTitle = ApiUtils.getString(announcementTitle);
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant == null ? new Merchant() : merchant;
	}

	public String getHighlightsHtml() {
		return highlightsHtml;
	}

	public void setHighlightsHtml(String highlightsHtml) {
		this.highlightsHtml = ApiUtils.getString(highlightsHtml);
	}

	public String getPitchHtml() {
		return pitchHtml;
	}

	public void setPitchHtml(String pitchHtml) {
		this.pitchHtml = ApiUtils.getString(pitchHtml);
	}

	public String getSoldQuantityMessage() {
		return soldQuantityMessage;
	}

	public void setSoldQuantityMessage(String soldQuantityMessage) {
		this.soldQuantityMessage = ApiUtils.getString(soldQuantityMessage);
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * A null argument empties the current list instead of storing null; a non-null list is kept by
	 * reference, so the caller's later changes show up here.
	 */
	public void setTags(ArrayList<String> tags) {
		if(tags == null) {
			this.tags.clear();
		} else {
			this.tags = tags;
		}
	}
	
	public void addTag(String tag) {
		getTags().add(tag);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = ApiUtils.getString(id);
	}
	
	public String getGrid6ImageUrl() {
		return grid6ImageUrl;
	}

	public void setGrid6ImageUrl(String grid6ImageUrl) {
		this.grid6ImageUrl = ApiUtils.getString(grid6ImageUrl);
	}

	public ArrayList<Option> getOptions() {
		return options;
	}

	/**
	 * Recomputes lowestOption after each replacement; changes made through getOptions or to the
	 * passed list afterward do not refresh it until setOptions runs again.
	 */
	public void setOptions(ArrayList<Option> options) {
		this.options = options == null ? new ArrayList<Option>() : options;
		checkOptions();
	}
	
	/**
	 * Keeps the first option with the strictly smallest price amount: amounts 30, 20, 20 give the
	 * second entry, since ties do not replace it. Resetting to null first means an empty list
	 * leaves no stale choice. Each compared option's getPrice() result must be non-null, or the
	 * comparison throws.
	 */
	private void checkOptions() {
		Option opt;
		lowestOption = null;
		
		Iterator<Option> iter = options.iterator();
		while(iter.hasNext()) {
			opt = iter.next();
			if(lowestOption == null) {
				lowestOption = opt;
			} else {
				if(lowestOption.getPrice().getAmount() > opt.getPrice().getAmount()) {
					lowestOption = opt;
				}
			}
		}
	}

	/**
	 * Returns a new empty Option on each call when none is cached, so callers always get an object
	 * but never a shared one.
	 */
	public Option getLowestOption() {
		return lowestOption == null ? new Option() : lowestOption;
	}

	public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {

		@Override
		public Deal createFromParcel(Parcel source) {
			return new Deal(source);
		}

		@Override
		public Deal[] newArray(int size) {
			return new Deal[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(dest != null) {
			dest.writeInt(idx);
			dest.writeString(shortAnnouncementTitle);
			dest.writeString(endAt);
			dest.writeString(redemptionLocation);
			dest.writeString(finePrint);
			dest.writeString(status);
			dest.writeInt(soldQuantity);
			ApiUtils.writeBooleanToParcel(dest, isSoldOut);
			dest.writeString(title);
			dest.writeString(announcementTitle);
			dest.writeParcelable(merchant, flags);
			dest.writeString(highlightsHtml);
			dest.writeString(pitchHtml);
			dest.writeString(grid6ImageUrl);
			dest.writeString(soldQuantityMessage);
			dest.writeStringList(tags);
			dest.writeString(id);
			// Options are written with writeList, and the constructor reads them back with
			// Option's class loader.
			dest.writeList(options);
		}
	}
}
