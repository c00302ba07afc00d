/*
 * Stands in for the location service SDK's (Baidu) com.baidu.location.LocationClient, which needs
 * the device's location. Only the members the app calls; no location request is ever running here.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	/** Stops locating: nothing runs, so there is nothing to stop. */
	public void stop() {
	}
}
