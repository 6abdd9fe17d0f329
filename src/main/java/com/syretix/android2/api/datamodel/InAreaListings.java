package com.syretix.android2.api.datamodel;

import android.os.Parcelable;

/** This class represents the in-area search listings */
public class InAreaListings extends SearchListings implements Parcelable {}
