/*
 * Pairs a coupon flag with a list of coupons and sends both through a Parcel. The flag is kept on
 * its own and is not derived from whether the list is empty.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

/** Whether a listing has coupons, and the coupons themselves. */
public class CouponInfo implements Parcelable {
    private boolean hasCoupon = false;
    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

    public CouponInfo() {}

    public CouponInfo(Parcel source) {
        // The flag is read first and the list second, as writeToParcel writes them; readList
        // appends into the field's empty list.
        hasCoupon = ApiUtils.readBooleanFromParcel(source);
        source.readList(coupons, Coupon.class.getClassLoader());
    }

    public boolean hasCoupon() { return hasCoupon; }
    /**
     * Does not look at the coupon list, so the flag and the list can disagree.
     */
    public void setHasCoupon(boolean hasCoupon) { this.hasCoupon = hasCoupon; }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Coupon> getCoupons() { return coupons; }
    /**
     * Null clears the current list in place, which also empties a list a caller already holds. Any
     * other list is kept by reference.
     */
    public void setCoupons(ArrayList<Coupon> coupons) {
        if(coupons == null) this.coupons.clear();
        else this.coupons = coupons;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(dest == null) return;
        // Same order as the Parcel constructor: flag, then list.
        ApiUtils.writeBooleanToParcel(dest, hasCoupon);
        dest.writeList(coupons);
    }

    public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) { return new CouponInfo(source); }

        @Override
        public CouponInfo[] newArray(int size) { return new CouponInfo[size]; }
    };
}
