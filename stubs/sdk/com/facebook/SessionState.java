// Stand-in for the Facebook SDK's SessionState (a sign-in service that can't be had here).
package com.facebook;

public enum SessionState {
	CREATED, OPENED
}
