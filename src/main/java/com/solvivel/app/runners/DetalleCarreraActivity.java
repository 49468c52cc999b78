/*
 * Shows the details of one runner's race result. The Resultado is read from the serializable
 * "RESULTADO_CARRERA" extra, and each of its fields is written into its own TextView through
 * AQuery. The action bar's home item closes the screen.
 */
package com.solvivel.app.runners;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.androidquery.AQuery;
import com.solvivel.app.runners.application.RunnersApplication;
import com.solvivel.app.runners.entities.Resultado;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DetalleCarreraActivity extends ActionBarActivity {

	private AQuery	aq;
	private Resultado mCurrentResultado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalle_carrera_activity);
		aq = new AQuery(this);
		
		RunnersApplication application = (RunnersApplication) getApplication();
		Tracker t = application.getTracker(RunnersApplication.TrackerName.APP_TRACKER);

		t.setScreenName("Pantalla de Resultado Carrera");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// If this extra is missing, the cast yields null and the getter calls below throw, so
		// callers must always supply a Resultado under this key.
		mCurrentResultado = (Resultado) getIntent().getSerializableExtra("RESULTADO_CARRERA");
		
		aq.id(R.id.nombre_tv).text(mCurrentResultado.getNombre() + " " + mCurrentResultado.getApellido());
		aq.id(R.id.categoria_tv).text(mCurrentResultado.getCategoria());
		// Appending "" sends a String to text(); AQuery also has an int overload that treats the
		// number as a string resource id.
		aq.id(R.id.edad_tv).text(mCurrentResultado.getEdad() + "");
		aq.id(R.id.sexo_tv).text(mCurrentResultado.getSexo());
		aq.id(R.id.posicion_tv).text(mCurrentResultado.getNumero() + "");
		aq.id(R.id.oficial_tv).text(mCurrentResultado.getTiempoPistola());
		aq.id(R.id.chip_tv).text(mCurrentResultado.getTiempoShip());
		aq.id(R.id.split1_tv).text(mCurrentResultado.getLeg1());
		aq.id(R.id.split2_tv).text(mCurrentResultado.getLeg2());
		aq.id(R.id.pace_tv).text(mCurrentResultado.getPace());
		aq.id(R.id.overall_tv).text(mCurrentResultado.getOverallPlace() + "");
		aq.id(R.id.sexo_pos_tv).text(mCurrentResultado.getSexPlace() + "");
		
	}
	
	/**
	 * Home (the action bar arrow) finishes this activity and returns to the previous one. Any
	 * other item is left to the superclass.
	 */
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

}
