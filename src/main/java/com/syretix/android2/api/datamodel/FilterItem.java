/*
 * Carries one filter choice: its count, the value to send, its title and its selection state. All
 * four travel through a Parcel in a fixed order, so the selection survives when the item is
 * parcelled and rebuilt.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/** One choice of a Filter: its title, the value sent to the server and whether it is selected. */
public class FilterItem implements Parcelable {
    private int count = 0;
    private String parameterValue = "";
    private String title = "";
    /**
     * Defaults to unselected; only setSelected or a parcel read changes it.
     */
    private boolean selected = false;

    public FilterItem() {}

    /**
     * Reads count, value, title, then the selected flag, matching writeToParcel; both sides change
     * together or the fields shift.
     */
    public FilterItem(Parcel source) {
        count = source.readInt();
        parameterValue = source.readString();
        title = source.readString();
        // The boolean goes through the ApiUtils helpers on both sides, so read and write stay
        // paired.
        selected = ApiUtils.readBooleanFromParcel(source);
    }

    public void setCount(int count) { this.count = count; }

    public String getParameterValue() { return parameterValue; }
    /**
     * Value and title pass through ApiUtils.getString; count and selection are stored as given.
     */
    public void setParameterValue(String parameterValue) { this.parameterValue = ApiUtils.getString(parameterValue); }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = ApiUtils.getString(title); }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing.
        if(dest == null) return;
        dest.writeInt(count);
        dest.writeString(parameterValue);
        dest.writeString(title);
        ApiUtils.writeBooleanToParcel(dest, selected);
    }

    public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel source) { return new FilterItem(source); }

        @Override
        public FilterItem[] newArray(int size) { return new FilterItem[size]; }
    };
}
