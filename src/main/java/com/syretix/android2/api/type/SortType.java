/*
 * Sort orders whose toString yields the text form used for each order.
 */
package com.syretix.android2.api.type;

public enum SortType {
    relevance,
    distance,
    aroundme;

    @Override
    public String toString() {
        String sortType = "relevance";
        switch (this) {
            case relevance:
                sortType = "relevance";
                break;
            case distance:
                sortType = "distance";
                break;
            case aroundme:
                // The only constant whose text differs from its name, since it is written in camel
                // case as aroundMe.
                sortType = "aroundMe";
                break;
        }
        return sortType;
    }
}
