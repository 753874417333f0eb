// Stand-in for the Google Maps Android API (not available here): a support Fragment whose plain,
// empty view hosts a stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private GoogleMap mapa;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vista = new View(getActivity());
		mapa = new GoogleMap(vista);
		return vista;
	}

	/** The map, or null until the fragment's view exists. */
	public final GoogleMap getMap() {
		return mapa;
	}
}
