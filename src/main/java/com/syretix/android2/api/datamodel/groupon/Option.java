/*
 * Holds one purchasable option of a deal: three Price amounts, date and text strings, a list of
 * detail lines and a list of redemption locations, and carries them across Android process
 * boundaries as a Parcelable. The no-argument constructor and the setters for the Price and list
 * fields put empty objects in place of null, so those getters give the empty defaults rather than
 * null after construction or a null set. writeToParcel and the Option(Parcel) constructor must
 * handle the same fields in the same order, and CREATOR calls that constructor when the platform
 * unparcels an Option. getMostCloseLocation compares the redemption locations by distance from a
 * given point.
 */
package com.syretix.android2.api.datamodel.groupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

public class Option implements Parcelable {
    private Price price;
    private String endAt;
    private Price discount;
    private boolean isLimitedQuantity;
    private String expiresAt;
    private Price value;
    private int discountPercent;
    private String title;
    private String urlBuy;
    private ArrayList<String> details;
    private String soldQuantityMessage;
    private ArrayList<RedemptionLocation> redemptionLocations;

    public Option() {
        this.price = new Price();
        this.endAt = "";
        this.discount = new Price();
        // A new option counts as limited quantity until setLimitedQuantity says otherwise.
        this.isLimitedQuantity = true;
        this.expiresAt = "";
        this.value = new Price();
        this.discountPercent = 0;
        this.title = "";
        this.urlBuy = "";
        this.details = new ArrayList<>();
        this.soldQuantityMessage = "";
        this.redemptionLocations = new ArrayList<>();
    }

    public Price getPrice() {
        return this.price;
    }

    public void setPrice(Price price) {
        this.price = price == null ? new Price() : price;
    }

    public String getEndAt() {
        return this.endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = ApiUtils.getString(endAt);
    }

    public Price getDiscount() {
        return this.discount;
    }

    public void setDiscount(Price discount) {
        this.discount = discount == null ? new Price() : discount;
    }

    public boolean isLimitedQuantity() {
        return this.isLimitedQuantity;
    }

    public void setLimitedQuantity(boolean isLimitedQuantity) {
        this.isLimitedQuantity = isLimitedQuantity;
    }

    public String getExpiresAt() {
        return this.expiresAt;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = ApiUtils.getString(expiresAt);
    }

    public Price getValue() {
        return this.value;
    }

    public void setValue(Price value) {
        this.value = value == null ? new Price() : value;
    }

    public int getDiscountPercent() {
        return this.discountPercent;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = ApiUtils.getString(title);
    }

    public String getUrlBuy() {
        return this.urlBuy;
    }

    public void setUrlBuy(String urlBuy) {
        this.urlBuy = ApiUtils.getString(urlBuy);
    }

    public ArrayList<String> getDetails() {
        return this.details;
    }

    /**
     * Joins the detail lines with a newline between each pair and none at the end: ["A", "B"]
     * gives "A\nB", a single line gives that line, and an empty list gives "".
     */
    public String getDetail() {
        StringBuilder builder = new StringBuilder();
        int count = this.details.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) builder.append("\n");
            builder.append(this.details.get(i));
        }
        return builder.toString();
    }

    public void setDetails(ArrayList<String> details) {
        this.details = details == null ? new ArrayList<String>() : details;
    }

    /**
     * Appends to the live list returned by getDetails, so a list passed to setDetails is changed
     * too; a null detail is added as is and would append the text null in getDetail.
     */
    public void addDetail(String detail) {
        this.getDetails().add(detail);
    }

    public String getSoldQuantityMessage() {
        return this.soldQuantityMessage;
    }

    public void setSoldQuantityMessage(String soldQuantityMessage) {
        this.soldQuantityMessage = ApiUtils.getString(soldQuantityMessage);
    }

    public ArrayList<RedemptionLocation> getRedemptionLocations() {
        return this.redemptionLocations;
    }

    /**
     * Returns the location whose ApiUtils.getDistanceInMiles from (lat, lng) is smallest, scanning
     * the list once and replacing the best only on a strictly smaller distance, so ties keep the
     * earlier entry: distances 3.0, 1.5, 1.5 pick the second location.
     */
    public RedemptionLocation getMostCloseLocation(float lat, float lng) {
        RedemptionLocation loc = null;
        float mile = 0.0f;
        // With no locations a new, empty RedemptionLocation is returned instead of null, so
        // callers need no null check.
        if (this.redemptionLocations.size() == 0) {
            return new RedemptionLocation();
        }
        for (RedemptionLocation location : this.redemptionLocations) {
            // The first location seeds the running best and its distance.
            if (loc == null) {
                loc = location;
                mile = ApiUtils.getDistanceInMiles(lat, lng, loc.getLat(), loc.getLng());
            } else {
                float tmpMile = ApiUtils.getDistanceInMiles(lat, lng, location.getLat(), location.getLng());
                if (tmpMile < mile) {
                    loc = location;
                    mile = tmpMile;
                }
            }
        }
        return loc;
    }

    public void setRedemptionLocations(ArrayList<RedemptionLocation> redemptionLocations) {
        this.redemptionLocations =
                redemptionLocations == null ? new ArrayList<RedemptionLocation>() : redemptionLocations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing. The write order here is the read order in
        // Option(Parcel); adding, removing or reordering a field in one without the other shifts
        // every later read.
        if (dest != null) {
            dest.writeParcelable(this.price, flags);
            dest.writeString(this.endAt);
            dest.writeParcelable(this.discount, flags);
            ApiUtils.writeBooleanToParcel(dest, this.isLimitedQuantity);
            dest.writeString(this.expiresAt);
            dest.writeParcelable(this.value, flags);
            dest.writeInt(this.discountPercent);
            dest.writeString(this.title);
            dest.writeString(this.urlBuy);
            dest.writeStringList(this.details);
            dest.writeString(this.soldQuantityMessage);
            dest.writeList(this.redemptionLocations);
        }
    }

    public Option(Parcel source) {
        // Both lists are created first because readStringList and readList fill an existing list
        // rather than returning a new one.
        this.details = new ArrayList<>();
        this.redemptionLocations = new ArrayList<>();
        this.price = source.readParcelable(Price.class.getClassLoader());
        this.endAt = source.readString();
        this.discount = source.readParcelable(Price.class.getClassLoader());
        // The boolean is read back as one byte with 1 meaning true, so this must stay in step with
        // how ApiUtils.writeBooleanToParcel writes it.
        this.isLimitedQuantity = source.readByte() == 1;
        this.expiresAt = source.readString();
        this.value = source.readParcelable(Price.class.getClassLoader());
        this.discountPercent = source.readInt();
        this.title = source.readString();
        this.urlBuy = source.readString();
        source.readStringList(this.details);
        this.soldQuantityMessage = source.readString();
        source.readList(this.redemptionLocations, RedemptionLocation.class.getClassLoader());
    }

    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
