/*
 * Parcelable merchant category with an id, a name and a nested list of subcategories, so a whole
 * category tree can be passed between screens in a Bundle. writeToParcel and the Parcel
 * constructor must keep the same field order. The setters route the id and name through
 * ApiUtils.getString.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantCategory implements Parcelable {

    private String id = "";
    private String name = "";
    /**
     * Starts as an empty list and is only replaced with a non-null list, so getSubCategories never
     * returns null.
     */
    private List<MerchantCategory> subCategories = new ArrayList<MerchantCategory>();

    public MerchantCategory() {

    }

    /**
     * Reads id, name, then the list, mirroring writeToParcel; changing either order would misread
     * the parcel.
     */
    public MerchantCategory(Parcel source) {
        id = source.readString();
        name = source.readString();
        // Each nested item is recreated through CREATOR using this class's loader, so
        // subcategories unparcel recursively.
        source.readList(subCategories, MerchantCategory.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = ApiUtils.getString(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = ApiUtils.getString(name);
    }

    public List<MerchantCategory> getSubCategories() {
        return subCategories;
    }

    /**
     * Null clears the current list in place; a non-null list is stored as the same reference, so
     * later changes by the caller show here.
     */
    public void setSubCategories(List<MerchantCategory> subCategories) {
        if (subCategories == null) {
            this.subCategories.clear();
        } else {
            this.subCategories = subCategories;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null parcel writes nothing instead of throwing.
        if (dest != null) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeList(subCategories);
        }
    }

    public static final Parcelable.Creator<MerchantCategory> CREATOR = new Parcelable.Creator<MerchantCategory>() {

        @Override
        public MerchantCategory createFromParcel(Parcel source) {
            return new MerchantCategory(source);
        }

        @Override
        public MerchantCategory[] newArray(int size) {
            return new MerchantCategory[size];
        }
    };
}
