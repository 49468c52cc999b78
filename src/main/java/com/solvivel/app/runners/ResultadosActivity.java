/*
 * Shows event search results. onCreate starts BuscarEventosAsyncTask with the URL from the
 * RESULTADOS extra, the list view, the empty-list text and the progress bar. It also registers
 * this activity as the listener that receives the events through setEventos. A tapped row opens
 * DetallesActivity with the event at the same position, so eventos must be in the order the rows
 * are shown.
 */
package com.solvivel.app.runners;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivel.app.runners.entities.Event;
import com.solvivel.app.runners.listener.SetEventosListener;
import com.solvivel.app.runners.tasks.BuscarEventosAsyncTask;

import java.util.List;

public class ResultadosActivity 
			extends ActionBarActivity 
			implements AdapterView.OnItemClickListener, SetEventosListener {

	private ListView mListView;
	
	private List<Event> eventos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.resultados_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

   	    String url = getIntent().getStringExtra("RESULTADOS");
   	    TextView emptyList = (TextView) findViewById(R.id.empty_list);
   	    BuscarEventosAsyncTask task = new BuscarEventosAsyncTask(this, getListView(), emptyList);
   	    task.setProgressBar((ProgressBar) findViewById(R.id.progressBar1));
   	    task.setEventosListener(this);
   	    task.execute(url);
   	    getListView().setOnItemClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The action-bar up arrow just finishes this screen, returning to the previous one.
	    case android.R.id.home:
	      finish();
	      return true;

	    default:
	      return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Looks up android.R.id.list once and caches it; the layout must contain a ListView with that
	 * id.
	 */
	protected ListView getListView() {
		if (mListView == null) {
			mListView = (ListView) findViewById(android.R.id.list);
		}
		return mListView;
	}

	protected void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}

	protected ListAdapter getListAdapter() {

		ListAdapter adapter = getListView().getAdapter();
		// Unwraps the adapter ListView adds when headers or footers are present, so callers get
		// the adapter that was passed to setListAdapter.
		if (adapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		} else {
			return adapter;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(), DetallesActivity.class);
		// The Event goes out under the same RESULTADOS key this screen reads its own URL from.
		intent.putExtra("RESULTADOS", eventos.get(position));	
		startActivity(intent);
	}

	@Override
	public void setEventos(List<Event> eventos) {
		this.eventos = eventos;
	}
	
}
