package com.syretix.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.utils.ApiUtils;

/**
 * Class that defines a Step within a Leg
 */

public class Step implements Parcelable {
	
	private SimplePair distance = new SimplePair(); //Distance covered by this step until the next step.
	
	private SimplePair duration = new SimplePair(); //Duration for this given step.
	
	private LatLng endLocation = null; //Latitude and longitude coordinates of ending position of this step.
	
	private String htmlInstructions = ""; //Formatted instructions for this step, presented as an HTML text string.
	
	private String maneuver = ""; //The maneuver for this step
	
	private String polyline = ""; //The polyline for this individual step.
	
	private LatLng startLocation = null; //Latitude and longitude coordinates of starting position of this step.
	
	private String travelMode = ""; //The travel mode for this step.
	
	public Step() {
	}
	
	/**
	 * Function that returns the Distance for this step in the direction as Simple Pair
	 */
	
	public SimplePair getDistance() {
		return distance;
	}
	
	/**
	 * Function that sets the Distance for this step in the direction
	 */
	
	public void setDistance(SimplePair distance) {
		if (distance != null) {
			this.distance = distance;
		}
	}
	
	/**
	 * Function that returns the Duration for this step as a Simple Pair.
	 */
	
	public SimplePair getDuration() {
		return duration;
	}
	
	/**
	 * Function that sets the Duration for this step as a Simple Pair.
	 */
	
	public void setDuration(SimplePair duration) {
		if (duration != null) {
			this.duration = duration;
		}
	}
	
	/**
	 * Function that returns the End Location for this step as a LatLng
	 * @return LatLng
	 */
	
	public LatLng getEndLocation() {
		return endLocation;
	}
	
	/**
	 * Function that sets the End Location for this step as a LatLng
	 */
	
	public void setEndLocation(LatLng endLocation) {
		if (endLocation != null) {
			this.endLocation = endLocation;
		} else {
			this.endLocation = new LatLng(0.0, 0.0);
		}
	}
	
	/**
	 * Function that returns the formatted instructions for this step in HTML format
	 */
	
	public String getHtmlInstructions() {
		return htmlInstructions;
	}
	
	/**
	 * Function that sets the formatted instructions for this step in HTML format
	 */
	
	public void setHtmlInstructions(String htmlInstructions) {
		this.htmlInstructions = ApiUtils.getString(htmlInstructions);
	}
	
	/**
	 * Function that returns the maneuver
	 */
	
	public String getManeuver() {
		return maneuver;
	}
	
	/**
	 * Function that sets the maneuver
	 */
	
	public void setManeuver(String maneuver) {
		this.maneuver = ApiUtils.getString(maneuver);
	}
	
	/**
	 * Function that returns the polyline for this step
	 */
	
	public String getPolyline() {
		return polyline;
	}
	
	/**
	 * Function that sets the polyline for this step
	 */
	
	public void setPolyline(String polyline) {
		this.polyline = ApiUtils.getString(polyline);
	}
	
	/**
	 * Function that returns the start location for this step
	 */
	
	public LatLng getStartLocation() {
		return startLocation;
	}
	
	/**
	 * Function that sets the start location for this step
	 */
	
	public void setStartLocation(LatLng startLocation) {
		if (startLocation != null) {
			this.startLocation = startLocation;
		} else {
			this.startLocation = new LatLng(0.0, 0.0);
		}
	}
	
	/**
	 * Function that returns the travel Mode for this step
	 */
	
	public String getTravelMode() {
		return travelMode;
	}
	
	/**
	 * Function that sets the travel mode for this step
	 */
	
	public void setTravelMode(String travelMode) {
		this.travelMode = ApiUtils.getString(travelMode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		if (destination != null) {
			destination.writeParcelable(distance, flags);
			destination.writeParcelable(duration, flags);
			destination.writeParcelable(endLocation, flags);
			destination.writeString(htmlInstructions);
			destination.writeString(maneuver);
			destination.writeString(polyline);
			destination.writeParcelable(startLocation, flags);
			destination.writeString(travelMode);
		}
	}
	
	public static final Parcelable.Creator<Step> CREATOR = new Parcelable.Creator<Step>() {
        public Step createFromParcel(Parcel in) {
            return new Step(in);
        }

        public Step[] newArray(int size) {
            return new Step[size];
        }
    };

    private Step(Parcel in) {
    	distance = in.readParcelable(SimplePair.class.getClassLoader());
    	duration = in.readParcelable(SimplePair.class.getClassLoader());
    	endLocation = in.readParcelable(LatLng.class.getClassLoader());
    	htmlInstructions = in.readString();
    	maneuver = in.readString();
    	polyline = in.readString();
    	startLocation = in.readParcelable(LatLng.class.getClassLoader());
    	travelMode = in.readString();
    }
}
