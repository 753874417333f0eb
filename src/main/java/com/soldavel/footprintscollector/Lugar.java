/*
 * Mutable holder for one stored place, with a getter and setter per field and no checks, so each
 * field stays null, or 0 for the id, until it is set. FootPrints_DAO fills it when reading rows
 * and takes it when inserting or editing, and the tests read get_id back as the row id.
 */
package com.soldavel.footprintscollector;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

/**
 * A stored place: its row id, name, description, coordinates and photo.
 */
public class Lugar {

	private int _id;
	private String nombre;
	private String descripcion;
	private LatLng coordenadas;
	private Uri foto;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public LatLng getCoordenadas() {
		return coordenadas;
	}

	public void setCoordenadas(LatLng coordenadas) {
		this.coordenadas = coordenadas;
	}

	public Uri getFoto() {
		return foto;
	}

	public void setFoto(Uri foto) {
		this.foto = foto;
	}
}
