// Stand-in for Google Play services' ConnectionResult (Play services can't be had here): only the success code.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
