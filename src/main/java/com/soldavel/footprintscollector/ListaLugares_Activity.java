/*
 * Sets lista_lugares_activity as its whole screen; what is listed and how taps behave come from
 * that layout.
 */
package com.soldavel.footprintscollector;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the place list fragment.
 */
public class ListaLugares_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_lugares_activity);
	}
}
