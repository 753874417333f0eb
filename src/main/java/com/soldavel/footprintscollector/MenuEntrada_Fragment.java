/*
 * Start menu with buttons that open the place list, the map, or the editor for a new place at the
 * device's current position. While the fragment lives, fields hold the latest location and whether
 * its provider is on. A LocationListener registered in onActivityCreated keeps them current until
 * onDestroy removes it. The add-place button only proceeds when both fields show a usable fix.
 */
package com.soldavel.footprintscollector;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class MenuEntrada_Fragment extends Fragment implements View.OnClickListener {

	Button btnMapaLugares, btnListaLugares, btnAgregarEsteLugar;
	LocationManager locManager;
	Location loc;
	LocationListener locListener;
	/**
	 * Set from isProviderEnabled at start, then updated by the listener's enable and disable
	 * callbacks.
	 */
	boolean providerEnabled = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.menu_entrada_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View vista = this.getView();

		btnListaLugares = (Button) vista.findViewById(R.id.btn_lista_lugares);
		btnMapaLugares = (Button) vista.findViewById(R.id.btn_mapa_lugares);
		btnAgregarEsteLugar = (Button) vista
				.findViewById(R.id.btn_agregar_lugar);

		btnListaLugares.setOnClickListener(this);
		btnMapaLugares.setOnClickListener(this);
		btnAgregarEsteLugar.setOnClickListener(this);

		FragmentActivity activity = getActivity();
		locManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria req = new Criteria();
		req.setAccuracy(Criteria.NO_REQUIREMENT);
		// Passing false lets getBestProvider return a provider even when it is disabled, which is
		// why its state is checked separately below.
		String gpsProvider = locManager.getBestProvider(req, false);
		// Starts with the last fix the provider kept, which can be null until an update arrives.
		loc = locManager.getLastKnownLocation(gpsProvider);
		providerEnabled = locManager.isProviderEnabled(gpsProvider);
		locListener = new LocationListener() {
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
				providerEnabled = true;
			}

			public void onProviderDisabled(String provider) {
				providerEnabled = false;
			}

			public void onLocationChanged(Location location) {
				loc = location;
			}
		};
		// Asks for updates at most every 5000 ms with no minimum distance; each update replaces
		// loc.
		locManager.requestLocationUpdates(gpsProvider, 5000, 0, locListener);

	}

	@Override
	public void onDestroy() {
		locManager.removeUpdates(locListener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.btn_lista_lugares:
			i.setClass(this.getActivity(), ListaLugares_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_mapa_lugares:
			i.setClass(this.getActivity(), MapaLugares_Activity.class);
			startActivity(i);
			break;
		case R.id.btn_agregar_lugar:
			// With no enabled provider or no known fix, a short message is shown instead of
			// opening the editor.
			if (!providerEnabled || loc == null)
				Toast.makeText(getActivity(),
						R.string.error_posicion_no_encontrada,
						Toast.LENGTH_SHORT).show();
			else {
				i.setClass(getActivity(), EditarLugar_Activity.class);
				i.putExtra("latitud", loc.getLatitude());
				i.putExtra("longitud", loc.getLongitude());
				startActivity(i);
			}
			break;
		}
	}

}
