/*
 * Keeps six string fields for one video ad and makes the object Parcelable. Each field starts as
 * an empty string, and each setter passes its value through ApiUtils.getString. writeToParcel
 * writes all six strings in a fixed order, which the Parcel constructor reads back.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

public class VideoAd implements Parcelable {
	private String  urlMp4    = "";
	private String  urlSwf    = "";
	private String  urlThumb  = "";
	private String  urlWmv    = "";
	private String  urlWebM   = "";
    private String  urlVideoAdCaption   = "";

	public String  getUrlMp4() { return urlMp4; }
	public void    setUrlMp4(String urlMp4) { this.urlMp4 = ApiUtils.getString(urlMp4); }
	public String  getUrlSwf() { return urlSwf; }
	public void    setUrlSwf(String urlSwf) { this.urlSwf = ApiUtils.getString(urlSwf); }
	public String  getUrlThumb() { return urlThumb; }
	public void    setUrlThumb(String urlThumb) { this.urlThumb = ApiUtils.getString(urlThumb); }
	public String  getUrlWmv() { return urlWmv; }
	public void    setUrlWmv(String urlWmv) { this.urlWmv = ApiUtils.getString(urlWmv); }
	public String  getUrlWebM() { return urlWebM; }
	public void    setUrlWebM(String urlWebM) { this.urlWebM = ApiUtils.getString(urlWebM); }
    public String  getUrlVideoAdCaption() { return urlVideoAdCaption; }
    public void    setUrlVideoAdCaption(String urlVideoAdCaption) { this.urlVideoAdCaption = ApiUtils.getString(urlVideoAdCaption); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination ends the method without writing anything.
        if (null == dest) {
            return;
        }

        // Write order is urlMp4, urlSwf, urlThumb, urlWmv, urlWebM, urlVideoAdCaption. A Parcel
        // stores no field names, so the constructor must read in exactly this order or values land
        // in the wrong fields.
        dest.writeString(urlMp4);
        dest.writeString(urlSwf);
        dest.writeString(urlThumb);
        dest.writeString(urlWmv);
        dest.writeString(urlWebM);
        dest.writeString(urlVideoAdCaption);
    }

    public static final Creator<VideoAd> CREATOR = new Creator<VideoAd>() {
        @Override
        public VideoAd createFromParcel(Parcel source) {
            return new VideoAd(source);
        }

        @Override
        public VideoAd[] newArray(int size) {
            return new VideoAd[size];
        }
    };

    public VideoAd() {
    }

    /**
     * Values go straight into the fields without the setters' ApiUtils.getString step. A field
     * added to writeToParcel needs a matching read at the same position here.
     */
    public VideoAd(Parcel source) {
        urlMp4 = source.readString();
        urlSwf = source.readString();
        urlThumb = source.readString();
        urlWmv = source.readString();
        urlWebM = source.readString();
        urlVideoAdCaption = source.readString();
    }
}
