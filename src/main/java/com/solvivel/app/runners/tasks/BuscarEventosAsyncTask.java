/*
 * Runs one event search off the UI thread. onPreExecute shows the progress bar, doInBackground
 * fetches the JSON array at the first URL and maps it to events, and onPostExecute hides the bar,
 * hands the result to the listener and either sets an EventosAdapter or shows the empty label.
 * setProgressBar and setEventosListener must be called before execute, because both fields are
 * used without a null check.
 */
package com.solvivel.app.runners.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivel.app.runners.adapters.EventosAdapter;
import com.solvivel.app.runners.entities.Event;
import com.solvivel.app.runners.listener.SetEventosListener;
import com.solvivel.app.runners.parser.JSONMapper;

import java.util.List;

/**
 * Downloads the events of a search URL and lists them, or shows the empty label when there are
 * none. The progress bar shows while it runs.
 */
public class BuscarEventosAsyncTask extends AsyncTask<String, Void, List<Event>> {

	private Context context;
	private ListView listView;
	private TextView emptyList;
	private ProgressBar progressBar;
	private SetEventosListener eventosListener;

	public BuscarEventosAsyncTask(Context context, ListView listView, TextView emptyList) {
		this.context = context;
		this.listView = listView;
		this.emptyList = emptyList;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setEventosListener(SetEventosListener eventosListener) {
		this.eventosListener = eventosListener;
	}

	@Override
	protected void onPreExecute() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected List<Event> doInBackground(String... urls) {
		try {
			// Only urls[0] is read. Any exception from the download or the mapping ends as null.
			return JSONMapper.getEventsFromJson(JSONMapper.getJsonArrayFromUrl(urls[0]));
		} catch (Exception e) {
			Log.e("BuscarEventos", "Error buscando eventos", e);
			// A null result reaches onPostExecute and is treated there like an empty list.
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<Event> eventos) {
		progressBar.setVisibility(View.GONE);
		// The listener gets the raw result, null included, before the views change.
		eventosListener.setEventos(eventos);
		// An adapter is set only for a non-empty result, so a fresh list with no matches keeps a
		// null adapter.
		if (eventos == null || eventos.isEmpty()) {
			emptyList.setVisibility(View.VISIBLE);
		} else {
			listView.setAdapter(new EventosAdapter(context, eventos));
		}
	}
}
