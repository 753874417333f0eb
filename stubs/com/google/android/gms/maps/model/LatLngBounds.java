// Stand-in for the Google Maps Android API (not available here): the smallest box that encloses
// the points given to its Builder.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	final LatLng southwest;
	final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static final class Builder {

		private double sur = Double.POSITIVE_INFINITY;
		private double norte = Double.NEGATIVE_INFINITY;
		private double oeste = Double.POSITIVE_INFINITY;
		private double este = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng punto) {
			sur = Math.min(sur, punto.latitude);
			norte = Math.max(norte, punto.latitude);
			oeste = Math.min(oeste, punto.longitude);
			este = Math.max(este, punto.longitude);
			return this;
		}

		/** Throws IllegalStateException when no point was included, as the real API does. */
		public LatLngBounds build() {
			if (sur > norte) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
		}
	}
}
