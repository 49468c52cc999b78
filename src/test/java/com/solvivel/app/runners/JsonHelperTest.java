/*
 * Runs JsonHelper against a fresh Answers server for each test, whose body and status fields set
 * what the next request gets. With false, getStringJson answers from the copy it kept of an
 * earlier successful download. With true, it asks the server again and replaces that copy.
 * getJsonUrl gives the jpg value of an array's first element.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvivel.app.runners.application.RunnersApplication;
import com.solvivel.app.runners.parser.JsonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/** JsonHelper's downloads and its copies under the application's folder. */
@RunWith(RunnersTestRunner.class)
public class JsonHelperTest {

	private Answers server;

	@Before
	public void start() throws Exception {
		server = new Answers();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void keptCopyServesUntilAnUpdateIsForced() {
		String url = server.url("/carreras");
		server.body = "[\"primera\"]";
		assertEquals("[\"primera\"]", JsonHelper.getStringJson(url, false));
		// The kept copy is a file named by the decimal hashCode of the whole URL string.
		assertTrue(new File(RunnersApplication.dir, Integer.toString(url.hashCode())).isFile());

		server.body = "[\"segunda\"]";
		assertEquals("[\"primera\"]", JsonHelper.getStringJson(url, false));
		assertEquals("[\"segunda\"]", JsonHelper.getStringJson(url, true));
		// Once the server fails, an unforced read still returns the last kept copy, but a forced
		// read gives null rather than falling back to it.
		server.status = 500;
		assertEquals("[\"segunda\"]", JsonHelper.getStringJson(url, false));
		assertNull(JsonHelper.getStringJson(url, true));
	}

	@Test
	public void withoutACopyAFailedRequestGivesNull() {
		server.status = 404;
		assertNull(JsonHelper.getStringJson(server.url("/nada"), false));
	}

	@Test
	public void jsonUrlIsTheJpgOfTheFirstElement() {
		server.body = "[{\"jpg\": \"http:\\/\\/media.example\\/a.jpg\"}, {\"jpg\": \"b.jpg\"}]";
		assertEquals("http://media.example/a.jpg", JsonHelper.getJsonUrl(server.url("/foto"), false));
		server.body = "[]";
		// An empty array gives null, just as a failed request does.
		assertNull(JsonHelper.getJsonUrl(server.url("/foto"), false));
		server.status = 500;
		assertNull(JsonHelper.getJsonUrl(server.url("/foto"), false));
	}
}
