/*
 * Shows a race's results from a JSON array string passed in the RESULTADO_CARRERA extra. It parses
 * the string after onCreate returns and fills the list with ResultadoCarreraAdapter. The progress
 * bar is hidden once parsing succeeds, and an empty result shows the empty-list text instead.
 * Tapping a row opens DetalleCarreraActivity with that row's Resultado, taken from the same list
 * the adapter got.
 */
package com.solvivel.app.runners;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.solvivel.app.runners.adapters.ResultadoCarreraAdapter;
import com.solvivel.app.runners.entities.Resultado;
import com.solvivel.app.runners.parser.JSONMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ResultadosCarreraActivity 
				extends ActionBarActivity 
				implements AdapterView.OnItemClickListener {
	
	private List<Resultado> resultados;
	private TextView emptyList;
	
	private ListView mListView;
	private String jsonArray;
	
	private AQuery aq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultados_activity);
		aq = new AQuery(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		jsonArray = getIntent().getStringExtra("RESULTADO_CARRERA");
		emptyList = (TextView) findViewById(R.id.empty_list);
		getListView().setOnItemClickListener(this);
		
		// AQUtility.post calls parseResults by name after onCreate returns, so this string must
		// match the method name.
		AQUtility.post(this, "parseResults");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	      finish();
	      return true;

	    default:
	      return super.onOptionsItemSelected(item);
	    }
	}
	
	public void parseResults() {
		try {
			resultados = JSONMapper.getResultadosDeCarrera(new JSONArray(jsonArray));
			aq.id(R.id.progressBar1).visibility(View.GONE);
			// A null or empty list shows the empty text and leaves the list without an adapter.
			if (resultados == null || resultados.isEmpty()) {
				emptyList.setVisibility(TextView.VISIBLE);
			} else {
				setListAdapter(new ResultadoCarreraAdapter(ResultadosCarreraActivity.this, resultados));
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged; the progress bar stays visible and no rows are shown.
			Log.v("CARRERA", e.getMessage());
		}
	}
	
	protected void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}

	protected ListView getListView() {
		// Looks up android.R.id.list once and reuses it on later calls.
		if (mListView == null) {
			mListView = (ListView) findViewById(android.R.id.list);
		}
		return mListView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DetalleCarreraActivity.class);
		// Positions index resultados directly, because the adapter was built from this same list.
		intent.putExtra("RESULTADO_CARRERA", resultados.get(position));
		startActivity(intent);
	}
	
}
