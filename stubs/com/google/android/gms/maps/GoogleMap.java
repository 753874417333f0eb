// Stand-in for the Google Maps Android API (not available here). It keeps the map's state (map
// type, markers, the last camera move, the listeners) and draws nothing; gestures reach the
// listeners only when a caller fires them.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final View vista;
	int mapType = 1;
	boolean myLocationEnabled;
	final List<Marker> markers = new ArrayList<Marker>();
	private int markersAdded;
	CameraUpdate camera;
	OnMapClickListener onMapClickListener;
	OnMarkerDragListener onMarkerDragListener;
	OnInfoWindowClickListener onInfoWindowClickListener;

	GoogleMap(View vista) {
		this.vista = vista;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDragListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/**
	 * Calls back once the map's view has been laid out: at once when it already has been, else
	 * after its next layout pass.
	 */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (vista.isLaidOut()) {
			callback.onMapLoaded();
			return;
		}
		vista.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						vista.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						callback.onMapLoaded();
					}
				});
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + markersAdded++, options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker; ids are not reused. */
	public void clear() {
		markers.clear();
	}
}
