package com.soldavel.footprintscollector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.soldavel.footprintsDB.FootPrints_DAO;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;

/**
 * Form for creating or editing a place. An "id" extra of 0, or no extra, means create, using the
 * "latitud" and "longitud" extras. Any other id loads that place for editing or deletion.
 */
public class EditarLugar_Fragment extends Fragment {

	/**
	 * Separate request codes let onActivityResult tell camera results from gallery results.
	 */
	private static final int REQUEST_CAMERA = 1000;
	private static final int REQUEST_GALERIA = 2000;
	EditText editNombre;
	EditText editDescripcion;
	EditText editLatitud;
	EditText editLongitud;
	Button btnGuardar;
	Button btnEliminar;
	Button btnCrear;
	TableLayout table;
	ImageView editImgFoto;
	private Uri imageUri;
	// The image before the camera was opened, given back when no picture is taken.
	private Uri imageUriAnterior;

	final FootPrints_DAO dao = new FootPrints_DAO();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						     Bundle savedInstanceState) {
		return inflater.inflate(R.layout.editar_lugar_fragment,container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View vista = getView();
		editNombre = (EditText)vista.findViewById(R.id.edit_campo_nombre);
		editDescripcion = (EditText)vista.findViewById(R.id.edit_campo_descripcion);
		editLatitud = (EditText)vista.findViewById(R.id.edit_campo_latitud);
		editLongitud = (EditText)vista.findViewById(R.id.edit_campo_longitud);
		editImgFoto = (ImageView) vista.findViewById(R.id.editimg_campo_foto);
		
		editImgFoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				camara_o_galeria();
				
			}
		});
		
		// Restores the Uri saved in onSaveInstanceState. A rotation, or the activity being
		// recreated while the camera runs, then keeps the chosen image.
		if(savedInstanceState!=null)
			if(savedInstanceState.containsKey("Uri")){
				imageUri = Uri.parse(savedInstanceState.getString("Uri"));
				getImage(imageUri);
		}



		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableLayout table = (TableLayout)vista.findViewById(R.id.layout_editar_lugar);

		// Obtengo el id del lugar seleccionado desde el intent de MostrarActivity
		int id = getActivity().getIntent().getIntExtra("id", 0);

		// Si el id es 0 significa que se ha pulsado sobre el marcador y se va a crear un nuevo lugar
		if (id == 0){
			// Passing table as root attaches the create button to it, so btn_crear can then be
			// found through vista.
			inflater.inflate(R.layout.layout_btn_crear, table);
			btnCrear = (Button)vista.findViewById(R.id.btn_crear);

			btnCrear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Lugar lugar = crearLugar();

					// Meto el lugar e la db
					dao.insertarLugar(lugar, getActivity());
					// cierro la activity

					getActivity().finish();


				}
			});

			// The caller fixes the coordinates, and missing extras give 0.0. The fields are
			// disabled so crearLugar reads back exactly these values.
			String latitud = String.valueOf(getActivity().getIntent().getDoubleExtra("latitud", 0));
			editLatitud.setText(latitud);
			editLatitud.setEnabled(false);
			String longitud = String.valueOf(getActivity().getIntent().getDoubleExtra("longitud", 0));
			editLongitud.setText(longitud);
			editLongitud.setEnabled(false);

		} else {
			inflater.inflate(R.layout.layout_btn_guardar_eliminar, table);
			btnGuardar = (Button)vista.findViewById(R.id.btn_guardar);
			btnEliminar = (Button)vista.findViewById(R.id.btn_eliminar);

			Lugar lugar = dao.consultarLugar(id, getActivity());

			editNombre.setText(lugar.getNombre());
			editDescripcion.setText(lugar.getDescripcion());
			String latitud = String.valueOf(lugar.getCoordenadas().latitude);
			editLatitud.setText(latitud);
			editLatitud.setEnabled(false);
			String longitud = String.valueOf(lugar.getCoordenadas().longitude);
			editLongitud.setText(longitud);
			editLongitud.setEnabled(false);
			// Unless a photo was chosen before a restore, the stored one is shown and saved again.
			// A null bitmap leaves the view's default image in place.
			if (imageUri == null)
				imageUri = lugar.getFoto();
			Bitmap bitmap = BitmapGetter.getBitmap(imageUri, getActivity());
			if (bitmap != null)
				editImgFoto.setImageBitmap(bitmap);

			btnGuardar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Lugar lugar = crearLugar();
					dao.editarLugar(getActivity(), id, lugar);
					// Finishes this screen and reopens MostrarLugar_Activity with CLEAR_TOP. An
					// existing instance in the task comes to the top, with the activities above it
					// cleared.
					getActivity().finish();
					Intent i = new Intent();
				 	i.putExtra("id", id);
					i.setClass(getActivity(), MostrarLugar_Activity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);


				}
			});

			btnEliminar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Elimino el registro
					dao.eliminarLugar(id, getActivity());

					// After deleting, returns to the list rather than to the detail screen of a
					// row that no longer exists.
					getActivity().finish();
		   			Intent i = new Intent();
		   			i.setClass(getActivity(), ListaLugares_Activity.class);
		   			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   			startActivity(i);
				}
			});
		}
	}

	/*
	 * Muestro un dialogo con dos botones en el que seleccionar si quiero
	 * hacer una foto o seleccionar una imagen de la galeria
	 */
	private void camara_o_galeria() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.camara_o_galeria);

		// Seleccion de camara
		DialogInterface.OnClickListener tomar_foto = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File f = null;
				Intent intent = new Intent();
				try{
					intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					f = createTemporaryFile("picture",".jpg",
									getActivity());
					// Only a unique path is needed here. The empty file is removed, and the camera
					// app writes the picture to EXTRA_OUTPUT.
					f.delete();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				// Without a temporary file there is nowhere for the camera to write, so it is not opened.
				if (f == null)
					return;
				// imageUri is set before launching because the REQUEST_CAMERA branch loads the
				// picture from imageUri, not from data.
				imageUriAnterior = imageUri;
				imageUri = Uri.fromFile(f);
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, REQUEST_CAMERA);
				
			}
		};
		
		// Seleccion de Galeria
		DialogInterface.OnClickListener seleccionar_imagen = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
				galleryIntent.setType("image/*");
				startActivityForResult(galleryIntent, REQUEST_GALERIA);
				
			}
		};


		builder.setPositiveButton(R.string.txt_dialog_camara,  tomar_foto);
		builder.setNegativeButton(R.string.txt_dialog_galeria, seleccionar_imagen);
		builder.create();
		builder.show();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_GALERIA){
			//Esperando imagen de la galeria, añadir el uri a la imageview
			if(resultCode == Activity.RESULT_OK)
			{
				// The gallery returns the Uri of the picked image in data.
				imageUri = data.getData();
				getImage(imageUri);
			}

		} if (requestCode == REQUEST_CAMERA) {
			//Esperando imagen de la camara,añadir el uri a la imageview
			if(resultCode == Activity.RESULT_OK)
			{
				getImage(imageUri);
			} else
				imageUri = imageUriAnterior;
		}
		
	}
	
	/**
	 * Creates a uniquely named file in a "temp" folder under the app's external cache directory,
	 * making the folder when it does not exist.
	 */
	public static File createTemporaryFile(String part, String ext, Context myContext)
                                                              throws Exception{
		File tempDir= myContext.getExternalCacheDir();
		tempDir=new File(tempDir.getAbsolutePath()+"/temp/");
		if(!tempDir.exists())
		{
			tempDir.mkdir();
		}
		// createTempFile inserts generated digits between prefix and suffix, for example
		// picture123456.jpg. The prefix must have at least three characters.
		return File.createTempFile(part, ext, tempDir);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
    {
         super.onSaveInstanceState(outState);
        
         
         // Saved only when a photo was chosen or, when editing, is stored. Otherwise imageUri stays
         // null after a restore, and crearLugar uses the default picture.
         if(imageUri!=null){

         outState.putString("Uri", imageUri.toString());
         }
    }
	
		public void getImage(Uri uri)
		{
			Bitmap bitmap = BitmapGetter.getBitmap(uri, getActivity());
			if(bitmap!=null) {
				editImgFoto.setImageBitmap(bitmap);
			}
		}

	 public Lugar crearLugar(){
		Lugar lugar = new Lugar();
		lugar.setNombre(editNombre.getText().toString());
		lugar.setDescripcion(editDescripcion.getText().toString());
		// Double.valueOf throws NumberFormatException on non-numeric text. Both fields are filled
		// from doubles and disabled for editing.
		lugar.setCoordenadas(new LatLng(Double.valueOf(editLatitud.getText().toString()), 
				Double.valueOf(editLongitud.getText().toString())));
		if(imageUri != null){
			lugar.setFoto(imageUri);
		} else {
			// The default photo points at the app's "footprint" drawable, so every place carries a
			// non-null foto. The DAO calls toString on it and Uri.parse on it when reading it
			// back.
			lugar.setFoto(Uri.parse("android.resource://com.soldavel.footprintscollector/drawable/footprint"));
		}
		return lugar;
	}
}
