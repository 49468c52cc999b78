/*
 * Drives the results flow one screen at a time. BusquedaResultadoActivity is opened with a race
 * number in the NUMERO_CARRERA extra and searched by runner number and surname. Whatever screen it
 * starts is opened in turn through Screens, from ResultadosCarreraActivity's list to
 * DetalleCarreraActivity's fields. Races 1, 2 and 9 give two matches, an empty list and a toast.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** The results search against the results stand-in, its list and one result. */
@RunWith(RunnersTestRunner.class)
public class RaceResultsTest {

	/**
	 * Fills both fields, clicks search and idles the main looper until either a next screen has
	 * been started or the shown-toast count reaches toasts. That count is cumulative within a
	 * test, so a second search passes 2. Because either outcome ends the wait, callers check
	 * afterwards which one happened.
	 */
	private static void search(final BusquedaResultadoActivity activity, String numero, String apellido,
			final int toasts) throws Exception {
		((EditText) activity.findViewById(R.id.numero_corredor_et)).setText(numero);
		((EditText) activity.findViewById(R.id.apellido_corredor_et)).setText(apellido);
		activity.findViewById(R.id.buscar_btn).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() == toasts;
			}
		});
	}

	@Test
	public void searchListsTheMatchingRunnersAndOpensOne() throws Exception {
		BusquedaResultadoActivity search = Screens.open(BusquedaResultadoActivity.class, new Intent().putExtra("NUMERO_CARRERA", 1));
		// The wait ends as soon as the list screen is started, so the toast count of 1 only
		// matters if none is.
		search(search, "", "perez", 1);

		// On a device the screen's background work may run once the screen is attached: hold it till then.
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable work) {
				held.add(work);
			}
		});
		final ResultadosCarreraActivity list = Screens.open(ResultadosCarreraActivity.class, shadowOf(search).getNextStartedActivity());
		// Each held task runs on a thread of its own, and join makes them finish one after another
		// before the adapter wait begins. Whatever they post to the main looper is then delivered
		// by Wait.until's idling.
		for (Runnable work : held) {
			Thread thread = new Thread(work);
			thread.start();
			thread.join();
		}
		final ListView listView = (ListView) list.findViewById(android.R.id.list);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return listView.getAdapter() != null;
			}
		});
		// Two runners of race 1 match the surname perez.
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.progressBar1).getVisibility());

		// Position 1 is the second row. The fields checked below are that runner's.
		shadowOf(listView).performItemClick(1);
		DetalleCarreraActivity runner = Screens.open(DetalleCarreraActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("Pedro Perez", Screens.text(runner, R.id.nombre_tv));
		assertEquals("M40-49", Screens.text(runner, R.id.categoria_tv));
		assertEquals("45", Screens.text(runner, R.id.edad_tv));
		assertEquals("M", Screens.text(runner, R.id.sexo_tv));
		assertEquals("103", Screens.text(runner, R.id.posicion_tv));
		assertEquals("3:35:40", Screens.text(runner, R.id.oficial_tv));
		assertEquals("3:35:01", Screens.text(runner, R.id.chip_tv));
		assertEquals("1:46:20", Screens.text(runner, R.id.split1_tv));
		assertEquals("1:48:41", Screens.text(runner, R.id.split2_tv));
		assertEquals("5:06", Screens.text(runner, R.id.pace_tv));
		assertEquals("3", Screens.text(runner, R.id.overall_tv));
		assertEquals("2", Screens.text(runner, R.id.sexo_pos_tv));
		Screens.assertUpCloses(runner);
		Screens.assertUpCloses(list);
		Screens.assertUpCloses(search);
	}

	@Test
	public void noMatchingRunnerShowsTheEmptyLabel() throws Exception {
		BusquedaResultadoActivity search = Screens.open(BusquedaResultadoActivity.class, new Intent().putExtra("NUMERO_CARRERA", 2));
		// Race 2 has no runner numbered 999. A screen is still started, and it shows its empty
		// label instead of rows.
		search(search, "999", "", 1);

		final ResultadosCarreraActivity list = Screens.open(ResultadosCarreraActivity.class, shadowOf(search).getNextStartedActivity());
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void failedSearchShowsAToastAndAnotherSearchCanFollow() throws Exception {
		BusquedaResultadoActivity search = Screens.open(BusquedaResultadoActivity.class, new Intent().putExtra("NUMERO_CARRERA", 9));
		// Race 9 with both fields empty ends in this toast and no new screen.
		search(search, "", "", 1);
		assertEquals("No hay resultado con estos criterios...", ShadowToast.getTextOfLatestToast());

		// A second toast shows the screen still takes a search after a failed one. The count is
		// cumulative, hence 2.
		search(search, "1", "", 2);
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
