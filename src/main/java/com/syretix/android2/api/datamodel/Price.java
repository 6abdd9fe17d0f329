package com.syretix.android2.api.datamodel;

import com.syretix.android2.api.utils.ApiUtils;

/** One price of a menu item. The price is NaN when the server sends no number. */
public class Price {
    private String title = "";
    private String orderNum = "";
    private float price = 0f;
    private String unit = "";
    private String calories = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = ApiUtils.getString(title); }

    public void setOrderNum(String orderNum) { this.orderNum = ApiUtils.getString(orderNum); }

    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }

    public void setUnit(String unit) { this.unit = ApiUtils.getString(unit); }
    public void setCalories(String calories) { this.calories = ApiUtils.getString(calories); }
}
