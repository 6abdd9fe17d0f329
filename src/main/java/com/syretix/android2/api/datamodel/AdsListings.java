/*
 * Parcelable listing type that adds nothing to what it inherits from SearchListings.
 */
package com.syretix.android2.api.datamodel;

import android.os.Parcelable;

public class AdsListings extends SearchListings implements Parcelable{

}
