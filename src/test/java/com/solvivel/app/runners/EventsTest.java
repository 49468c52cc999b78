/*
 * Drives the events list and one event's screen against local servers. list opens
 * ResultadosActivity with a search URL built by EventApi, event taps a row of the full list and
 * opens the started DetallesActivity, and click clicks a view and returns the intent it started,
 * or null. The tests cover row contents, the empty label, the detail fields and links, a dateless
 * event, share targets and an event with no hashtag.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivel.app.runners.entities.Event;
import com.solvivel.app.runners.entities.EventApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The events list from the events stand-in, and one event's screen. */
@RunWith(RunnersTestRunner.class)
public class EventsTest {

	private static ResultadosActivity list(EventApi api, boolean all) throws Exception {
		// The URL travels under "RESULTADOS"; with all set to true, EventApi leaves out every
		// filter.
		return Screens.open(ResultadosActivity.class, new Intent().putExtra("RESULTADOS", api.getEventApiUrl(all)));
	}

	/** The event screen of the listed event at that row, as a tap opens it. */
	private static DetallesActivity event(int row) throws Exception {
		// Uses the unfiltered list, so a row number refers to the server's full order of events.
		ResultadosActivity list = list(new EventApi(), true);
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		shadowOf(listView).performItemClick(row);
		// Opens the detail screen with the exact intent the tap started, extras included.
		return Screens.open(DetallesActivity.class, shadowOf(list).getNextStartedActivity());
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each click sees only the intent
		// that click started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listShowsOneRowPerEventOfTheSearch() throws Exception {
		EventApi api = new EventApi();
		// Only place is set, so the URL carries a single query parameter.
		api.setPlace("Santo Domingo");
		ResultadosActivity activity = list(api, false);

		ListView listView = (ListView) activity.findViewById(android.R.id.list);
		// Two events match the place filter.
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_list).getVisibility());
		// Lays out the rows so that getChildAt returns real row views.
		shadowOf(listView).populateItems();
		// The first line of row 1 is the event's name, as EventosAdapter writes it.
		assertEquals("10K Nocturno Santo Domingo", ((TextView) listView.getChildAt(1).findViewById(android.R.id.text1)).getText());

		shadowOf(listView).performItemClick(1);
		// The tapped Event travels as a serializable extra under the same "RESULTADOS" key the
		// list used for its URL.
		Event event = (Event) shadowOf(activity).getNextStartedActivity().getSerializableExtra("RESULTADOS");
		assertEquals("10K Nocturno Santo Domingo", event.getNombre());
	}

	@Test
	public void listShowsTheEmptyLabelWhenNothingMatches() throws Exception {
		EventApi api = new EventApi();
		api.setNombre("Triatlon");
		ResultadosActivity activity = list(api, false);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list).getVisibility());
		// No adapter is set, because BuscarEventosAsyncTask sets one only for a non-empty result.
		assertNull(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
		Screens.assertUpCloses(activity);
	}

	@Test
	public void eventScreenShowsTheEventAndOpensItsLinks() throws Exception {
		DetallesActivity activity = event(0);

		assertEquals("Maraton de Santo Domingo", Screens.text(activity, R.id.run_name_tv));
		assertEquals("Malecon", Screens.text(activity, R.id.run_place_tv));
		assertEquals("#maratonsd", Screens.text(activity, R.id.run_hashtag_tv));
		assertEquals("Club Corredores SD", Screens.text(activity, R.id.run_organizator));
		// The price is the double's text after a prefix: 1500 becomes "RD$1500.0".
		assertEquals("RD$1500.0", Screens.text(activity, R.id.precio_tv));
		assertEquals("Maraton por el Malecon.", Screens.text(activity, R.id.description_tv));
		assertEquals("42K", Screens.text(activity, R.id.distancia_tv));
		// The date and the time shown next are both taken from the one fecha value.
		assertEquals("15/03/2026", Screens.text(activity, R.id.fecha_tv));
		assertEquals("07:00 AM", Screens.text(activity, R.id.hora_tv));
		Wait.forImage((ImageView) activity.findViewById(R.id.run_image));

		Intent image = click(activity, R.id.run_image);
		// The extra is the full media URL built from the event's banner file name.
		assertEquals("http://media.example/static/media/banner-maraton.png", image.getStringExtra("DETALLE_IMAGE"));
		DetallesImageActivity full = Screens.open(DetallesImageActivity.class, image);
		Wait.forImage((ImageView) full.findViewById(R.id.photo));
		Screens.assertUpCloses(full);

		Intent calendar = click(activity, R.id.agendar_btn);
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("Maraton de Santo Domingo", calendar.getStringExtra("title"));
		// The calendar entry lasts one hour: end minus begin is 3,600,000 ms.
		assertEquals(60 * 60 * 1000, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
		// The map URI puts latitude first, repeats the point as the query with the event name in
		// brackets, and sets zoom 16.
		assertEquals("geo:18.4655,-69.8923?q=18.4655%2C-69.8923(Maraton%20de%20Santo%20Domingo)&z=16",
				click(activity, R.id.ubicacion_btn).getData().toString());
		assertEquals(1, click(activity, R.id.ver_resultados_btn).getIntExtra("NUMERO_CARRERA", 0));
		Intent fotos = click(activity, R.id.ver_fotos_btn);
		assertEquals("maratonsd", fotos.getStringExtra("HASHTAG"));
		// The count of 19 matches the one InstagramTest passes to the photos screen.
		assertEquals(19, fotos.getIntExtra("TAG_COUNT", 0));
		Screens.assertUpCloses(activity);
	}

	@Test
	public void eventWithoutDateStillOpensTheCalendarEditor() throws Exception {
		// Only the name is set, so fecha and every other field stay at their defaults.
		Event event = new Event();
		event.setNombre("Carrera sin fecha");
		DetallesActivity activity = Screens.open(DetallesActivity.class, new Intent().putExtra("RESULTADOS", event));

		Intent calendar = click(activity, R.id.agendar_btn);
		assertEquals("Carrera sin fecha", calendar.getStringExtra("title"));
		// With no date, the editor still opens, but with no begin time at all.
		assertFalse(calendar.hasExtra("beginTime"));
	}

	@Test
	public void facebookAndTwitterShareToTheirInstalledApp() throws Exception {
		DetallesActivity activity = event(0);
		for (String app : new String[] {"com.facebook.katana", "com.twitter.android"}) {
			ComponentName share = new ComponentName(app, app + ".Share");
			// Registers an activity for each app that accepts ACTION_SEND of text/plain, so the
			// screen can find an installed target.
			shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addDataType("text/plain");
			shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
		}

		Intent facebook = click(activity, R.id.facebook_icon);
		Intent twitter = click(activity, R.id.twitter_icon);

		// The started intent wraps the share intent in EXTRA_INTENT, and that inner intent is
		// aimed at the app's package.
		assertEquals("com.facebook.katana", ((Intent) facebook.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		assertEquals("com.twitter.android", ((Intent) twitter.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}

	@Test
	public void eventWithoutHashtagOpensNeitherResultsNorPhotos() throws Exception {
		// Row 2 of the full list is an event without a hashtag.
		DetallesActivity activity = event(2);

		// Neither button starts anything; each shows a toast instead, two in all.
		assertNull(click(activity, R.id.ver_resultados_btn));
		assertEquals("No existe hashtag de Busqueda.", ShadowToast.getTextOfLatestToast());
		assertNull(click(activity, R.id.ver_fotos_btn));
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
