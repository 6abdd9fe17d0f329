package com.syretix.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

/**
 * Class that defines a Leg for Direction Api
 */

public class Leg implements Parcelable {
	
	private SimplePair distance = new SimplePair(); //Total Distance covered by this leg as SimplePair with Text and Value
	
	private SimplePair duration = new SimplePair(); //Total Duration of this leg as SimplePair with Text and Value

	private String endAddress = ""; //Human Readable address of the destination of this leg
	
	private LatLng endLocation = null; //Latitude and Longitude coordinates of the end of this leg.
	
	private String startAddress = ""; //Human readable address of the start of this leg.
	
	private LatLng startLocation = null; //Latitude and Longitude coordinates of the start of this leg.
	
	private ArrayList<Step> steps = new ArrayList<Step>(); //An array of steps in this leg
	
	private String viaWayPoint = ""; //The via waypoint of this leg
	
	private ArrayList<LatLng> points = new ArrayList<LatLng>(); //An array of LatLng points of this leg
	
	int count = 0;
	
	public Leg() {
	}
	
	/**
	 * Function that gets the Distance as Simple Pair
	 */
	
	public SimplePair getDistance() {
		return distance;
	}
	
	/**
	 * Function that sets the Distance as Simple Pair
	 */
	
	public void setDistance(SimplePair distance) {
		if (distance != null) {
			this.distance = distance;
		}
	}
	
	/**
	 * Function that gets the Duration as Simple Pair
	 */
	
	public SimplePair getDuration() {
		return duration;
	}
	
	/**
	 * Function that sets the Duration as Simple Pair
	 */
	
	public void setDuration(SimplePair duration) {
		if (duration != null) {
			this.duration = duration;
		}
	}
	
	/**
	 * Function that gets the End Address as String
	 */
	
	public String getEndAddress() {
		return endAddress;
	}
	
	/**
	 * Function that sets the End Address as String
	 */
	
	public void setEndAddress(String endAddress) {
		this.endAddress = ApiUtils.getString(endAddress);
	}
	
	/**
	 * Function that returns the End Location as LatLng
	 */
	
	public LatLng getEndLocation() {
		return endLocation;
	}
	
	/**
	 * Function that sets the End Location as LatLng
	 */
	
	public void setEndLocation(LatLng endLocation) {
		if (endLocation != null) {
			this.endLocation = endLocation;
		} else {
			this.endLocation = new LatLng(0.0, 0.0);
		}
	}
	
	/**
	 * Function that returns the Start Address as String
	 */
	
	public String getStartAddress() {
		return startAddress;
	}
	
	/**
	 * Function that sets the Start Address as String
	 */
	
	public void setStartAddress(String startAddress) {
		this.startAddress = ApiUtils.getString(startAddress);
	}
	
	/**
	 * Function that returns the Start Location as LatLng
	 */
	
	public LatLng getStartLocation() {
		return startLocation;
	}
	
	/**
	 * Function that sets the Start Location as LatLng
	 */
	
	public void setStartLocation(LatLng startLocation) {
		if (startLocation != null) {
			this.startLocation = startLocation;
		} else {
			this.startLocation = new LatLng(0.0, 0.0);
		}
	}
	
	/**
	 * Function that gets the list of Steps
	 */
	
	public ArrayList<Step> getSteps() {
		return steps;
	}
	
	/**
	 * Function that adds a Step to Arraylist
	 */
	
	public void addStep(Step step) {
		if (step != null) {
			steps.add(step);
		}
	}
	
	/**
	 * Function that sets the List of Steps
	 */
	
	public void setSteps(ArrayList<Step> steps) {
		if (steps != null) {
			this.steps = steps;
		} else {
			this.steps.clear();
		}
	}
	
	/**
	 * Function that returns the via waypoint.
	 */
	
	public String getViaWayPoint() {
		return viaWayPoint;
	}
	
	/**
	 * Function that sets the via waypoint.
	 */
	
	public void setViaWayPoint(String viaWayPoint) {
		this.viaWayPoint = ApiUtils.getString(viaWayPoint);
	}
	
	/**
	 * Function that gets the list of LatLng Points
	 */
	
	public ArrayList<LatLng> getPoints() {
		return points;
	}
	
	/**
	 * Function that sets the List of LatLng Points
	 */
	
	public void setPoints(ArrayList<LatLng> points) {
		if (points != null) {
			this.points = points;
		}
	}
	
	/**
	 * Function that adds a LatLng Point to the List
	 */
	
	public void addPoints(LatLng point) {
		if (point != null) {
			this.points.add(point);
		}
	}
	
	/**
	 * Function that adds all given LatLng Points to the List
	 */
	
	public void addAllPoints(ArrayList<LatLng> points) {
		if (points != null) {
			for (LatLng point: points) {
				addPoints(point);
			}
		}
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
			destination.writeString(endAddress);
			destination.writeParcelable(endLocation, flags);
			destination.writeString(startAddress);
			destination.writeParcelable(startLocation, flags);
			destination.writeList(steps);
			destination.writeString(viaWayPoint);
			destination.writeList(points);
		}
	}
	
	public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
        public Leg createFromParcel(Parcel in) {
            return new Leg(in);
        }

        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };

    private Leg(Parcel in) {
    	distance = in.readParcelable(SimplePair.class.getClassLoader());
    	duration = in.readParcelable(SimplePair.class.getClassLoader());
    	endAddress = in.readString();
    	endLocation = in.readParcelable(LatLng.class.getClassLoader());
    	startAddress = in.readString();
    	startLocation = in.readParcelable(LatLng.class.getClassLoader());
    	in.readList(steps, Step.class.getClassLoader());
    	viaWayPoint = in.readString();
    	in.readList(points, LatLng.class.getClassLoader());
    }
}
