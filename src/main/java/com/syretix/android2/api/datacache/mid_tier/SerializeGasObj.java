/*
 * Adds a fuel type and an int radius to the fields of the same-package SerializeObj. It is a
 * separate class from the cachemodel gas entry, which extends a location entry instead.
 */
package com.syretix.android2.api.datacache.mid_tier;

/**
 * The model class of saving gas result object cache
 */
public class SerializeGasObj extends SerializeObj {
    private static final long serialVersionUID = -852555510752632433L;
    private String fuelType;
    private int radius;

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
