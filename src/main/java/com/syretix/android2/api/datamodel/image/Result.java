package com.syretix.android2.api.datamodel.image;

import java.util.ArrayList;

/**
 * Media lists of several listings, as parsed by ParseImage. The items list is never null.
 */
public class Result {

    private ArrayList<MediaList> items = new ArrayList<>();

    public ArrayList<MediaList> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<MediaList> items) {
        this.items = items == null ? new ArrayList<MediaList>() : items;
    }
}
