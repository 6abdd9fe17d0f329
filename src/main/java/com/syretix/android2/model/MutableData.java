package com.syretix.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.R;
import com.syretix.android2.api.utils.ApiUtils;

/**
 * Class that defines a MutableData
 */

public class MutableData implements Parcelable {
	
	private LatLng position = new LatLng(0.0, 0.0); //position of the pin as latLng
	
	private Object data = new Object(); //A object of any kind that needs storing.
	
	private BitmapDescriptor icon; //the pin image
	
	private boolean isIgnore = false;
	
	public MutableData() {
	}
	
	/**
	 * constructor to pass variables in
	 */
	
	public MutableData(LatLng position, Object data) {
		this.position = (position == null) ? new LatLng(0.0, 0.0): position;
		this.data = (data ==  null) ? new Object() : data;
	}
	
	/**
	 * constructor to pass variables in
	 */
	
	public MutableData(LatLng position, Object data, BitmapDescriptor icon) {
		this.position = (position == null) ? new LatLng(0.0, 0.0): position;
		this.data = (data ==  null) ? new Object() : data;
		this.icon = (icon ==  null) ? BitmapDescriptorFactory.fromResource(R.drawable.marker) : icon;
	}
	
	/**
	 * Function that gets the position of the pin as a LatLng
	 */
	
	public LatLng getPosition() {
		if (position == null) {
			position = new LatLng(0.0, 0.0);
		}
		return position;
	}
	
	/**
	 * Function that allows you to set the position of the pin as LatLng
	 */
	
	public void setPosition(LatLng position) {
		this.position = position;
	}
	
	/**
	 * Function that gets the data
	 */
	
	public Object getData() {
		return data;
	}
	
	/**
	 * Function that sets the Data
	 */
	
	public void setData(Object data) {
		this.data = (data ==  null) ? new Object() : data;
	}
	
	/**
	 * Function that gets the Icon Image
	 */
	
	public BitmapDescriptor getIcon() {
		if (icon == null) {
			icon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
		}
		return icon;
	}
	
	/**
	 * Function that sets the icon image
	 */
	
	public void setIcon(BitmapDescriptor icon) {
		this.icon = (icon ==  null) ? BitmapDescriptorFactory.fromResource(R.drawable.marker) : icon;
	}
	
	/**
	 * Function that sets if this location pin is ignored or not
	 */
	
	public void setIsIgnore(boolean isignore) {
		isIgnore = isignore;
	}
	
	/**
	 * Function that returns if ignore or not for this location pin
	 */
	
	public boolean isIgnore() {
		return isIgnore;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		if (destination != null) {
			destination.writeParcelable(position, flags);
			destination.writeValue((data == null || data.getClass() == Object.class) ? null : data);
			destination.writeValue(icon);
			ApiUtils.writeBooleanToParcel(destination, isIgnore);
		}
	}
	
	public static final Parcelable.Creator<MutableData> CREATOR = new Parcelable.Creator<MutableData>() {
        public MutableData createFromParcel(Parcel in) {
            return new MutableData(in);
        }

        public MutableData[] newArray(int size) {
            return new MutableData[size];
        }
    };

    public MutableData(Parcel in) {
    	position = in.readParcelable(LatLng.class.getClassLoader());
    	data = in.readValue(Object.class.getClassLoader());
    	if (data == null) {
    		data = new Object();
    	}
    	icon = (BitmapDescriptor) in.readValue(BitmapDescriptor.class.getClassLoader());
    	isIgnore = ApiUtils.readBooleanFromParcel(in);
    }
}
