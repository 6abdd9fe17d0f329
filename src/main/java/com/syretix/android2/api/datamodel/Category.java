/*
 * Holds one category's ids and names and moves them through a Parcel. The Parcel constructor reads
 * the fields in the same order writeToParcel writes them: the two ints, then the two strings.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

/** A business category of a listing. */
public class Category implements Parcelable {
    private int id = 0;
    private int mobileCategoryId = 0;
    private String name = "";
    private String shortName = "";

    public Category() {}

    /**
     * Field order must match writeToParcel exactly. Reordering one side only makes the ints and
     * strings read back into the wrong fields.
     */
    public Category(Parcel source) {
        id = source.readInt();
        mobileCategoryId = source.readInt();
        name = source.readString();
        shortName = source.readString();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public void setMobileCategoryId(int mobileCategoryId) { this.mobileCategoryId = mobileCategoryId; }

    public String getName() { return name; }
    /**
     * Name and short name pass through ApiUtils.getString before they are stored; the ids are
     * stored as given.
     */
    public void setName(String name) { this.name = ApiUtils.getString(name); }

    public void setShortName(String shortName) { this.shortName = ApiUtils.getString(shortName); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing and does not fail.
        if(dest == null) return;
        dest.writeInt(id);
        dest.writeInt(mobileCategoryId);
        dest.writeString(name);
        dest.writeString(shortName);
    }

    /**
     * Used by Parcel to rebuild instances, and by arrays of them, through the Parcel constructor.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) { return new Category(source); }

        @Override
        public Category[] newArray(int size) { return new Category[size]; }
    };
}
