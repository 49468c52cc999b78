/*
 * Builds the fixed choices of the search pickers once, at construction. Distances and places start
 * with a blank row, years run from YEARS_BEFORE years back to one year ahead, and months run 1 to
 * 12. The lists give the values to send, the key arrays give the labels, and the two position
 * methods give the starting index for the current year and month.
 */
package com.solvivel.app.runners.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rows of the search pickers: each EventValue has the key shown and the value sent. Distances and
 * places open with " ", which sends no filter.
 */
public class EventValuesMap {

	/**
	 * Sets both how many past years are listed and the index of the current year in that list.
	 */
	private static final int YEARS_BEFORE = 5;

	private List<EventValue> distances = new ArrayList<EventValue>();
	private List<EventValue> places = new ArrayList<EventValue>();
	private List<EventValue> years = new ArrayList<EventValue>();
	private List<EventValue> months = new ArrayList<EventValue>();
	private Calendar today = Calendar.getInstance();

	public EventValuesMap() {
		// The blank row carries an empty value, which EventApi leaves out of the query.
		distances.add(new EventValue(" ", ""));
		for (String distance : new String[] {"5", "10", "21", "42"}) {
			// For example, the label "5K" sends the value "5".
			distances.add(new EventValue(distance + "K", distance));
		}
		places.add(new EventValue(" ", ""));
		for (String place : new String[] {"Santo Domingo", "Santiago", "La Vega", "Puerto Plata", "La Romana"}) {
			places.add(new EventValue(place, place));
		}
		int year = today.get(Calendar.YEAR);
		// For current year Y this adds Y-5 through Y+1: seven rows, with Y at index 5.
		for (int i = year - YEARS_BEFORE; i <= year + 1; i++) {
			years.add(new EventValue(Integer.toString(i), Integer.toString(i)));
		}
		// Index i holds month i+1, which matches the zero-based Calendar.MONTH returned by
		// getCurrentMonthPosition.
		for (int i = 1; i <= 12; i++) {
			months.add(new EventValue(Integer.toString(i), Integer.toString(i)));
		}
	}

	/**
	 * An inner, non-static class, so each EventValue is created through a map instance and holds a
	 * reference to it.
	 */
	public class EventValue {
		public String key;
		public String value;

		public EventValue() {
		}

		public EventValue(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Returns the list itself, so a change through it changes what the map offers.
	 */
	public List<EventValue> getDistances() {
		return distances;
	}

	public List<EventValue> getPlaces() {
		return places;
	}

	public List<EventValue> getYears() {
		return years;
	}

	public List<EventValue> getMonths() {
		return months;
	}

	public String[] getDistancesArray() {
		return keys(distances);
	}

	public String[] getPlacesArray() {
		return keys(places);
	}

	public String[] getYearsArray() {
		return keys(years);
	}

	public String[] getMonthsArray() {
		return keys(months);
	}

	/**
	 * Holds only because the years list starts YEARS_BEFORE years before the year read from the
	 * same Calendar.
	 */
	public int getCurrentYearPosition() {
		return YEARS_BEFORE;
	}

	public int getCurrentMonthPosition() {
		return today.get(Calendar.MONTH);
	}

	/**
	 * Keeps list order, so array index i and list index i name the same row.
	 */
	private static String[] keys(List<EventValue> values) {
		String[] keys = new String[values.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = values.get(i).key;
		}
		return keys;
	}
}
