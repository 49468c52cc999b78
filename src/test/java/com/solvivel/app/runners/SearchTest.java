/*
 * Drives MainActivity's search form. Focusing a field shows its picker layout, a picker change
 * fills the field, and buscar_btn or ver_todo_btn starts ResultadosActivity with the events URL in
 * the RESULTADOS extra. The tests also cover the name field's delete button, clean_button, the
 * keyboard's search key and the toast shown without a connection.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solvivel.app.runners.widgets.EditTextWithDeleteButton;
import com.solvivel.app.runners.widgets.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The search screen fills EventApi and opens the events list. */
@RunWith(RunnersTestRunner.class)
public class SearchTest {

	/**
	 * The bare events URL. Filters, when set, follow as a query.
	 */
	private static final String EVENTS = "http://events.example/api/events";
	private MainActivity activity;
	private EditText name;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		name = ((EditTextWithDeleteButton) activity.findViewById(R.id.nombre_et)).getEditText();
	}

	/**
	 * The layout's visibility is asserted after focus, since focusing the field is what shows it.
	 * The change is then fed straight to the picker's listener, with 0 as the old value and row as
	 * the new one.
	 */
	private void pick(int field, int layout, int picker, int row) {
		activity.findViewById(field).requestFocus();
		assertEquals(View.VISIBLE, activity.findViewById(layout).getVisibility());
		NumberPicker numberPicker = (NumberPicker) activity.findViewById(picker);
		shadowOf(numberPicker).getOnValueChangeListener().onValueChange(numberPicker, 0, row);
	}

	/**
	 * Getting the next started activity also removes it from Robolectric's queue, so each call
	 * sees only the screen its own click started.
	 */
	private String search(int button) {
		activity.findViewById(button).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultadosActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("RESULTADOS");
	}

	@Test
	public void pickersAndNameFillTheSearchThatBuscarOpens() {
		name.setText("Maraton SD");
		// Row 4 of the distances picker is 42K, which the URL carries as distance=42.
		pick(R.id.distancia_et, R.id.distances_layout, R.id.distances_picker, 4);
		assertEquals("42K", Screens.text(activity, R.id.distancia_et));
		activity.findViewById(R.id.distances_button).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.distances_layout).getVisibility());
		pick(R.id.provincia_et, R.id.places_layout, R.id.places_picker, 1);
		activity.findViewById(R.id.places_button).performClick();
		assertEquals("Santo Domingo", Screens.text(activity, R.id.provincia_et));
		// Row 2 of the months picker gives month 3. The year comes from the current date because
		// the years picker is left alone, and the URL carries both.
		pick(R.id.fecha_et, R.id.fecha_layout, R.id.months_picker, 2);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("3/" + year, Screens.text(activity, R.id.fecha_et));
		activity.findViewById(R.id.fecha_button).performClick();

		// Filters follow in the order nombre, distance, place, year, month, with spaces sent as
		// %20.
		assertEquals(EVENTS + "?nombre=Maraton%20SD&distance=42&place=Santo%20Domingo&year=" + year + "&month=3",
				search(R.id.buscar_btn));
		// ver_todo_btn leaves out every filter set above.
		assertEquals(EVENTS, search(R.id.ver_todo_btn));
	}

	@Test
	public void deleteButtonAndClearEmptyTheirFilters() {
		name.setText("Maraton");
		pick(R.id.fecha_et, R.id.fecha_layout, R.id.years_picker, 0);
		activity.findViewById(R.id.fecha_button).performClick();

		((EditTextWithDeleteButton) activity.findViewById(R.id.nombre_et)).getChildAt(1).performClick();
		pick(R.id.fecha_et, R.id.fecha_layout, R.id.years_picker, 0);
		// clean_button clears the date even after a year was picked again. With both filters
		// empty, buscar_btn opens the bare URL.
		activity.findViewById(R.id.clean_button).performClick();

		assertEquals("", name.getText().toString());
		assertEquals("", Screens.text(activity, R.id.fecha_et));
		assertEquals(EVENTS, search(R.id.buscar_btn));
	}

	@Test
	public void searchKeySearchesByName() {
		name.setText("10K");
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		// Only the name is set, so the query holds that single filter.
		assertEquals(EVENTS + "?nombre=10K", intent.getStringExtra("RESULTADOS"));
	}

	@Test
	public void withoutConnectionAToastSaysSoAndNothingOpens() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection. The click then shows the toast and starts
		// nothing.
		shadowOf(cm).setActiveNetworkInfo(null);

		activity.findViewById(R.id.buscar_btn).performClick();

		assertEquals("No hay conexion a Internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
