/*
 * Shows one runner's result per two-line row, in the same way as the events list: the superclass
 * supplies or recycles the row, then text1 gets number, name and surname, and text2 gets the gun
 * time as stored.
 */
package com.solvivel.app.runners.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvivel.app.runners.entities.Resultado;

import java.util.List;

/**
 * Rows of a race's results: the runner's number and name, then the official time.
 */
public class ResultadoCarreraAdapter extends ArrayAdapter<Resultado> {

	public ResultadoCarreraAdapter(Context context, List<Resultado> resultados) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, resultados);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// For number 7, nombre "A" and apellido "B", the first line reads "7 A B"; a null name
		// part prints as "null".
		Resultado resultado = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(resultado.getNumero() + " "
				+ resultado.getNombre() + " " + resultado.getApellido());
		((TextView) row.findViewById(android.R.id.text2)).setText(resultado.getTiempoPistola());
		return row;
	}
}
