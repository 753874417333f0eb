/*
 * Shows the stored places in a list that can be filtered by a search text, and opens one place's
 * detail screen when a row is tapped. Each query goes through
 * FootPrints_DAO.consultarListaLugares, which returns a ready adapter. The list's adapter is
 * swapped whenever a new query runs. On search and on pause, the current adapter's location
 * listener is removed before that adapter is dropped or left idle.
 */
package com.soldavel.footprintscollector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.soldavel.footprintsDB.FootPrints_DAO;

public class ListaLugares_Fragment extends Fragment {

	private ListView lstLugares;
	ImageButton botonBuscar;
	FootPrints_DAO dao = new FootPrints_DAO();
	AdaptadorListaLugares adapter;
	EditText editTxtBuscar;
	String filtro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.lista_lugares_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lstLugares = (ListView) getView().findViewById(R.id.Lst_lista_lugares);
		editTxtBuscar = (EditText) getView().findViewById(R.id.edit_txt_buscar);
		botonBuscar = (ImageButton) getView()
				.findViewById(R.id.btn_boton_buscar);
		// A null filter asks for every place; the same call with the search text narrows the list.
		adapter = dao.consultarListaLugares(getActivity(), null);
		lstLugares.setAdapter(adapter);
		lstLugares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The row id from the adapter is narrowed to int because MostrarLugar_Fragment
				// reads the "id" extra with getInt.
				intent.putExtra("id", (int) id);
				intent.setClass(getActivity(), MostrarLugar_Activity.class);
				startActivity(intent);
			}
		});

		botonBuscar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filtro = editTxtBuscar.getText().toString();
				// The old adapter stops its location listener before it is replaced, so only the
				// new adapter's rows keep receiving updates.
				adapter.quitarLocListener();
				adapter = dao.consultarListaLugares(getActivity(), filtro);
				lstLugares.setAdapter(adapter);
				// Hide the soft keyboard after searching
				InputMethodManager teclado = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				teclado.hideSoftInputFromWindow(editTxtBuscar.getWindowToken(),
						0);
			}
		});

	}

	@Override
	public void onResume() {
		// Rebuilding the adapter here shows places added or edited in other screens; the search
		// filter is not reapplied, so the full list appears again.
		adapter = dao.consultarListaLugares(getActivity(), null);
		lstLugares.setAdapter(adapter);
		super.onResume();
	}

	@Override
	public void onPause() {
		// onResume makes a new adapter, whose rows ask for updates again.
		adapter.quitarLocListener();
		super.onPause();
	}
}
