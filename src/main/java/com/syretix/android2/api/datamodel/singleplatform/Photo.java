/*
 * Describes one photo of a location with ids, title, type, URL, source and a main-image flag, and
 * carries it through a Parcel. All strings start empty and the flag false; the string setters pass
 * their input through ApiUtils.getString before storing it. writeToParcel and Photo(Parcel) handle
 * the seven fields in the same order, and CREATOR builds instances through that constructor.
 */
package com.syretix.android2.api.datamodel.singleplatform;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class Photo implements Parcelable {

    private String locationId;
    private String photoId;
    private String title;
    private String type;
    private String url;
    private String source;
    private boolean mainImage;

    public Photo() {
        this.locationId = "";
        this.photoId = "";
        this.title = "";
        this.type = "";
        this.url = "";
        this.source = "";
        this.mainImage = false;
    }

    public String getLocationId() {
        return this.locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = ApiUtils.getString(locationId);
    }

    public String getPhotoId() {
        return this.photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = ApiUtils.getString(photoId);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = ApiUtils.getString(title);
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = ApiUtils.getString(type);
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = ApiUtils.getString(url);
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = ApiUtils.getString(source);
    }

    public boolean isMainImage() {
        return this.mainImage;
    }

    public void setMainImage(boolean mainImage) {
        this.mainImage = mainImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing; otherwise six strings are written and then the flag,
        // which is why the constructor reads the flag last.
        if (dest != null) {
            dest.writeString(this.locationId);
            dest.writeString(this.photoId);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.url);
            dest.writeString(this.source);
            ApiUtils.writeBooleanToParcel(dest, this.mainImage);
        }
    }

    public Photo(Parcel source) {
        this.locationId = source.readString();
        this.photoId = source.readString();
        this.title = source.readString();
        this.type = source.readString();
        this.url = source.readString();
        // Here the parameter source is the Parcel being read and this.source is the String field,
        // so this line reads the sixth string into the field.
        this.source = source.readString();
        // The flag is read back as a single byte where 1 means true, so it has to match what
        // ApiUtils.writeBooleanToParcel wrote.
        this.mainImage = (source.readByte() == 1);
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {

        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

}
