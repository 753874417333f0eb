// Stand-in for the Google Maps Android API (not available here): a marker on the map, with the
// options it was added with and its current position.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String id;
	final MarkerOptions options;
	private LatLng position;

	/** Called by the stand-in GoogleMap.addMarker, which hands out the ids. */
	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
		this.position = options.position;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
