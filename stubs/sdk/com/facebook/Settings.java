// Stand-in for the Facebook SDK's Settings (a sign-in service that can't be had here): the stand-in logs nothing, so there is nothing to remove.
package com.facebook;

public final class Settings {
	private Settings() {
	}

	public static void removeLoggingBehavior(LoggingBehavior behavior) {
	}
}
