/*
 * Groups the media items of one listing with a listing id and a total count, and carries them
 * through a Parcel. total is stored as given and is not derived from the size of the media list,
 * so the two can differ. The image getters look only at the first media item and return an empty
 * string when the list is empty.
 */
package com.syretix.android2.api.datamodel.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

public class MediaList implements Parcelable {

    private String listingId;
    private int total;
    private ArrayList<Media> medias;

    public MediaList() {
        this.listingId = "";
        this.total = 0;
        this.medias = new ArrayList<>();
    }

    public String getListingId() {
        return this.listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = ApiUtils.getString(listingId);
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<Media> getMedias() {
        return this.medias;
    }

    public void setMedias(ArrayList<Media> medias) {
        this.medias = medias == null ? new ArrayList<Media>() : medias;
    }

    /**
     * A null media is ignored, so this method never adds a null entry to the list.
     */
    public void addMedia(Media media) {
        if (media != null) this.getMedias().add(media);
    }

    public String getFirstLargeImage() {
        return this.medias.size() > 0 ? this.medias.get(0).getBigSizeImage() : "";
    }

    // Small image of the first media, falling back to its large image
    public String getImage() {
        String tmp = "";
        if (this.medias.size() > 0) {
            tmp = this.medias.get(0).getSmallSizeImage();
            String large = this.medias.get(0).getBigSizeImage();
            // When ApiUtils.isEmpty reports the small image empty, the large one is used if it is
            // not empty, otherwise the result is "".
            if (ApiUtils.isEmpty(tmp)) {
                tmp = !ApiUtils.isEmpty(large) ? large : "";
            }
        }
        return tmp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(this.listingId);
            dest.writeInt(this.total);
            dest.writeList(this.medias);
        }
    }

    public MediaList(Parcel source) {
        // The list must exist before readList, which adds into it; fields are read in the order
        // writeToParcel wrote them.
        this.medias = new ArrayList<>();
        this.listingId = source.readString();
        this.total = source.readInt();
        source.readList(this.medias, Media.class.getClassLoader());
    }

    public static final Parcelable.Creator<MediaList> CREATOR = new Parcelable.Creator<MediaList>() {

        @Override
        public MediaList createFromParcel(Parcel source) {
            return new MediaList(source);
        }

        @Override
        public MediaList[] newArray(int size) {
            return new MediaList[size];
        }
    };
}
