/*
 * Holds the fields of one menu item as plain values. The strings pass through ApiUtils.getString;
 * the price list is stored as given.
 */
package com.syretix.android2.api.datamodel;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

/** One item of a restaurant menu. The prices may be null when the server sends none. */
public class Entry {
    private String id = "";
    private String title = "";
    private String name = "";
    private String type = "";
    private int orderNum = 0;
    private String desc = "";
    private String spicy = "";
    /**
     * Left null until setPrices is called, so readers check for null before iterating.
     */
    private ArrayList<Price> prices;

    public void setId(String id) { this.id = ApiUtils.getString(id); }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = ApiUtils.getString(title); }

    public void setName(String name) { this.name = ApiUtils.getString(name); }
    public void setType(String type) { this.type = ApiUtils.getString(type); }
    /**
     * Stored as an int here, while Price keeps its order number as a string.
     */
    public void setOrderNum(int orderNum) { this.orderNum = orderNum; }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = ApiUtils.getString(desc); }

    public void setSpicy(String spicy) { this.spicy = ApiUtils.getString(spicy); }

    public ArrayList<Price> getPrices() { return prices; }
    /**
     * Stores the reference as given, null included; nothing is copied.
     */
    public void setPrices(ArrayList<Price> prices) { this.prices = prices; }
}
