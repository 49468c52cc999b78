/*
 * Lets the user search one race's results by runner number, first name and last name. The race
 * number comes from the "NUMERO_CARRERA" extra and is 0 when that extra is absent. Tapping the
 * search button builds a URL with UrlMapper and starts an AQuery ajax request that expects a JSON
 * array. AQuery then calls openResultados by name, which passes the array on as a string to
 * ResultadosCarreraActivity or shows a toast. The mInProgress flag is set in onClick and cleared
 * in the callback, so extra taps are ignored while a request is pending.
 */
package com.solvivel.app.runners;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.solvivel.app.runners.application.RunnersApplication;
import com.solvivel.app.runners.http.UrlMapper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;

public class BusquedaResultadoActivity extends ActionBarActivity implements	View.OnClickListener {

	private AQuery				aq;
	private int					numeroCarrera;
	private boolean				mInProgress;

	private EditText			mNumeroCorredor;
	private EditText			mNombreCorredor;
	private EditText			mApellidoCorredor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultados_carrera_fragment);
		this.overridePendingTransition(R.anim.right_left, R.anim.left_right);

		RunnersApplication application = (RunnersApplication) getApplication();
		Tracker t = application.getTracker(RunnersApplication.TrackerName.APP_TRACKER);

		t.setScreenName("Pantalla de Busqueda de Resultados");
		t.send(new HitBuilders.AppViewBuilder().build());

		aq = new AQuery(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.numeroCarrera = getIntent().getIntExtra("NUMERO_CARRERA", 0);

		this.mNumeroCorredor = (EditText) findViewById(R.id.numero_corredor_et);
		this.mNombreCorredor = (EditText) findViewById(R.id.nombre_corredor_et);
		this.mApellidoCorredor = (EditText) findViewById(R.id.apellido_corredor_et);
		aq.id(R.id.buscar_btn).clicked(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View arg0) {
		if (!mInProgress) {
			mInProgress = true;
			String url = UrlMapper.getResultadosCarrerasUrl(this.numeroCarrera,
					mNumeroCorredor.getText().toString(),
					mNombreCorredor.getText().toString(), mApellidoCorredor
							.getText().toString());
			AQUtility.debug(true);
			// AQuery finds the callback on this object by the name "openResultados", so that
			// method must keep this name and its (String, JSONArray, AjaxStatus) parameters.
			aq.ajax(url, JSONArray.class, this, "openResultados");
		}
	}

	public void openResultados(String url, JSONArray json, AjaxStatus status) {

		// A null array covers both a failed request and a reply that is not a JSON array. An empty
		// array "[]" is not null, so it still opens the results screen.
		if (json != null) {
			Intent intent = new Intent(this, ResultadosCarreraActivity.class);
			intent.putExtra("RESULTADO_CARRERA", json.toString());
			startActivity(intent);

		} else {
			Toast.makeText(this, "No hay resultado con estos criterios...",
					Toast.LENGTH_LONG).show();
		}

		// Cleared on both branches, so the next search tap can start a new request.
		this.mInProgress = false;
	}

}
