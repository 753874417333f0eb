package com.soldavel.footprintscollector;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Map settings, kept in the default shared preferences: "mapa" (the map type) and "centrado" (how
 * the map is centred), both as strings.
 */
public class Preferencias_Activity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
