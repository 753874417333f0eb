// Stand-in for the Google Maps Android API (not available here): the image of a marker, kept as
// the drawable resource it comes from. Nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
