/*
 * Reads and writes places through the app's content provider instead of opening the database.
 * Every method gets a ContentResolver from the given Context. It addresses either the whole
 * collection at LugaresProvider.CONTENT_URI or one row by appending "/" and the id. Query results
 * become Lugar objects, a list adapter or a single coordinate, and writes build ContentValues
 * keyed by the footprints column names.
 */
package com.soldavel.footprintsDB;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.soldavel.footprintsProvider.LugaresProvider;
import com.soldavel.footprintscollector.AdaptadorListaLugares;
import com.soldavel.footprintscollector.Lugar;
import com.soldavel.footprintscollector.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class FootPrints_DAO {

	Uri lugaresUri = LugaresProvider.CONTENT_URI;

	/*
	 * Recupera todos los registros de lugares y devuelve un AdaptadorListaLugares.
	 */
	public AdaptadorListaLugares consultarListaLugares (Context context,  String filtro) {
		// The projection needs _id because a cursor-backed adapter requires that column. It needs
		// latitud and longitud because bindView looks them up with getColumnIndexOrThrow and would
		// throw without them.
		String column[] = {"_id", "nombre", "descripcion", "latitud",
						   "longitud"};
		// These two ids pair with the first two column names, nombre and descripcion, for the base
		// SimpleCursorAdapter binding.
		int idListaItems[] = {R.id.list_item_nombre, R.id.list_item_descripcion};


		Cursor resultado;
		ContentResolver cr = context.getContentResolver();

		// A null or empty filter lists every place. Otherwise the name must contain the filter
		// text: "pla" becomes the bound argument "%pla%".
		if (filtro == null || filtro.equals("")){
			resultado = cr.query(lugaresUri, column, null,
			   null, null);
		} else {
		resultado = cr.query(lugaresUri, column, FootPrintsDB_parameters.FootPrintsTable.CAMPO_NOMBRE + " LIKE ?",
								   new String[] {"%" + filtro + "%"}, null);
		}
		// The cursor is not closed here, because the adapter keeps it and reads from it for each
		// row it binds.
		AdaptadorListaLugares adapter =
				new AdaptadorListaLugares(
						context,
						resultado,
						column,
						idListaItems);
		return adapter;
	} 
	 
	 public ArrayList<Lugar> consultarMapaLugares(Context context) {
		 // The values below are read by position, so this order must match the indexes 0 to 5 used
		 // in the loop.
		 String column[] = {"_id", "nombre", "descripcion", "latitud",
				   			"longitud", "foto"};

		 Cursor resultado;

		 ContentResolver cr = context.getContentResolver();
		 resultado = cr.query(lugaresUri, column, null,
				   null, null);
		  
		 ArrayList<Lugar> lugares = new ArrayList<Lugar>();
		 // An empty result skips the loop and returns an empty list. Each row becomes a new Lugar,
		 // with its photo string parsed back to a Uri.
		 if (resultado.moveToFirst() != false){
			 do {
				 Lugar lugar = new Lugar();
				 lugar.set_id(resultado.getInt(0));
				 lugar.setNombre(resultado.getString(1));
				 lugar.setDescripcion(resultado.getString(2));
				 LatLng coordenadas = new LatLng(resultado.getDouble(3), resultado.getDouble(4));
				 lugar.setCoordenadas(coordenadas);
				 lugar.setFoto(Uri.parse(resultado.getString(5)));
				 lugares.add(lugar);
			 }while(resultado.moveToNext()!=false);
		 }
		 resultado.close();
	return lugares;
	}

	 /*
		 * Recupera un lugar a partir de su id.
		 */
	 public Lugar consultarLugar(int id, Context context) {
		String[] column = { "_id", "nombre", "descripcion", "latitud",
				"longitud", "foto"};
		Lugar lugar = new Lugar();
		Cursor cursor;
		ContentResolver cr = context.getContentResolver();
		// Addresses a single row, so id 7 gives CONTENT_URI followed by "/7".
		Uri uri = Uri.parse(lugaresUri + "/" + id);
		cursor = cr.query(uri, column, null, null, null);
		// If no row matches, the returned Lugar is the one built above with no setter called. If
		// several rows come back, each pass overwrites the same object, so the last row wins.
		if (cursor.moveToFirst() != false) {
			int columnIndexID = cursor.getColumnIndex("_id");
			int columnIndexNombre = cursor.getColumnIndex("nombre");
			int columnIndexDescripcion = cursor.getColumnIndex("descripcion");
			int columnIndexLatitud = cursor.getColumnIndex("latitud");
			int columnIndexLongitud = cursor.getColumnIndex("longitud");
			int columnIndexFoto = cursor.getColumnIndex("foto");

			do {
				lugar.set_id(cursor.getInt(columnIndexID));
				lugar.setNombre(cursor.getString(columnIndexNombre));
				lugar.setDescripcion(cursor.getString(columnIndexDescripcion));
				LatLng coordenadas = new LatLng(cursor.getDouble(columnIndexLatitud), cursor.getDouble(columnIndexLongitud));  
				lugar.setCoordenadas(coordenadas);
				lugar.setFoto(Uri.parse(cursor.getString(columnIndexFoto)));
			} while (cursor.moveToNext() != false);
		}
		cursor.close();
		return lugar;
	}

	/*
	 * Inserta un nuevo lugar.
	 */
	public void insertarLugar(Lugar lugar, Context context) {
		// No _id is put, so the new row's key is assigned on insert. The photo Uri is stored in
		// its string form.
		ContentValues valoresIniciales = new ContentValues();

		valoresIniciales.put("nombre", lugar.getNombre());
		valoresIniciales.put("descripcion", lugar.getDescripcion());
		valoresIniciales.put("latitud",lugar.getCoordenadas().latitude);
		valoresIniciales.put("longitud", lugar.getCoordenadas().longitude);
		valoresIniciales.put("foto", lugar.getFoto().toString());

		ContentResolver cr = context.getContentResolver();
		cr.insert(lugaresUri, valoresIniciales);
	}

	/*
	 * Borra un lugar a partir de su id.
	 */
	public int eliminarLugar(int id, Context context) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.parse( lugaresUri + "/" + id);
		// Returns the row count that delete reports for that id's URI.
		return cr.delete(uri, null, null);

	}

	/*
	 * Actualiza los valores de un lugar a partir de su id.
	 */
	public void editarLugar(Context context, int id, Lugar lugar) {
		// Every stored column is rewritten from lugar, so getCoordenadas and getFoto must not
		// return null.
		ContentValues valoresModificados = new ContentValues();
		valoresModificados.put("nombre", lugar.getNombre());
		valoresModificados.put("descripcion", lugar.getDescripcion());
		valoresModificados.put("latitud", lugar.getCoordenadas().latitude);
		valoresModificados.put("longitud", lugar.getCoordenadas().longitude);
		valoresModificados.put("foto", lugar.getFoto().toString());
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.parse(lugaresUri + "/" + id);
		cr.update(uri, valoresModificados, null, null);
    }
	
	public void actualizarPosicionLugar(Context context, LatLng coordenadasNuevas, int idLugar) {
		String[] column = {"_id", "nombre", "descripcion", "latitud",
						   "longitud", "foto"};

		Lugar lugar = new Lugar();

		Cursor resultado;

		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.parse(lugaresUri + "/" + idLugar);

		// The current row is read first because the update writes all five columns. Name,
		// description and photo carry over unchanged, and only latitude and longitude take the new
		// values.
		resultado = cr.query(uri, column, null,
				   null, null);

		 if (resultado.moveToFirst() != false){
			 int columnIndexID = resultado.getColumnIndex("_id");
			 int columnIndexNombre = resultado.getColumnIndex("nombre");
			 int columnIndexDescripcion = resultado.getColumnIndex("descripcion");
			 int columnIndexLatitud = resultado.getColumnIndex("latitud");
			 int columnIndexLongitud = resultado.getColumnIndex("longitud");
			 int columnIndexFoto = resultado.getColumnIndex("foto");

			 do {
				 lugar.set_id(resultado.getInt(columnIndexID));
				 lugar.setNombre(resultado.getString(columnIndexNombre));
				 lugar.setDescripcion(resultado.getString(columnIndexDescripcion));
				 LatLng coordenadas = new LatLng(resultado.getDouble(columnIndexLatitud), resultado.getDouble(columnIndexLongitud));
				 lugar.setCoordenadas(coordenadas);
				 lugar.setFoto(Uri.parse(resultado.getString(columnIndexFoto)));
			 }while(resultado.moveToNext()!=false);
		 }
		 resultado.close();

		ContentValues valoresModificados = new ContentValues();
		valoresModificados.put("nombre", lugar.getNombre());
		valoresModificados.put("descripcion", lugar.getDescripcion());
		valoresModificados.put("latitud", coordenadasNuevas.latitude);
		valoresModificados.put("longitud", coordenadasNuevas.longitude);
		valoresModificados.put("foto", lugar.getFoto().toString());
		cr.update(uri, valoresModificados, null, null);
    }
	
	public LatLng consultarUltimoLugar(Context context) {
		String[] column = {"_id", "nombre", "descripcion", "latitud",
				   			"longitud", "foto"};
		Cursor resultado;

		ContentResolver cr = context.getContentResolver();
		resultado = cr.query(lugaresUri, column, null,
		   null, null);

		// Starting from 0 means that with no rows, or none with a positive id, the result is
		// LatLng(0, 0).
		int idMayor = 0;
		double latitud = 0;
		double longitud = 0;

		  // Keeps the coordinates of the highest _id, so ids 3, 9 and 5 leave those of row 9;
		  // positions 3 and 4 are latitud and longitud.
		  if (resultado.moveToFirst() != false){
			  do {
				  // Busco el lugar con id mas alto para centrarme en el
				  if (resultado.getInt(0) > idMayor) {
					  latitud = resultado.getDouble(3);
					  longitud = resultado.getDouble(4);
					  idMayor = resultado.getInt(0);
				  }
			  }while(resultado.moveToNext()!=false);
		  }
		  resultado.close();
		  LatLng coordenadas = new LatLng(latitud, longitud);
		  return coordenadas;
	}

}
