package com.soldavel.footprintscollector;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the form that creates, edits or deletes a place.
 */
public class EditarLugar_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editar_lugar_activity);
	}
}
