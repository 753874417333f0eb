/*
 * Exercises FootPrints_DAO against the Robolectric application context, seeding rows through
 * Lugares.guardar, which gives each place the description "Desc " + name and the fixed FOTO photo.
 * The tests assume the table starts empty, as lastPlaceIsTheLastInserted shows by reading 0,0
 * before any insert. Results are checked by reading rows back through the same DAO.
 */
package com.soldavel.footprintsDB;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.soldavel.footprintscollector.Lugar;
import com.soldavel.footprintscollector.Lugares;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * RobolectricTestRunner supplies the Android runtime in the JVM that the DAO's database calls
 * need.
 */
@RunWith(RobolectricTestRunner.class)
public class FootPrintsDAOTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FootPrints_DAO dao = new FootPrints_DAO();

	@Test
	public void listShowsAllOrThoseWhoseNameContainsTheText() {
		Lugares.guardar(context, "Playa Norte", 1, 1);
		Lugares.guardar(context, "Plaza Mayor", 2, 2);
		Lugares.guardar(context, "Bar O'Brien", 3, 3);
		// consultarListaLugares takes an Activity rather than a Context, so a bare created one is
		// built to pass in.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		assertEquals(3, dao.consultarListaLugares(activity, null).getCount());
		// Both null and empty text mean no filter, so all three rows come back.
		assertEquals(3, dao.consultarListaLugares(activity, "").getCount());
		// "Pla" is a substring of "Playa Norte" and "Plaza Mayor" but not of "Bar O'Brien", giving
		// 2.
		assertEquals(2, dao.consultarListaLugares(activity, "Pla").getCount());
		// The single quote in "'B" must be matched as text, so only "Bar O'Brien" is returned.
		assertEquals(1, dao.consultarListaLugares(activity, "'B").getCount());
		assertEquals(0, dao.consultarListaLugares(activity, "Monte").getCount());
	}

	@Test
	public void mapListsEveryPlaceAndOneIsFoundById() {
		int primero = Lugares.guardar(context, "Uno", 10.5, -3.25);
		int segundo = Lugares.guardar(context, "Dos", 20, 30);
		ArrayList<Lugar> todos = dao.consultarMapaLugares(context);
		assertEquals(2, todos.size());
		// Index 0 is the first insert, so this also checks that the map list comes back in
		// insertion order.
		assertEquals("Uno", todos.get(0).getNombre());
		assertEquals(-3.25, todos.get(0).getCoordenadas().longitude, 0);

		Lugar lugar = dao.consultarLugar(segundo, context);
		assertEquals(segundo, lugar.get_id());
		assertEquals("Dos", lugar.getNombre());
		assertEquals("Desc Dos", lugar.getDescripcion());
		assertEquals(20, lugar.getCoordenadas().latitude, 0);
		// The photo Uri must survive storage and come back equal to the one stored.
		assertEquals(Lugares.FOTO, lugar.getFoto());
		assertEquals("Uno", dao.consultarLugar(primero, context).getNombre());
	}

	@Test
	public void editAndMoveChangeOnlyThatPlace() {
		int editado = Lugares.guardar(context, "Viejo", 1, 1);
		int otro = Lugares.guardar(context, "Otro", 2, 2);
		Lugar cambios = Lugares.nuevo("Nuevo", "Otra desc", 5, 6);
		cambios.setFoto(Uri.parse("file:///foto.jpg"));
		// editarLugar replaces name, description, coordinates and photo together.
		dao.editarLugar(context, editado, cambios);

		Lugar lugar = dao.consultarLugar(editado, context);
		assertEquals("Nuevo", lugar.getNombre());
		assertEquals("Otra desc", lugar.getDescripcion());
		assertEquals(6, lugar.getCoordenadas().longitude, 0);
		assertEquals("file:///foto.jpg", lugar.getFoto().toString());
		assertEquals("Otro", dao.consultarLugar(otro, context).getNombre());

		// actualizarPosicionLugar changes only the coordinates; the assertions that follow check
		// that name, description and photo are kept.
		dao.actualizarPosicionLugar(context, new LatLng(-7, 8), editado);
		lugar = dao.consultarLugar(editado, context);
		assertEquals(-7, lugar.getCoordenadas().latitude, 0);
		assertEquals(8, lugar.getCoordenadas().longitude, 0);
		assertEquals("Nuevo", lugar.getNombre());
		assertEquals("Otra desc", lugar.getDescripcion());
		assertEquals("file:///foto.jpg", lugar.getFoto().toString());
		assertEquals(2, dao.consultarLugar(otro, context).getCoordenadas().latitude, 0);
	}

	@Test
	public void deleteRemovesOnlyThatPlaceAndCountsIt() {
		int borrado = Lugares.guardar(context, "Borrar", 1, 1);
		Lugares.guardar(context, "Queda", 2, 2);
		assertEquals(1, dao.eliminarLugar(borrado, context));
		// The return value is the number of rows removed, so a second delete of the same id gives
		// 0.
		assertEquals(0, dao.eliminarLugar(borrado, context));
		ArrayList<Lugar> todos = dao.consultarMapaLugares(context);
		assertEquals(1, todos.size());
		assertEquals("Queda", todos.get(0).getNombre());
	}

	@Test
	public void lastPlaceIsTheLastInserted() {
		LatLng ninguno = dao.consultarUltimoLugar(context);
		// With no rows the result is LatLng(0,0), not null.
		assertEquals(0, ninguno.latitude, 0);
		assertEquals(0, ninguno.longitude, 0);
		Lugares.guardar(context, "A", 1, 2);
		int ultimo = Lugares.guardar(context, "B", 3, 4);
		// ultimo - 1 assumes consecutive ids, so this edits A; "last" means the most recently
		// inserted row, not the most recently edited one, hence B's latitude 3 is still expected.
		dao.editarLugar(context, ultimo - 1, Lugares.nuevo("A", "", 9, 9));
		assertEquals(3, dao.consultarUltimoLugar(context).latitude, 0);
		dao.eliminarLugar(ultimo, context);
		// Once B is gone, A is last and carries its edited longitude 9.
		assertEquals(9, dao.consultarUltimoLugar(context).longitude, 0);
	}
}
