package com.soldavel.footprintscollector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: launches the launcher activity, waits for the splash
 * to hand over, and prints the activity then on screen with the labels that it shows.
 * Run with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity pantalla = Robolectric.buildActivity(
				Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class),
				lanzador).setup().get();
		Intent siguiente = null;
		for (int espera = 0; siguiente == null && espera < 100; espera++) {
			Thread.sleep(100);
			siguiente = shadowOf(pantalla).getNextStartedActivity();
		}
		Activity enPantalla = Robolectric.buildActivity(
				Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class),
				siguiente).setup().get();
		System.out.println("On screen: " + enPantalla.getClass().getSimpleName());
		imprimirEtiquetas(enPantalla.getWindow().getDecorView());
	}

	private static void imprimirEtiquetas(View vista) {
		if (vista instanceof TextView && vista.isShown()) {
			System.out.println("  " + ((TextView) vista).getText());
		} else if (vista instanceof ViewGroup) {
			ViewGroup grupo = (ViewGroup) vista;
			for (int i = 0; i < grupo.getChildCount(); i++) {
				imprimirEtiquetas(grupo.getChildAt(i));
			}
		}
	}
}
