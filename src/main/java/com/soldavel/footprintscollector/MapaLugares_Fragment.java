/*
 * Shows every stored place as a draggable marker on a Google map and lets the user add, move or
 * open places from it. onActivityCreated loads the places, computes the bounds that enclose them
 * and wires the map listeners. onResume applies the map type and centring chosen in preferences
 * and, once the map has loaded, redraws the markers. markersLugares links each marker id to its
 * place id; the drag and info-window listeners read it to find the place behind a marker.
 */
package com.soldavel.footprintscollector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldavel.footprintsDB.FootPrints_DAO;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class MapaLugares_Fragment extends Fragment {

	private GoogleMap mapa;
	/**
	 * Coordinates of the places loaded in onActivityCreated, used only to build bounds.
	 */
	ArrayList<LatLng> listaCoordenadas = new ArrayList<LatLng>();
	ArrayList<Lugar> lugares;
	FootPrints_DAO dao = new FootPrints_DAO();
	LatLngBounds bounds;
	/**
	 * Maps a marker id to a place id; agregarMarker fills it and each redraw empties it first.
	 */
	HashMap<String, Integer> markersLugares = new HashMap<String, Integer>();
	Marker m;
	/**
	 * Place id found by the last drag or info-window lookup; the dialog buttons read it after the
	 * lookup has finished.
	 */
	int idLugar;
	ArrayList<MarkerOptions> listaMarkers = new ArrayList<MarkerOptions>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.mapa_lugares_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lugares = dao.consultarMapaLugares(getActivity());
		for (Lugar lugar : lugares) {
			listaCoordenadas.add(lugar.getCoordenadas());
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng coord : listaCoordenadas) {
			builder.include(coord);
		}
		// Bounds cannot be built without at least one point
		if (!listaCoordenadas.isEmpty()) {
			bounds = builder.build();
		}
		FragmentActivity activity = getActivity();
		FragmentManager supportManager = activity.getSupportFragmentManager();
		// The map comes from the SupportMapFragment in the activity's layout, so the host activity
		// must contain a fragment with this id.
		mapa = ((SupportMapFragment) supportManager
				.findFragmentById(R.id.frgmap_mapa_lugares)).getMap();
		mapa.setMyLocationEnabled(true);
		mapa.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng coordenadas) {
				// A tap on an empty part of the map opens the editor with the tapped latitude and
				// longitude, which starts a new place there.
				Intent i = new Intent();
				i.putExtra("latitud", coordenadas.latitude);
				i.putExtra("longitud", coordenadas.longitude);
				i.setClass(getActivity(), EditarLugar_Activity.class);
				startActivity(i);

			}
		});

		mapa.setOnMarkerDragListener(new OnMarkerDragListener() {
			@Override
			public void onMarkerDragStart(Marker marker) {
			}

			@Override
			public void onMarkerDragEnd(final Marker marker) {
				// Scans every entry to find the place id whose key equals the dragged marker's id.
				Set<Entry<String, Integer>> conjuntoLugares = markersLugares
						.entrySet();
				Iterator<Entry<String, Integer>> it = conjuntoLugares
						.iterator();
				while (it.hasNext()) {
					Entry<String, Integer> par = it.next();
					if (par.getKey().equals(marker.getId())) {
						idLugar = par.getValue();
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(R.string.confirma_nuevas_coordenadas);
				builder.setPositiveButton(R.string.si,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Yes stores the marker's new position for that place.
								dao.actualizarPosicionLugar(getActivity(),
										marker.getPosition(), idLugar);
							}
						});
				builder.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// No reloads the place from the database and moves the marker back
								// to its saved coordinates.
								Lugar lugar = dao.consultarLugar(idLugar,
										getActivity());
								marker.setPosition(lugar.getCoordenadas());
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}

			@Override
			public void onMarkerDrag(Marker marker) {
			}
		});

		mapa.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				Set<Entry<String, Integer>> conjuntoLugares = markersLugares
						.entrySet();
				Iterator<Entry<String, Integer>> it = conjuntoLugares
						.iterator();
				while (it.hasNext()) {
					Entry<String, Integer> par = it.next();
					if (par.getKey().equals(marker.getId())) {
						idLugar = par.getValue();
					}
				}
				Intent intent = new Intent();
				intent.putExtra("id", idLugar);
				intent.setClass(getActivity(), MostrarLugar_Activity.class);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onResume() {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The preference is stored as a string; its number goes straight to setMapType, where 1 is
		// the normal map type.
		int tipoMapa = Integer.valueOf(pref.getString("mapa", "1"));
		mapa.setMapType(tipoMapa);
		mapa.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Centring mode: 1 fits all places inside the view with 50 pixels of padding, 2
				// zooms to level 10 on the last stored place, and any other value leaves the
				// camera where it is.
				int centradoMapa = Integer.valueOf(pref.getString("centrado",
						"1"));
				switch (centradoMapa) {
				case 1:
					// bounds comes from onActivityCreated and is null when there were no places at
					// that point.
					if (bounds != null) {
						mapa.animateCamera(CameraUpdateFactory.newLatLngBounds(
								bounds, 50));
					}
					break;
				case 2:
					mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(dao
							.consultarUltimoLugar(getActivity()), 10));
					break;
				}
				// Places are queried again so the markers reflect changes made in other screens.
				lugares = dao.consultarMapaLugares(getActivity());
				mostrarMarcadores();
			}
		});
		super.onResume();
	}

	private void mostrarMarcadores() {
		// Markers of an earlier load go first, so a return to the map does not repeat them.
		mapa.clear();
		markersLugares.clear();
		listaMarkers.clear();
		for (Lugar lugar : lugares) {
			LatLng coordenadas = lugar.getCoordenadas();
			MarkerOptions marker = new MarkerOptions();
			marker.position(coordenadas);
			marker.title(lugar.getNombre());
			marker.snippet(lugar.getDescripcion());
			// Every marker uses the app's own marker drawable, and draggable lets the drag
			// listener fire for it.
			marker.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.marker));
			marker.draggable(true);
			listaMarkers.add(marker);

			agregarMarker(marker, lugar);
		}
	}

	private Location convertLatLngToLocation(LatLng latLng) {
		// The provider string only labels the Location; the constructor requires one.
		Location location = new Location("someLoc");
		location.setLatitude(latLng.latitude);
		location.setLongitude(latLng.longitude);
		return location;
	}

	private float bearingBetweenLatLngs(LatLng beginLatLng, LatLng endLatLng) {
		Location beginLocation = convertLatLngToLocation(beginLatLng);
		Location endLocation = convertLatLngToLocation(endLatLng);
		// bearingTo gives the initial bearing, in degrees east of true north, from the first point
		// towards the second.
		return beginLocation.bearingTo(endLocation);
	}

	private void agregarMarker(MarkerOptions marker, Lugar lugar) {

		Marker m1 = mapa.addMarker(marker);
		// The key is the id of the marker the map created, not of the MarkerOptions, because the
		// listeners compare it against marker.getId().
		markersLugares.put(m1.getId(), lugar.get_id());
	}

}
