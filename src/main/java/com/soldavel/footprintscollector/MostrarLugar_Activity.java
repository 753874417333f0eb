package com.soldavel.footprintscollector;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the fragment that shows one place, given by the "id" extra.
 */
public class MostrarLugar_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mostrar_lugar_activity);
	}
}
