/*
 * Shows each event in the platform's two-line list row, with the event's name on the first line
 * and its place on the second.
 */
package com.solvivel.app.runners.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvivel.app.runners.entities.Event;

import java.util.List;

/**
 * Rows of the events list: the event's name and place.
 */
public class EventosAdapter extends ArrayAdapter<Event> {

	public EventosAdapter(Context context, List<Event> eventos) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, eventos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and writes the item's toString into text1;
		// both lines are then overwritten below.
		View row = super.getView(position, convertView, parent);
		Event evento = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(evento.getNombre());
		((TextView) row.findViewById(android.R.id.text2)).setText(evento.getLugar());
		return row;
	}
}
