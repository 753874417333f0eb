/*
 * Shows one stored place, with its underlined name, description and photo, looked up by the "id"
 * extra of the host activity's intent. A button opens the editor for the same place.
 */
package com.soldavel.footprintscollector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavel.footprintsDB.FootPrints_DAO;

public class MostrarLugar_Fragment extends Fragment {

	TextView txtTitulo, txtDescripcion;
	ImageView imgFotoLugar;
	Button btnEditarLugar, btnIrALugar;
	FootPrints_DAO dao = new FootPrints_DAO();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.mostrar_lugar_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host intent must carry extras; getInt gives 0 when there is no "id" entry.
		final int idLugar = getActivity().getIntent().getExtras().getInt("id");
		View vista = this.getView();
		txtTitulo = (TextView) vista.findViewById(R.id.txt_titulolugar);
		txtDescripcion = (TextView) vista.findViewById(R.id.txt_descripcionlugar);
		imgFotoLugar = (ImageView) vista.findViewById(R.id.img_fotolugar);
		btnEditarLugar = (Button) vista.findViewById(R.id.btn_editar_lugar);
		btnEditarLugar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("id", idLugar);
				i.setClass(getActivity(), EditarLugar_Activity.class);
				// The editor receives the same place id and is started with startActivityForResult
				// under request code 1000.
				startActivityForResult(i,1000);				
			}
		});
		Lugar lugar = dao.consultarLugar(idLugar, getActivity());
		SpannableString titulo = new SpannableString(lugar.getNombre());
		// The underline spans the whole name, from index 0 to its length.
		titulo.setSpan(new UnderlineSpan(), 0, titulo.length(), 0);
		txtTitulo.setText(titulo);
		txtDescripcion.setText(lugar.getDescripcion());
		Bitmap bitmap = BitmapGetter.getBitmap(lugar.getFoto(), getActivity());
		// With no bitmap, the image view keeps whatever the layout gave it.
		if (bitmap != null) {
			imgFotoLugar.setImageBitmap(bitmap);
		}
	}
}
