/*
 * Groups search refinement data and makes it Parcelable: lists of expand and narrow location
 * strings, a list of Filter objects, and single feature and type filters. The three lists start
 * empty and are either mutated through the add methods or replaced by the setters. The two single
 * filters start as null. writeToParcel and the Parcel constructor must keep the same five-step
 * field order.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Refinements implements Parcelable {
    private ArrayList<String> expandLocations = new ArrayList<>();
    private ArrayList<Filter> filters = new ArrayList<>();
    private ArrayList<String> narrowLocations = new ArrayList<>();
    /**
     * Both stay null until their setter runs, so getFeatureFilter and getTypeFilter can return
     * null on a fresh object or on one rebuilt from a parcel that carried null.
     */
    private Filter feature = null;
    private Filter type = null;

    public ArrayList<String> getExpandLocations() { return this.expandLocations; }
    /**
     * Null clears the current list in place. A non-null list is adopted by reference and so stays
     * shared with the caller. The other two list setters follow the same rule.
     */
    public void              setExpandLocations(ArrayList<String> expandLocations) {
        if (null == expandLocations) {
            this.expandLocations.clear();
            return;
        }
        this.expandLocations = expandLocations;
    }
    public void addExpandLocation(String expandLocation) {
        getExpandLocations().add(expandLocation);
    }

    public ArrayList<Filter> getFilters() { return this.filters; }
    public void              setFilters(ArrayList<Filter> filters) {
        if (null == filters) {
            this.filters.clear();
            return;
        }
        this.filters = filters;
    }
    public void addFilter(Filter filter) {
        getFilters().add(filter);
    }

    public ArrayList<String> getNarrowLocations() { return this.narrowLocations; }
    public void              setNarrowLocations(ArrayList<String> narrowLocations) {
        if (null == narrowLocations) {
            this.narrowLocations.clear();
            return;
        }
        this.narrowLocations = narrowLocations;
    }
    public void addNarrowLocation(String narrowLocation) {
        getNarrowLocations().add(narrowLocation);
    }

    public Filter getFeatureFilter() { return this.feature; }
    /**
     * A null argument stores a freshly constructed Filter instead, so after any call to this
     * setter the field is non-null. setTypeFilter works the same way.
     */
    public void   setFeatureFilter(Filter feature) { this.feature = (null != feature ? feature : new Filter()); }

    public Filter getTypeFilter() { return this.type; }
    public void   setTypeFilter(Filter type) { this.type = (null != type ? type : new Filter()); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (null == dest) {
            return;
        }

        dest.writeStringList(expandLocations);
        dest.writeList(filters);
        dest.writeStringList(narrowLocations);
        // writeValue tags each value with its type and also accepts null, which matters because
        // these filters can still be null at this point.
        dest.writeValue(feature);
        dest.writeValue(type);
    }

    public static final Creator<Refinements> CREATOR = new Creator<Refinements>() {
        @Override
        public Refinements createFromParcel(Parcel source) {
            return new Refinements(source);
        }

        @Override
        public Refinements[] newArray(int size) {
            return new Refinements[size];
        }
    };

    public Refinements() {
    }

    public Refinements(Parcel source) {
        source.readStringList(expandLocations);
        // Reads into the lists created by the field initialisers. The Filter class loader is
        // passed so that Filter elements can be rebuilt.
        source.readList(filters, Filter.class.getClassLoader());
        source.readStringList(narrowLocations);
        feature = (Filter) source.readValue(Filter.class.getClassLoader());
        type = (Filter) source.readValue(Filter.class.getClassLoader());
    }
}
