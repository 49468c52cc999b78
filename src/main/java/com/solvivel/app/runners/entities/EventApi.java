package com.solvivel.app.runners.entities;

import android.net.Uri;

/**
 * The filters of an event search and the events server URL that carries them.
 */
public class EventApi {

	private static final String EVENTS_URL = "http://events.example/api/events";

	private String nombre;
	private String distance;
	private String place;
	private short year;
	private byte month;

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setYear(short year) {
		this.year = year;
	}

	public void setMonth(byte month) {
		this.month = month;
	}

	/**
	 * With buscarTodo, the URL that lists every event; otherwise each filter that is set goes in
	 * as a query parameter. Empty text, year 0 and month 0 are no filter.
	 */
	public String getEventApiUrl(boolean buscarTodo) {
		Uri.Builder builder = Uri.parse(EVENTS_URL).buildUpon();
		if (!buscarTodo) {
			addFilter(builder, "nombre", nombre);
			addFilter(builder, "distance", distance);
			addFilter(builder, "place", place);
			addFilter(builder, "year", year == 0 ? null : Short.toString(year));
			addFilter(builder, "month", month == 0 ? null : Byte.toString(month));
		}
		return builder.build().toString();
	}

	private static void addFilter(Uri.Builder builder, String name, String value) {
		if (value != null && !value.isEmpty()) {
			builder.appendQueryParameter(name, value);
		}
	}
}
