/*
 * Opens MainActivity through Robolectric under the runner every test here uses, and checks three
 * things: the app object is RunnersApplication, the banner slideshow is present, and each of the
 * four pickers shows the values a new EventValuesMap offers.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solvivel.app.runners.application.RunnersApplication;
import com.solvivel.app.runners.utils.EventValuesMap;
import com.solvivel.app.runners.widgets.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(RunnersTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTheSearchScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		EventValuesMap values = new EventValuesMap();

		assertEquals(RunnersApplication.class, RuntimeEnvironment.getApplication().getClass());
		assertNotNull(activity.findViewById(R.id.banners_slideshow));
		// A new EventValuesMap supplies the expected lists, so these checks follow its arrays.
		// assertArrayEquals also fails on any change of order or length.
		assertArrayEquals(values.getDistancesArray(), ((NumberPicker) activity.findViewById(R.id.distances_picker)).getDisplayedValues());
		assertArrayEquals(values.getPlacesArray(), ((NumberPicker) activity.findViewById(R.id.places_picker)).getDisplayedValues());
		assertArrayEquals(values.getYearsArray(), ((NumberPicker) activity.findViewById(R.id.years_picker)).getDisplayedValues());
		assertArrayEquals(values.getMonthsArray(), ((NumberPicker) activity.findViewById(R.id.months_picker)).getDisplayedValues());
	}
}
