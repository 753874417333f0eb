/*
 * Robolectric tests that drive the splash and menu activities and check which activity each one
 * starts next, read from the intents recorded on the activity's shadow. The static helpers work on
 * the test application's shadow LocationManager: they set the GPS provider's enabled state and
 * last fix, or read back the registered update listeners. The tests set the location before
 * building the menu, then click its views or its options item. Toasts are read through
 * ShadowToast.
 */
package com.soldavel.footprintscollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuEntradaTest {

	/** The class of the activity that the given one started last, or null. */
	static Class<?> iniciada(Activity activity) throws Exception {
		// The shadow hands back recorded intents one at a time, so a second call sees only a later
		// start.
		Intent i = shadowOf(activity).getNextStartedActivity();
		// Class.forName throws ClassNotFoundException when the component names a class that is not
		// on the classpath.
		return i == null ? null : Class.forName(i.getComponent().getClassName());
	}

	/** Sets the host's GPS provider on or off and its last fix (null for none). */
	static void ubicacion(boolean activo, Location fijo) {
		ShadowLocationManager slm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		slm.setProviderEnabled(LocationManager.GPS_PROVIDER, activo);
		slm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fijo);
	}

	/** The listeners that ask the host for location updates. */
	static List<LocationListener> escuchas() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners();
	}

	static Location fijo(double latitud, double longitud) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(latitud);
		loc.setLongitude(longitud);
		return loc;
	}

	private static Activity menu() {
		return Robolectric.buildActivity(MenuEntrada_Activity.class).setup().get();
	}

	@Test
	public void splashHandsOverToTheMenuAfterItsWait() throws Exception {
		// The handler writes into a one-element array because the anonymous class can only capture
		// effectively final locals. It records an exception thrown on any thread that does not
		// catch it itself.
		final Throwable[] fallo = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				fallo[0] = e;
			}
		});
		Activity splash = Robolectric.buildActivity(Pantalla_presentacion_activity.class).setup().get();
		// One second in, the splash must still be waiting: nothing started and the activity not
		// finishing.
		Thread.sleep(1000);
		assertNull(iniciada(splash));
		assertFalse(splash.isFinishing());
		Class<?> siguiente = null;
		// The loop polls every 100 ms, up to 100 times, so the handover gets about 10 more seconds
		// before the assertion fails on null.
		for (int espera = 0; siguiente == null && espera < 100; espera++) {
			Thread.sleep(100);
			siguiente = iniciada(splash);
		}
		assertEquals(MenuEntrada_Activity.class, siguiente);
		assertTrue(splash.isFinishing());
		// The pause leaves room for late work on another thread to throw while the handler still
		// records it. Clearing the handler keeps it from affecting other tests.
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(fallo[0]);
	}

	@Test
	public void menuButtonsOpenListAndMap() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.btn_lista_lugares).performClick();
		assertEquals(ListaLugares_Activity.class, iniciada(menu));
		menu.findViewById(R.id.btn_mapa_lugares).performClick();
		assertEquals(MapaLugares_Activity.class, iniciada(menu));
	}

	@Test
	public void addThisPlaceOpensTheFormAtTheFix() {
		ubicacion(true, fijo(40.5, -3.7));
		ActivityController<MenuEntrada_Activity> controller =
				Robolectric.buildActivity(MenuEntrada_Activity.class).setup();
		Activity menu = controller.get();
		menu.findViewById(R.id.btn_agregar_lugar).performClick();
		Intent i = shadowOf(menu).getNextStartedActivity();
		assertEquals(EditarLugar_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals(40.5, i.getDoubleExtra("latitud", 0), 0);
		assertEquals(-3.7, i.getDoubleExtra("longitud", 0), 0);
		// While the menu lives it has exactly one update listener, and destroying the activity
		// must remove it.
		assertEquals(1, escuchas().size());
		controller.pause().stop().destroy();
		assertEquals(0, escuchas().size());
	}

	@Test
	public void addThisPlaceWithoutFixOrProviderShowsError() throws Exception {
		String error = RuntimeEnvironment.getApplication().getString(R.string.error_posicion_no_encontrada);
		// First case: the provider is on but has no last fix.
		ubicacion(true, null);
		Activity menu = menu();
		menu.findViewById(R.id.btn_agregar_lugar).performClick();
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertNull(iniciada(menu));

		// The reset keeps the second assertion from passing on the first case's toast.
		ShadowToast.reset();
		// Second case: the provider is off, so the fix must be ignored.
		ubicacion(false, fijo(1, 2));
		menu = menu();
		menu.findViewById(R.id.btn_agregar_lugar).performClick();
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertNull(iniciada(menu));
	}

	@Test
	public void settingsItemOpensPreferences() throws Exception {
		Activity menu = menu();
		// clickMenuItem passes the item to the activity's options item handling, as a tap on it
		// would.
		shadowOf(menu).clickMenuItem(R.id.action_settings);
		assertEquals(Preferencias_Activity.class, iniciada(menu));
	}
}
