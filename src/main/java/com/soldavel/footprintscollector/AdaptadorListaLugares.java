/*
 * Binds place rows from a cursor and adds a route button to each row. bindView fills in name,
 * description, latitude and longitude, then replaces the adapter's single location listener, which
 * keeps the shared fields loc and providerEnabled current. When a position is known and the
 * provider is enabled, the button opens a maps directions view from that position to the row's
 * place. Otherwise it shows a toast.
 */
package com.soldavel.footprintscollector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavel.footprintsDB.FootPrintsDB_parameters;

public class AdaptadorListaLugares extends SimpleCursorAdapter{
	
	  private final LayoutInflater inflater;
	  private int layout;
	  private Context mContext;
	  private Cursor lugares;
	  Activity context;
	  private Context appContext;
	  LocationManager locManager;
	  LocationListener locListener;
	  Location loc;
	  double latitudLugar;
	  double longitudLugar;
	  boolean providerEnabled = false;

	@SuppressWarnings("deprecation")
	public AdaptadorListaLugares(Context context, 
			Cursor lugares, 
			String[] from, int[] to) {
		super(context, R.layout.listitem_listalugares, lugares,
			   from, to);
		inflater = LayoutInflater.from(context);

		mContext = context;
		this.layout = R.layout.listitem_listalugares;
		// The context must be an Activity, since it is cast here and later used to start the maps
		// activity.
		this.context = (Activity)context;
		this.lugares = lugares;
	}
	
	@Override 
	  public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    // Each new row is inflated from listitem_listalugares without a parent, and bindView then
	    // fills it.
	    return inflater.inflate(layout, null);
	}
	 
	
	 @Override 
	public void bindView(View view, Context context, final Cursor cursor) {
		// The base binding fills the from/to pairs given to the constructor before the fields
		// below are set explicitly.
		super.bindView(view, context, cursor);
		TextView listaItemNombre = (TextView) view.findViewById(R.id.list_item_nombre);
		final TextView listaItemDescripcion = (TextView) view.findViewById(R.id.list_item_descripcion);
		TextView listaItemLatitud = (TextView) view.findViewById(R.id.list_item_latitud);
		TextView listaItemLongitud = (TextView) view.findViewById(R.id.list_item_longitud);
		final ImageButton listaItemRutaCoche = (ImageButton) view.findViewById(R.id.btn_boton_ruta);
		String nombre;
		String descripcion;
		// Obtenemos los indices de las columnas correspondientes a cada campo
		int nombre_index =
		        cursor.getColumnIndexOrThrow(FootPrintsDB_parameters.FootPrintsTable.CAMPO_NOMBRE);
		int descripcion_index =
		                cursor.getColumnIndexOrThrow(FootPrintsDB_parameters.FootPrintsTable.CAMPO_DESCRIPCION);
		int latitud_index =
		        cursor.getColumnIndexOrThrow(FootPrintsDB_parameters.FootPrintsTable.CAMPO_LATITUD);
		int longitud_index =
		                cursor.getColumnIndexOrThrow(FootPrintsDB_parameters.FootPrintsTable.CAMPO_LONGITUD);

		nombre = cursor.getString(nombre_index); // Obtenemos el String
		listaItemNombre.setText(nombre);
		 
		descripcion = cursor.getString(descripcion_index); // Obtenemos el String
		listaItemDescripcion.setText(descripcion);
		 
		String latitud;
		// The coordinates are shown as the cursor's string form of the REAL values, which the
		// route button later parses back with Double.valueOf.
		latitud = cursor.getString(latitud_index); // Obtenemos el String
		listaItemLatitud.setText(latitud);
		
		String longitud;
		longitud = cursor.getString(longitud_index); // Obtenemos el String
		listaItemLongitud.setText(longitud);

	   // Obtengo la ubicacion mediante el LocationManager
	      // 1. obtenego el manager de localizacion
	      Context appContext = view.getContext();
	      locManager = (LocationManager)
	    		  			appContext.getSystemService(Context.LOCATION_SERVICE);
	      
	      // 2. Obtengo el mejor proveedor
	      Criteria req = new Criteria();
	      req.setAccuracy(Criteria.NO_REQUIREMENT);
	      // With enabledOnly set to false the best provider may be a disabled one, so its state is
	      // checked separately into providerEnabled.
	      String gpsProvider = locManager.getBestProvider(req, false);
	      
	      // 3. Obtengo la ultima posicion de la ultima localizacion conocida
	      loc = locManager.getLastKnownLocation(gpsProvider);
	      providerEnabled = locManager.isProviderEnabled(gpsProvider);
	      
	      // The listener of an earlier bind is removed, so only one stays registered per adapter.
	      quitarLocListener();
	      locListener = new LocationListener() {
	          public void onStatusChanged (String s, int i, Bundle b){}
	          public void onProviderEnabled(String s){
	    		  providerEnabled = true;
	          }
	          
	          public void onProviderDisabled(String s) {
	        	 
	        	  providerEnabled = false;
	          }
	          
	          public void onLocationChanged(Location l) {
	            loc = l;

	          }
	      };
	      
	      // Asks for updates with a 5000 ms minimum interval and no minimum distance. loc and
	      // providerEnabled are adapter fields, so the current listener feeds every row's button.
	      locManager.requestLocationUpdates(gpsProvider, 5000, 
	      		  0, locListener);

	      listaItemRutaCoche.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's parent must be the LinearLayout that holds its row's coordinate
				// views. Reading them at click time gives the clicked row's place, not the last
				// bound one.
				LinearLayout item = (LinearLayout) v.getParent();
				TextView listaItemLatitud = (TextView) item.findViewById(R.id.list_item_latitud);
				TextView listaItemLongitud = (TextView) item.findViewById(R.id.list_item_longitud);
				latitudLugar = Double.valueOf(listaItemLatitud.getText().toString());
				longitudLugar = Double.valueOf(listaItemLongitud.getText().toString());
				
				if (providerEnabled && (loc != null)){
					// A position of 40.4, -3.7 and a place at 41.3, 2.1 give saddr=40.4,-3.7 and
					// daddr=41.3,2.1 in the query.
					String sUri = "http://maps.google.com/maps?saddr=" +
					   loc.getLatitude() + "," +
					   loc.getLongitude() +
					   "&daddr=" + latitudLugar +
					   "," + longitudLugar;

					Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(sUri));
					intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
					context.startActivity(intent);
				} else
	        	{
	        		Toast toast = Toast.makeText(v.getContext(), R.string.error_posicion_no_encontrada, Toast.LENGTH_SHORT);
	                toast.show();
	        	}
			}
		});
	      
	      
	}

	/**
	 * Stops the location updates that the rows asked for.
	 */
	public void quitarLocListener() {
		// Before the first bind no listener exists, so nothing is removed.
		if (locListener != null)
			locManager.removeUpdates(locListener);
	}
  }
