/*
 * Holds one gallery photo's id, provider, type, user and its size variants as Url objects, and
 * picks the largest or smallest variant by pixel count. String setters pass values through
 * ApiUtils.getString, and setUrls and addUrl keep the list non-null. The object travels between
 * Android components as a Parcelable. writeToParcel writes four strings and then the list, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.syretix.android2.api.datamodel.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

/**
 * One gallery photo with the URLs of its sizes. The urls list is never null.
 */
public class Media implements Parcelable {

    private String id;
    private String provider;
    private String type;
    private String user;
    private ArrayList<Url> urls;

    /**
     * Starts every string as "" and the list empty, so getters give non-null values before any
     * setter runs.
     */
    public Media() {
        this.id = "";
        this.provider = "";
        this.type = "";
        this.user = "";
        this.urls = new ArrayList<>();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = ApiUtils.getString(id);
    }

    public String getProvider() {
        return this.provider;
    }

    public void setProvider(String provider) {
        this.provider = ApiUtils.getString(provider);
    }

    public void setType(String type) {
        this.type = ApiUtils.getString(type);
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = ApiUtils.getString(user);
    }

    public void setUrls(ArrayList<Url> urls) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // it show up here.
        this.urls = urls == null ? new ArrayList<Url>() : urls;
    }

    public void addUrl(Url url) {
        // A null Url is dropped, so pick never has to dereference a null element.
        if (url != null) this.urls.add(url);
    }

    /**
     * Content of the Url with the most pixels; the first one wins a tie, so a single Url without
     * sizes is both the big and the small image. "" when there is none.
     */
    public String getBigSizeImage() {
        return pick(true);
    }

    public String getSmallSizeImage() {
        return pick(false);
    }

    private String pick(boolean big) {
        Url ret = null;
        for (Url url : this.urls) {
            // The strict comparison keeps the earlier Url on a tie. For sizes 5000, 20000 and
            // 5000, big picks the second and small picks the first. An empty list leaves ret null
            // and gives "".
            if (ret == null || (big ? url.getSize() > ret.getSize() : url.getSize() < ret.getSize())) ret = url;
        }
        return ret == null ? "" : ret.getContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Parcel writes nothing rather than throwing.
        if (dest != null) {
            dest.writeString(this.id);
            dest.writeString(this.provider);
            dest.writeString(this.type);
            dest.writeString(this.user);
            dest.writeList(this.urls);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so the two methods must
     * change together.
     */
    public Media(Parcel source) {
        this.urls = new ArrayList<>();
        this.id = source.readString();
        this.provider = source.readString();
        this.type = source.readString();
        this.user = source.readString();
        source.readList(this.urls, Url.class.getClassLoader());
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {

        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
