/*
 * Hosts the start menu layout and adds an options menu. Its settings item opens
 * Preferencias_Activity, and any other item is passed to the default handling.
 */
package com.soldavel.footprintscollector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MenuEntrada_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_entrada_activity);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// result tells the framework whether the item was handled: true for settings, otherwise
		// whatever the superclass returns.
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),Preferencias_Activity.class);
			startActivity(intent);
			result=true;
			break;
		default:result=super.onOptionsItemSelected(item);
		}
		return result;
	}

}
