package com.syretix.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

/**
 * Class that defines a Routes for Direction Api
 */

public class Routes implements Parcelable {
	
	private LatLngBounds bounds = new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0)); //Latitude and longitude of the northeast and southwest bounds of this route.
	
	private ArrayList<Leg> legs = new ArrayList<Leg>(); //an array of legs object
	
	private String overViewPloyLine = ""; //Points of the route in Polyline format

	private String summary = ""; //a short description summarizing the route.

	private String warnings = ""; //Any warnings to be displayed to the user when showing these directions.

	private String wayPointOrder = ""; //The order of the waypoints
	
	private String status = ""; //return Status code from the request

	public Routes() {
	}
	
	/**
	 * Function that gets the LatLngBounds
	 */
	
	public LatLngBounds getBounds() {
		return bounds;
	}
	
	/**
	 * Function that sets the LatLngBounds for the Routes class
	 */
	
	public void setBounds(LatLngBounds bounds) {
		this.bounds = (bounds == null) ? new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0)) : bounds;
	}
	
	/**
	 * Function that sets the LatLngBounds for the Routes class
	 */
	
	public void setBounds(LatLng southwest, LatLng northeast) {
		LatLng southwest_ = (southwest == null) ? new LatLng(0.0, 0.0) : southwest;
		LatLng northeast_ = (northeast == null) ? new LatLng(0.0, 0.0) : northeast;
		this.bounds = new LatLngBounds(southwest_, northeast_);
	}
	
	/**
	 * Function that returns the arraylist of Legs
	 */
	
	public ArrayList<Leg> getLegs() {
		return legs;
	}
	
	/**
	 * Function that adds a Leg to the Arraylist<Leg>
	 */
	
	public void addLeg(Leg leg) {
		if (leg != null) {
			legs.add(leg);
		}
	}
	
	/**
	 * Function that sets the Arraylist of legs
	 */
	
	public void setLegs(ArrayList<Leg> legs) {
		if (legs != null) {
			this.legs = legs;
		} else {
			this.legs.clear();
		}
	}
	
	/**
	 * Function that returns the Polyline as a string format
	 */
	
	public String getOverViewPloyLine() {
		return overViewPloyLine;
	}
	
	/**
	 * Function that sets the Polyline
	 */
	
	public void setOverViewPloyLine(String overViewPloyLine) {
		this.overViewPloyLine = ApiUtils.getString(overViewPloyLine);
	}
	
	/**
	 * Function that gets the summary
	 */
	
	public String getSummary() {
		return summary;
	}
	
	/**
	 * Function that sets the summary
	 */
	
	public void setSummary(String summary) {
		this.summary = ApiUtils.getString(summary);
	}
	
	/**
	 * Function that gets the warning
	 */
	
	public String getWarnings() {
		return warnings;
	}
	
	/**
	 * Function that sets the warning
	 */
	
	public void setWarnings(String warnings) {
		this.warnings = ApiUtils.getString(warnings);
	}
	
	/**
	 * Function that gets the waypoint order
	 */
	
	public String getWayPointOrder() {
		return wayPointOrder;
	}
	
	/**
	 * Function that sets the way point order
	 */
	
	public void setWayPointOrder(String wayPointOrder) {
		this.wayPointOrder = ApiUtils.getString(wayPointOrder);
	}
	
	/**
	 * Function that gets the status
	 */
	
	public String getStatus() {
		return status;
	}
	
	/**
	 * Function that sets the status
	 */
	
	public void setStatus(String status) {
		this.status = ApiUtils.getString(status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		if (destination != null) {
			destination.writeParcelable(bounds, flags);
			destination.writeList(legs);
			destination.writeString(overViewPloyLine);
			destination.writeString(summary);
			destination.writeString(warnings);
			destination.writeString(wayPointOrder);
			destination.writeString(status);
		}
	}
	
	public static final Parcelable.Creator<Routes> CREATOR = new Parcelable.Creator<Routes>() {
        public Routes createFromParcel(Parcel in) {
            return new Routes(in);
        }

        public Routes[] newArray(int size) {
            return new Routes[size];
        }
    };

    private Routes(Parcel in) {
    	bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    	in.readList(legs, Leg.class.getClassLoader());
    	overViewPloyLine = in.readString();
    	summary = in.readString();
    	warnings = in.readString();
    	wayPointOrder = in.readString();
    	status = in.readString();
    }
}
