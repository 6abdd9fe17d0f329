/*
 * Holds one menu's descriptive text, state, id, attribution image fields and its list of Entry
 * items as a mutable bean. Every String field starts as an empty string. Each String setter routes
 * its argument through ApiUtils.getString before storing it, while the entry list is handled by
 * reference.
 */
package com.syretix.android2.api.datamodel;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

public class MenuDetail {
    private String name = "";
    private String title = "";
    private String desc = "";
    private String footnote = "";
    private String state = "";
    /**
     * Starts as an empty list so getEntries has a list to return before any setter runs. The
     * getter hands out this live list, so callers that add to it change this object.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    private String id = "";
    private String disclaimer = "";
    private String attributionImage = "";
    private String attributionImageLink = "";
    private String secuareAttributionImage = "";
    private String secuareAttributionImageLink = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = ApiUtils.getString(name); }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = ApiUtils.getString(title); }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = ApiUtils.getString(desc); }

    public String getFootnote() { return footnote; }
    public void setFootnote(String footnote) { this.footnote = ApiUtils.getString(footnote); }

    public String getState() { return state; }
    public void setState(String state) { this.state = ApiUtils.getString(state); }

    public ArrayList<Entry> getEntries() { return entries; }
    /**
     * A null argument empties the current list in place instead of storing null, so getEntries
     * keeps returning a list. A non-null argument replaces the field with the caller's own list,
     * so later changes the caller makes to it show here too.
     */
    public void setEntries(ArrayList<Entry> entries) {
        if (null == entries) {
            this.entries.clear();
            return;
        }
        this.entries = entries;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = ApiUtils.getString(id); }

    public String getDisclaimer() { return disclaimer; }
    public void setDisclaimer(String disclaimer) { this.disclaimer = ApiUtils.getString(disclaimer); }

    public String getAttributionImage() { return attributionImage; }
    public void setAttributionImage(String attributionImage) { this.attributionImage = ApiUtils.getString(attributionImage); }

    public String getAttributionImageLink() { return attributionImageLink; }
    public void setAttributionImageLink(String attributionImageLink) { this.attributionImageLink = ApiUtils.getString(attributionImageLink); }

    public String getSecuareAttributionImage() { return  secuareAttributionImage; }
    public void setSecuareAttributionImage(String secuareAttributionImage) { this.secuareAttributionImage = ApiUtils.getString(secuareAttributionImage); }

    public String getSecuareAttributionImageLink() { return secuareAttributionImageLink; }
    public void setSecuareAttributionImageLink(String secuareAttributionImageLink) { this.secuareAttributionImageLink = ApiUtils.getString(secuareAttributionImageLink); }
}
