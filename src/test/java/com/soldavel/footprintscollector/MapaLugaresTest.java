/*
 * Checks the map screen through the GoogleMap object this environment provides, whose state
 * (markers, mapType, camera, listeners) sits in private fields that campo reads by reflection.
 * Each test writes the "mapa" and "centrado" preferences first. abrirMapa then builds the
 * activity, drains the main looper and takes the map from the fragment. Taps and drags are
 * simulated by calling the listeners the activity stored on the map.
 */
package com.soldavel.footprintscollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.soldavel.footprintsDB.FootPrints_DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapaLugaresTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<MapaLugares_Activity> controller;
	private FragmentActivity activity;
	private GoogleMap mapa;

	/** Reads a field of the map stand-in, which has no public getters for its state. */
	@SuppressWarnings("unchecked")
	private static <T> T campo(Object objeto, String nombre) throws Exception {
		// getDeclaredField searches only the object's own class, so an inherited or renamed field
		// throws NoSuchFieldException.
		Field f = objeto.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(objeto);
	}

	private void ajustes(String tipo, String centrado) {
		// commit writes synchronously, so the activity built next reads these values.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("mapa", tipo).putString("centrado", centrado).commit();
	}

	private void abrirMapa() {
		controller = Robolectric.buildActivity(MapaLugares_Activity.class).setup();
		activity = controller.get();
		// Drains the main looper so work the activity posted during setup has run before the map
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		mapa = ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.frgmap_mapa_lugares)).getMap();
	}

	private List<Marker> marcadores() throws Exception {
		return campo(mapa, "markers");
	}

	private static double coordenada(Object bounds, String esquina, boolean latitud) throws Exception {
		// A bounds corner is itself a LatLng field, named southwest or northeast.
		LatLng punto = campo(bounds, esquina);
		return latitud ? punto.latitude : punto.longitude;
	}

	@Test
	public void oneDraggableMarkerPerPlaceOnTheChosenMapType() throws Exception {
		Lugares.guardar(context, "Uno", 1, 2);
		Lugares.guardar(context, "Dos", 3, 4);
		ajustes("3", "1");
		abrirMapa();
		// The stored string "3" must reach the map as the int map type 3.
		assertEquals(3, (int) campo(mapa, "mapType"));
		List<Marker> marcadores = marcadores();
		assertEquals(2, marcadores.size());
		Object opciones = campo(marcadores.get(1), "options");
		assertEquals("Dos", campo(opciones, "title"));
		assertEquals("Desc Dos", campo(opciones, "snippet"));
		assertTrue((Boolean) campo(opciones, "draggable"));
		// Each marker uses R.drawable.marker as its icon, read from the descriptor's resourceId.
		assertEquals(R.drawable.marker, (int) campo(campo(opciones, "icon"), "resourceId"));
		assertEquals(4, marcadores.get(1).getPosition().longitude, 0);

		Lugares.guardar(context, "Tres", 5, 6);
		// pause then resume must redraw the markers, so the place added after opening now shows
		// and the count is 3.
		controller.pause().resume();
		assertEquals(3, marcadores().size());
	}

	@Test
	public void centringFitsAllPlacesOrGoesToTheLastOne() throws Exception {
		ajustes("1", "1");
		abrirMapa();
		// With no places and centrado "1", no camera move is made.
		assertNull(campo(mapa, "camera"));

		Lugares.guardar(context, "Sur", -10, 5);
		Lugares.guardar(context, "Norte", 20, -7);
		abrirMapa();
		Object bounds = campo(campo(mapa, "camera"), "bounds");
		// The corners mix places: southwest is (-10 from Sur, -7 from Norte) and northeast is (20
		// from Norte, 5 from Sur), the minima and maxima of each coordinate.
		assertEquals(-10, coordenada(bounds, "southwest", true), 0);
		assertEquals(-7, coordenada(bounds, "southwest", false), 0);
		assertEquals(20, coordenada(bounds, "northeast", true), 0);
		assertEquals(5, coordenada(bounds, "northeast", false), 0);

		ajustes("1", "2");
		abrirMapa();
		Object camara = campo(mapa, "camera");
		assertEquals(20, ((LatLng) campo(camara, "target")).latitude, 0);
		// With centrado "2" the camera goes to the last inserted place, Norte at latitude 20, at
		// zoom 10.
		assertEquals(10f, (float) campo(camara, "zoom"), 0);
	}

	@Test
	public void tapOnTheMapOpensTheFormAtThatPoint() throws Exception {
		abrirMapa();
		GoogleMap.OnMapClickListener escucha = campo(mapa, "onMapClickListener");
		escucha.onMapClick(new LatLng(12.5, -1.5));
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditarLugar_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals(12.5, i.getDoubleExtra("latitud", 0), 0);
		assertEquals(-1.5, i.getDoubleExtra("longitud", 0), 0);
		// A map tap sends no id, so it reads as the default 0.
		assertEquals(0, i.getIntExtra("id", 0));
	}

	@Test
	public void tapOnAnInfoWindowShowsThatPlace() throws Exception {
		Lugares.guardar(context, "Uno", 1, 2);
		int id = Lugares.guardar(context, "Dos", 3, 4);
		abrirMapa();
		GoogleMap.OnInfoWindowClickListener escucha = campo(mapa, "onInfoWindowClickListener");
		// Marker 1 belongs to "Dos", the second insert, so its id must be sent.
		escucha.onInfoWindowClick(marcadores().get(1));
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(MostrarLugar_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getIntExtra("id", 0));
	}

	private void arrastrar(Marker marcador, LatLng destino, int boton) throws Exception {
		// The marker is moved first, as a drag would leave it, before the drag-end callback runs.
		marcador.setPosition(destino);
		GoogleMap.OnMarkerDragListener escucha = campo(mapa, "onMarkerDragListener");
		escucha.onMarkerDragEnd(marcador);
		// The drag end asks for confirmation; the given button answers that dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragEndStoresTheNewPositionOnlyWhenConfirmed() throws Exception {
		FootPrints_DAO dao = new FootPrints_DAO();
		int otro = Lugares.guardar(context, "Otro", 1, 2);
		int id = Lugares.guardar(context, "Movido", 3, 4);
		abrirMapa();
		Marker marcador = marcadores().get(1);

		arrastrar(marcador, new LatLng(30, 40), DialogInterface.BUTTON_NEGATIVE);
		// Declining puts the marker back at latitude 3 and leaves the row as it was.
		assertEquals(3, marcador.getPosition().latitude, 0);
		assertEquals(3, dao.consultarLugar(id, context).getCoordenadas().latitude, 0);

		arrastrar(marcador, new LatLng(30, 40), DialogInterface.BUTTON_POSITIVE);
		Lugar movido = dao.consultarLugar(id, context);
		assertEquals(30, movido.getCoordenadas().latitude, 0);
		assertEquals(40, movido.getCoordenadas().longitude, 0);
		assertEquals("Movido", movido.getNombre());
		// Confirming stores the new position for that row only, keeps its name, and leaves the
		// other row at latitude 1.
		assertEquals(1, dao.consultarLugar(otro, context).getCoordenadas().latitude, 0);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void settingsChosenInPreferencesAreWhatTheMapUses() throws Exception {
		Lugares.guardar(context, "Uno", 1, 2);
		Lugares.guardar(context, "Ultimo", 5, 6);
		PreferenceActivity ajustes = Robolectric.buildActivity(Preferencias_Activity.class).setup().get();
		((ListPreference) ajustes.findPreference("mapa")).setValue("2");
		((ListPreference) ajustes.findPreference("centrado")).setValue("2");
		abrirMapa();
		assertEquals(2, (int) campo(mapa, "mapType"));
		// Centrado "2" goes to the last inserted place, "Ultimo" at latitude 5.
		assertEquals(5, ((LatLng) campo(campo(mapa, "camera"), "target")).latitude, 0);
	}
}
