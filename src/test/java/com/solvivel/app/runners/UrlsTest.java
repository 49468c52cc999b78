/*
 * Checks the events URL that EventApi builds from its filters, and the results URL that UrlMapper
 * builds for one race.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;

import com.solvivel.app.runners.entities.EventApi;
import com.solvivel.app.runners.http.UrlMapper;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The URLs that carry the searches: filters set and unset, and their encoding. */
@RunWith(RunnersTestRunner.class)
public class UrlsTest {

	@Test
	public void eventApiSendsOnlyTheFiltersThatAreSet() {
		EventApi api = new EventApi();
		api.setNombre("");
		api.setDistance("");
		api.setYear((short) 2026);
		api.setMonth((byte) 0);
		// An empty name or distance and month 0 count as unset and are left out, so only year=2026
		// remains.
		assertEquals("http://events.example/api/events?year=2026", api.getEventApiUrl(false));

		api.setNombre("Día & noche");
		api.setPlace("La Vega");
		api.setMonth((byte) 11);
		// Values are percent-encoded as UTF-8, with %20 for spaces and %26 for the ampersand, so
		// the & in the name can't split the query.
		assertEquals("http://events.example/api/events?nombre=D%C3%ADa%20%26%20noche&place=La%20Vega&year=2026&month=11",
				api.getEventApiUrl(false));
		// Passing true drops every filter.
		assertEquals("http://events.example/api/events", api.getEventApiUrl(true));
	}

	@Test
	public void resultsUrlEncodesTheRunnersCriteria() {
		// Unlike EventApi, this URL always sends all three criteria in this order, even an empty
		// numero as numero=.
		assertEquals("http://results.example/api/resultados/7?numero=&nombre=Mar%C3%ADa%20Jos%C3%A9&apellido=N%C3%BA%C3%B1ez",
				UrlMapper.getResultadosCarrerasUrl(7, "", "María José", "Núñez"));
	}
}
