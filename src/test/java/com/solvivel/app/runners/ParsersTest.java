/*
 * Pins down how JSONMapper turns JSONArrays into Event and Resultado lists, and how
 * InstagramParser pages through a tag's media. The parser keeps the next page's URL in its nextUrl
 * field between calls to getData, so the URL read from one call feeds the next.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvivel.app.runners.entities.Event;
import com.solvivel.app.runners.entities.InstagramObject;
import com.solvivel.app.runners.entities.Resultado;
import com.solvivel.app.runners.parser.InstagramParser;
import com.solvivel.app.runners.parser.JSONMapper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** JSONMapper's and InstagramParser's contracts. */
@RunWith(RunnersTestRunner.class)
public class ParsersTest {

	/**
	 * A complete event. Its year-month-day fecha still comes out as null in the mapped Event, as
	 * the first test asserts.
	 */
	private static final String EVENT = "{\"numero\": 5, \"nombre\": \"10K\", \"lugar\": \"Parque\", \"dist\": \"10\", \"prov\": \"Santiago\","
			+ " \"org\": \"Club\", \"fecha\": \"2026-05-10\", \"hashtag\": \"\", \"descripcion\": \"\", \"banner\": \"b.png\","
			+ " \"costo\": 1, \"longitud\": 2, \"latitud\": 3, \"infantil\": false, \"url\": \"\"}";

	@Test
	public void eventsKeepTheirOrderNullForIncompleteAndStopAtANonObject() throws Exception {
		assertNull(JSONMapper.getEventsFromJson(null));
		// Traced: the first EVENT maps to an Event and the object with only nombre maps to a null
		// entry. The number 1 then ends the mapping, so the last EVENT is never read and the list
		// holds 2 entries.
		List<Event> eventos = JSONMapper.getEventsFromJson(new JSONArray("[" + EVENT + ", {\"nombre\": \"x\"}, 1, " + EVENT + "]"));

		assertEquals(2, eventos.size());
		assertEquals(5, eventos.get(0).getNumero());
		assertNull(eventos.get(0).getFecha());
		assertNull(eventos.get(1));
	}

	@Test
	public void resultsAreNullForNullAndForAnIncompleteRunner() throws Exception {
		assertNull(JSONMapper.getResultadosDeCarrera(null));
		// A runner with only numero and nombre still takes a slot, as null, so the size is 1
		// rather than 0.
		List<Resultado> resultados = JSONMapper.getResultadosDeCarrera(new JSONArray("[{\"numero\": 1, \"nombre\": \"Ana\"}]"));

		assertEquals(1, resultados.size());
		assertNull(resultados.get(0));
	}

	@Test
	public void instagramPagesClearNextUrlOnTheLastPageAndEndAtAnIncompleteItem() throws Exception {
		InstagramParser parser = new InstagramParser();
		assertNull(parser.getData(null));
		assertNull(parser.getData(""));

		// With count=18, the first call returns 18 items and leaves a URL for the rest in nextUrl.
		// Following it returns 1 item and clears nextUrl, so the tag serves 19 items in all.
		String first = "https://api.instagram.com/v1/tags/maratonsd/media/recent?client_id=ID&count=18";
		assertEquals(18, parser.getData(first).size());
		String second = parser.nextUrl;
		assertEquals(1, parser.getData(second).size());
		assertNull(parser.nextUrl);

		Answers server = new Answers();
		String item = "{\"link\": \"l\", \"tags\": [\"a\"], \"images\": {\"thumbnail\": {\"url\": \"t\"}, \"standard_resolution\": {\"url\": \"s\"}}}";
		// The middle item has a link but no tags or images. The parser stops there, so the
		// complete third item is dropped and the page holds only the first.
		server.body = "{\"data\": [" + item + ", {\"link\": \"l\"}, " + item + "]}";
		List<InstagramObject> page = parser.getData(server.url("/media"));
		// Stopping the server before the assertions keeps a failed assertion from leaving it
		// running.
		server.stop();
		assertEquals(1, page.size());
		assertEquals("s", page.get(0).getStandar());
	}
}
