/*
 * Models one filter group whose items can be selected by title and whose selections are joined
 * into a single parameter value. selectFilterItem and unselectFilterItem change the selected state
 * of items in filterItems. getParameterValue later reads that state to build the comma-separated
 * value, which is paired with the key from getParameterKey. The Parcel constructor reads the four
 * fields in the same order writeToParcel writes them.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

/** This class represents a filter with a name, a key, and an array of filter items */
public class Filter implements Parcelable {
    private ArrayList<FilterItem> filterItems = new ArrayList<FilterItem>();
    private String parameterName = "";
    private String title = "";
    private String parameterKey = "";
    
    public Filter() {}
    
    public Filter(Parcel source) {
        // readList fills the list created by the field initializer, using the FilterItem class
        // loader to rebuild each item.
        source.readList(filterItems, FilterItem.class.getClassLoader());
        parameterName = source.readString();
        title = source.readString();
        parameterKey = source.readString();
    }
    
    public ArrayList<FilterItem> getFilterItems() { return filterItems; }
    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        if(filterItems == null) this.filterItems.clear();
        else this.filterItems = filterItems;
    }
    public void addFilterItem(FilterItem item) { getFilterItems().add(item); }
    
    public String getParameterName() { return parameterName; }
    public void setParameterName(String parameterName) { this.parameterName = ApiUtils.getString(parameterName); }
    
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = ApiUtils.getString(title); }
    
    /**
     * Falls back to parameterName when parameterKey is empty by ApiUtils.isEmpty.
     */
    public String getParameterKey() { return ApiUtils.isEmpty(parameterKey) ? parameterName : parameterKey; }
    public void setParameterKey(String parameterKey) { this.parameterKey = ApiUtils.getString(parameterKey); }
    
    /**
     * Joins the parameter values of selected items with commas in list order. For items A selected
     * with value 1, B unselected, and C selected with value 3, the result is 1,3. With nothing
     * selected, the result is an empty string.
     */
    public String getParameterValue() {
        StringBuilder sb = new StringBuilder();
        int cnt = filterItems.size();
        for(int i = 0; i < cnt; i++) {
            FilterItem item = filterItems.get(i);
            if(item.isSelected()) {
                if(sb.length() > 0) sb.append(",");
                sb.append(item.getParameterValue());
            }
        }
        return sb.toString();
    }
    
    public void selectFilterItem(String name) { updateFilterItemStatus(name, true); }
    public void unselectFilterItem(String name) { updateFilterItemStatus(name, false); }
    
    /**
     * Only the first item whose title equals name is changed. An empty name, as judged by
     * ApiUtils.isEmpty, changes nothing.
     */
    private void updateFilterItemStatus(String name, boolean status) {
        if(!ApiUtils.isEmpty(name)) {
            for(FilterItem item : filterItems) {
                if(name.equals(item.getTitle())) {
                    item.setSelected(status);
                    break;
                }
            }
        }
    }
    
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        if(dest == null) return;
        
        dest.writeList(filterItems);
        dest.writeString(parameterName);
        dest.writeString(title);
        dest.writeString(parameterKey);
    }
    
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {

        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
        
    };

}
