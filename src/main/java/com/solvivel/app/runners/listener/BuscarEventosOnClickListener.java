/*
 * Turns a click into a search. When NetworkHelper reports a working data connection, it opens
 * ResultadosActivity with the URL built by the EventApi; otherwise it shows a toast. The flag
 * passed to getEventApiUrl is fixed when the listener is constructed.
 */
package com.solvivel.app.runners.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solvivel.app.runners.ResultadosActivity;
import com.solvivel.app.runners.cache.NetworkHelper;
import com.solvivel.app.runners.entities.EventApi;

public class BuscarEventosOnClickListener implements View.OnClickListener{
	

	private Context context;
	private EventApi eventApi;
	/**
	 * Stays false when the two-argument constructor is used.
	 */
	private boolean buscarTodo;
	
	public BuscarEventosOnClickListener(Context context, EventApi eventApi ){
		this.context = context;
		this.eventApi = eventApi;
	}
	
	public BuscarEventosOnClickListener(Context context, EventApi eventApi, boolean buscarTodo ){
		this.context = context;
		this.eventApi = eventApi;
		this.buscarTodo = buscarTodo;
	}
	
	@Override
	public void onClick(View view) {
		buscar();
	}
	
	public void buscar() {
		
		final boolean dataConnectionAvailable = NetworkHelper.isDataOperational(context);
		
		if (!dataConnectionAvailable) {
			Toast.makeText(context, "No hay conexion a Internet", Toast.LENGTH_LONG).show();
		} else {
			Intent resultadoIntent = new Intent(context, ResultadosActivity.class);
			resultadoIntent.putExtra("RESULTADOS", eventApi.getEventApiUrl(buscarTodo));
			// Android requires a new task to start an activity from a context that is not an
			// Activity, and the context here may be any kind.
			resultadoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(resultadoIntent);
		}
	}
}
