/*
 * Holds three on/off switches for map screen controls (a reorient button, a refresh button and a
 * flag named isGasEnable). All three start false until a setter turns them on, and the class has
 * no other logic.
 */
package com.syretix.android2.fragment.map;

public class MapsUiSettings {
    private boolean isReorientButtonEnabled = false;
    private boolean isRefreshButtonEnabled = false;

    private boolean isGasEnable = false;

    public boolean isReorientButtonEnabled() {
        return isReorientButtonEnabled;
    }

    public void setReorientButtonEnabled(boolean isReorientButtonEnabled) {
        this.isReorientButtonEnabled = isReorientButtonEnabled;
    }

    public boolean isRefreshButtonEnabled() {
        return isRefreshButtonEnabled;
    }

    public void setRefreshButtonEnabled(boolean isRefreshButtonEnabled) {
        this.isRefreshButtonEnabled = isRefreshButtonEnabled;
    }

    public boolean isGasEnable() {
        return isGasEnable;
    }

    public void setGasEnable(boolean isGasEnable) {
        this.isGasEnable = isGasEnable;
    }

}
