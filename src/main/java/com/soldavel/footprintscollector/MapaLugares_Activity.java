package com.soldavel.footprintscollector;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the map of places and the map fragment that it draws on.
 */
public class MapaLugares_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa_lugares_activity);
	}
}
