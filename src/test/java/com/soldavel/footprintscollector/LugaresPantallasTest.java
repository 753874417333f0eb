/*
 * Drives the list, show and edit screens end to end in Robolectric, seeding rows with Lugares and
 * checking what was stored through FootPrints_DAO. Helpers imported from MenuEntradaTest prepare
 * location state before an activity is built, and escuchas() is counted after searches, route taps
 * and pauses. imagen writes a PNG 7 pixels wide, so a width of 7 on an ImageView shows that the
 * chosen photo was decoded. Photo picks go through elegirFoto, which answers the form's chooser
 * dialog and returns the intent that was started for a result.
 */
package com.soldavel.footprintscollector;

import static com.soldavel.footprintscollector.MenuEntradaTest.escuchas;
import static com.soldavel.footprintscollector.MenuEntradaTest.fijo;
import static com.soldavel.footprintscollector.MenuEntradaTest.iniciada;
import static com.soldavel.footprintscollector.MenuEntradaTest.ubicacion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavel.footprintsDB.FootPrints_DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LugaresPantallasTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FootPrints_DAO dao = new FootPrints_DAO();

	/** Writes a 7 x 5 PNG, a size that no drawable of the app has. */
	private static Uri imagen(File archivo) throws Exception {
		// Creates parent folders so the PNG can be written under any cache path these tests hand
		// in.
		archivo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", archivo);
		return Uri.fromFile(archivo);
	}

	private static int anchoImagen(Activity activity, int id) {
		// Width 7 means the photo from imagen was decoded; the cast assumes the view holds a
		// BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	private static String texto(View raiz, int id) {
		return ((TextView) raiz.findViewById(id)).getText().toString();
	}

	/** The first row of the list that the activity shows, as its adapter binds it. */
	private static View primeraFila(Activity activity) {
		ListView lista = (ListView) activity.findViewById(R.id.Lst_lista_lugares);
		// getView(0, null, lista) binds a fresh row without any layout pass, so the texts read are
		// those the adapter wrote.
		return lista.getAdapter().getView(0, null, lista);
	}

	private static Activity abrir(Class<? extends Activity> clase, int id) {
		// The show and edit screens read the place from the "id" extra; formularioNuevo instead
		// sends coordinates and no id.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), clase).putExtra("id", id);
		return Robolectric.buildActivity(clase, i).setup().get();
	}

	private static ActivityController<EditarLugar_Activity> formularioNuevo() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EditarLugar_Activity.class);
		i.putExtra("latitud", 40.5);
		i.putExtra("longitud", -3.75);
		// setup runs create, start and resume, so the form's views are filled before the test
		// touches them.
		return Robolectric.buildActivity(EditarLugar_Activity.class, i).setup();
	}

	private static void escribir(Activity activity, int id, String texto) {
		((EditText) activity.findViewById(id)).setText(texto);
	}

	/** Stores foto as the photo of place id. */
	private void ponerFoto(int id, Uri foto) {
		// Reads the whole row and writes it back with only the photo changed, so every other field
		// is kept.
		Lugar lugar = dao.consultarLugar(id, context);
		lugar.setFoto(foto);
		dao.editarLugar(context, id, lugar);
	}

	private Lugar unicoLugar() {
		ArrayList<Lugar> todos = dao.consultarMapaLugares(context);
		// Exactly one row must exist, so a create that stored nothing or stored twice fails here.
		assertEquals(1, todos.size());
		return todos.get(0);
	}

	@Test
	public void listShowsEveryPlaceAndSearchFiltersByName() {
		Lugares.guardar(context, "Playa", 41.5, 2.25);
		Lugares.guardar(context, "Plaza", 1, 2);
		Lugares.guardar(context, "Monte", 3, 4);
		ActivityController<ListaLugares_Activity> controller =
				Robolectric.buildActivity(ListaLugares_Activity.class).setup();
		Activity activity = controller.get();
		ListView lista = (ListView) activity.findViewById(R.id.Lst_lista_lugares);
		assertEquals(3, lista.getAdapter().getCount());
		View fila = primeraFila(activity);
		assertEquals("Playa", texto(fila, R.id.list_item_nombre));
		assertEquals("Desc Playa", texto(fila, R.id.list_item_descripcion));
		// The latitude 41.5 is shown as the text "41.5".
		assertEquals("41.5", texto(fila, R.id.list_item_latitud));
		assertEquals("2.25", texto(fila, R.id.list_item_longitud));

		escribir(activity, R.id.edit_txt_buscar, "Pla");
		activity.findViewById(R.id.btn_boton_buscar).performClick();
		// "Pla" keeps Playa and Plaza, giving 2.
		assertEquals(2, lista.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper drains, one entry is expected here; pausing later must bring the count
		// to zero.
		assertEquals(1, escuchas().size());
		escribir(activity, R.id.edit_txt_buscar, "");
		activity.findViewById(R.id.btn_boton_buscar).performClick();
		// Empty search text restores all three places.
		assertEquals(3, lista.getAdapter().getCount());

		escribir(activity, R.id.edit_txt_buscar, "Monte");
		activity.findViewById(R.id.btn_boton_buscar).performClick();
		assertEquals(1, lista.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause();
		assertEquals(0, escuchas().size());
		controller.stop().restart().start().resume();
		// After stop, restart and resume, the list reloads with all three places instead of
		// keeping the "Monte" filter.
		assertEquals(3, lista.getAdapter().getCount());
	}

	@Test
	public void tappingARowShowsThatPlace() throws Exception {
		Lugares.guardar(context, "Uno", 1, 1);
		int id = Lugares.guardar(context, "Dos", 2, 2);
		Activity activity = Robolectric.buildActivity(ListaLugares_Activity.class).setup().get();
		// Row 1 is "Dos", the second insert, whose id must travel in the "id" extra.
		shadowOf((ListView) activity.findViewById(R.id.Lst_lista_lugares)).performItemClick(1);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(MostrarLugar_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getIntExtra("id", 0));
	}

	@Test
	public void routeButtonAsksTheMapsAppForDirectionsFromTheFix() {
		Lugares.guardar(context, "Destino", 41.5, 2.25);
		ubicacion(true, fijo(40.5, -3.75));
		Activity activity = Robolectric.buildActivity(ListaLugares_Activity.class).setup().get();
		primeraFila(activity).findViewById(R.id.btn_boton_ruta).performClick();
		assertEquals(1, escuchas().size());
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// saddr is the device fix (40.5,-3.75) and daddr the place's coordinates (41.5,2.25).
		assertEquals("http://maps.google.com/maps?saddr=40.5,-3.75&daddr=41.5,2.25", i.getDataString());
		// The intent is aimed at the maps app's package rather than left to any browser.
		assertEquals("com.google.android.apps.maps", i.getComponent().getPackageName());
	}

	@Test
	public void routeButtonWithoutFixShowsError() throws Exception {
		Lugares.guardar(context, "Destino", 41.5, 2.25);
		// Location is reported as available, but the fix is null.
		ubicacion(true, null);
		Activity activity = Robolectric.buildActivity(ListaLugares_Activity.class).setup().get();
		primeraFila(activity).findViewById(R.id.btn_boton_ruta).performClick();
		// With no fix, the route tap shows this error toast.
		assertEquals(context.getString(R.string.error_posicion_no_encontrada), ShadowToast.getTextOfLatestToast());
		assertNull(iniciada(activity));
	}

	@Test
	public void showDisplaysThePlaceAndEditOpensTheForm() throws Exception {
		int id = Lugares.guardar(context, "Faro", 1, 1);
		ponerFoto(id, imagen(new File(context.getCacheDir(), "faro.png")));

		Activity activity = abrir(MostrarLugar_Activity.class, id);
		CharSequence titulo = ((TextView) activity.findViewById(R.id.txt_titulolugar)).getText();
		assertEquals("Faro", titulo.toString());
		// The title carries exactly one UnderlineSpan.
		assertEquals(1, ((Spanned) titulo).getSpans(0, titulo.length(), UnderlineSpan.class).length);
		assertEquals("Desc Faro", texto(activity.getWindow().getDecorView(), R.id.txt_descripcionlugar));
		// Width 7 shows the PNG behind the stored Uri was loaded.
		assertEquals(7, anchoImagen(activity, R.id.img_fotolugar));

		activity.findViewById(R.id.btn_editar_lugar).performClick();
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditarLugar_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getIntExtra("id", 0));
	}

	@Test
	public void anUnreadablePhotoLeavesTheLayoutImage() {
		int id = Lugares.guardar(context, "Sin foto", 1, 1);
		ponerFoto(id, Uri.fromFile(new File(context.getCacheDir(), "no-existe.png")));
		Activity activity = abrir(MostrarLugar_Activity.class, id);
		// BitmapGetter returns null for the missing file, so the image stays the layout's own
		// drawable, whose width differs from 7.
		assertEquals(96, anchoImagen(activity, R.id.img_fotolugar));
	}

	@Test
	public void createStoresThePlaceAtTheGivenCoordinates() {
		Activity activity = formularioNuevo().get();
		// A form opened without an id has a create button but no save button.
		assertNull(activity.findViewById(R.id.btn_guardar));
		EditText latitud = (EditText) activity.findViewById(R.id.edit_campo_latitud);
		assertEquals("40.5", latitud.getText().toString());
		// Coordinates come from the intent and can't be typed over.
		assertFalse(latitud.isEnabled());
		assertFalse(activity.findViewById(R.id.edit_campo_longitud).isEnabled());
		escribir(activity, R.id.edit_campo_nombre, "Nuevo");
		escribir(activity, R.id.edit_campo_descripcion, "Algo");
		activity.findViewById(R.id.btn_crear).performClick();

		Lugar lugar = unicoLugar();
		assertEquals("Nuevo", lugar.getNombre());
		assertEquals("Algo", lugar.getDescripcion());
		assertEquals(-3.75, lugar.getCoordenadas().longitude, 0);
		// When no photo is picked, the stored photo is still Lugares.FOTO.
		assertEquals(Lugares.FOTO, lugar.getFoto());
		// Creating finishes the form.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveStoresTheChangesAndShowsThem() {
		int id = Lugares.guardar(context, "Antes", 1, 2);
		// antes.png is never written; only the Uri has to pass unchanged through the save.
		Uri foto = Uri.fromFile(new File(context.getCacheDir(), "antes.png"));
		ponerFoto(id, foto);
		Activity activity = abrir(EditarLugar_Activity.class, id);
		// A form opened with an id has save but no create.
		assertNull(activity.findViewById(R.id.btn_crear));
		assertEquals("Antes", ((EditText) activity.findViewById(R.id.edit_campo_nombre)).getText().toString());
		// The longitude 2 is shown as "2.0".
		assertEquals("2.0", ((EditText) activity.findViewById(R.id.edit_campo_longitud)).getText().toString());
		escribir(activity, R.id.edit_campo_nombre, "Despues");
		activity.findViewById(R.id.btn_guardar).performClick();

		assertEquals("Despues", dao.consultarLugar(id, context).getNombre());
		assertEquals(foto, dao.consultarLugar(id, context).getFoto());
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(id, i.getIntExtra("id", 0));
		// Building the show screen from the intent that save started proves that it displays the
		// saved name.
		Activity mostrar = Robolectric.buildActivity(MostrarLugar_Activity.class, i).setup().get();
		assertEquals("Despues", ((TextView) mostrar.findViewById(R.id.txt_titulolugar)).getText().toString());
	}

	@Test
	public void deleteRemovesThePlaceAndOpensTheList() {
		int id = Lugares.guardar(context, "Borrar", 1, 2);
		Lugares.guardar(context, "Queda", 3, 4);
		Activity activity = abrir(EditarLugar_Activity.class, id);
		activity.findViewById(R.id.btn_eliminar).performClick();
		Intent i = shadowOf(activity).getNextStartedActivity();
		// The intent that delete started is used to build the list, which must show only the
		// remaining place.
		Activity lista = Robolectric.buildActivity(ListaLugares_Activity.class, i).setup().get();
		assertEquals(1, ((ListView) lista.findViewById(R.id.Lst_lista_lugares)).getAdapter().getCount());
		assertEquals("Queda", texto(primeraFila(lista), R.id.list_item_nombre));
	}

	/** Taps the form's image and picks camera (positive) or gallery (negative); null if none opens. */
	private static Intent elegirFoto(Activity activity, int boton) {
		// Tapping the image opens a chooser; the positive button picks the camera and the negative
		// one the gallery.
		activity.findViewById(R.id.editimg_campo_foto).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(boton).performClick();
		// Runs the work that the button posted, so any activity it starts is recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult abierta = shadowOf(activity).getNextStartedActivityForResult();
		return abierta == null ? null : abierta.intent;
	}

	@Test
	public void cameraPhotoShowsIsKeptOnRecreateAndIsStored() throws Exception {
		ActivityController<EditarLugar_Activity> controller = formularioNuevo();
		Activity activity = controller.get();
		Intent camara = elegirFoto(activity, DialogInterface.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
		Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File archivo = new File(salida.getPath());
		// The camera writes into a "temp" folder under the external cache directory.
		assertEquals(new File(context.getExternalCacheDir(), "temp"), archivo.getParentFile());
		imagen(archivo);
		// The test writes the PNG at that path itself, then delivers RESULT_OK with no data, so
		// the form must read the file it named.
		shadowOf(activity).receiveResult(camara, Activity.RESULT_OK, null);
		assertEquals(7, anchoImagen(activity, R.id.editimg_campo_foto));

		activity = controller.recreate().get();
		// The photo must survive recreate, so the chosen Uri has to be kept in the saved state.
		assertEquals(7, anchoImagen(activity, R.id.editimg_campo_foto));
		activity.findViewById(R.id.btn_crear).performClick();
		assertEquals(salida, unicoLugar().getFoto());
	}

	@Test
	public void cameraIsNotOpenedWithoutATemporaryFile() throws Exception {
		// A plain file where the "temp" folder should be makes createTemporaryFile fail.
		assertTrue(new File(context.getExternalCacheDir(), "temp").createNewFile());
		Activity activity = formularioNuevo().get();
		// When the temporary file can't be made, no camera activity is started for a result.
		assertNull(elegirFoto(activity, DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void galleryPhotoShowsAndIsStored() throws Exception {
		Activity activity = formularioNuevo().get();
		Intent galeria = elegirFoto(activity, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
		// The gallery request asks for any image type.
		assertEquals("image/*", galeria.getType());
		Uri elegida = imagen(new File(context.getCacheDir(), "galeria.png"));
		// The picked image's Uri arrives as the result intent's data.
		shadowOf(activity).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(elegida));
		assertEquals(7, anchoImagen(activity, R.id.editimg_campo_foto));
		Intent camara = elegirFoto(activity, DialogInterface.BUTTON_POSITIVE);
		// A cancelled camera pick afterwards must not clear the gallery photo.
		shadowOf(activity).receiveResult(camara, Activity.RESULT_CANCELED, null);
		activity.findViewById(R.id.btn_crear).performClick();
		assertEquals(elegida, unicoLugar().getFoto());
	}
}
