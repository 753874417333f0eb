/*
 * Builds Lugar objects with the fixed FOTO photo and stores them through FootPrints_DAO for the
 * tests. guardar finds the new id by reading every place back and taking the last one listed, so
 * it depends on consultarMapaLugares listing rows in insertion order.
 */
package com.soldavel.footprintscollector;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.soldavel.footprintsDB.FootPrints_DAO;

import java.util.ArrayList;

/** Test helper: stores places through the DAO. */
public class Lugares {

	public static final Uri FOTO = Uri.parse("android.resource://com.soldavel.footprintscollector/drawable/footprint");

	public static Lugar nuevo(String nombre, String descripcion, double latitud, double longitud) {
		Lugar lugar = new Lugar();
		lugar.setNombre(nombre);
		lugar.setDescripcion(descripcion);
		lugar.setCoordenadas(new LatLng(latitud, longitud));
		lugar.setFoto(FOTO);
		return lugar;
	}

	/** Stores a place and returns its id. */
	public static int guardar(Context context, String nombre, double latitud, double longitud) {
		FootPrints_DAO dao = new FootPrints_DAO();
		dao.insertarLugar(nuevo(nombre, "Desc " + nombre, latitud, longitud), context);
		ArrayList<Lugar> todos = dao.consultarMapaLugares(context);
		// e.g. after three guardar calls this is the third row's id.
		return todos.get(todos.size() - 1).get_id();
	}
}
