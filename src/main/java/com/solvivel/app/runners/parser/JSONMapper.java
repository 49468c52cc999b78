/*
 * Fetches a URL with HTTP GET, reads the body as UTF-8 text and parses it into a JSONObject or
 * JSONArray, then maps arrays into lists of Event, Banner or Resultado. Most network and parse
 * errors are logged, not thrown. A failed download leaves the body as an empty string, which fails
 * to parse, so the getters return null. The list mappers return null for a null array. An event or
 * result entry whose fields cannot be read becomes a null element, while a bad banner entry ends
 * the loop.
 */
package com.solvivel.app.runners.parser;

import android.util.Log;

import com.solvivel.app.runners.entities.Banner;
import com.solvivel.app.runners.entities.Event;
import com.solvivel.app.runners.entities.Resultado;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONMapper {
	
	private static final String TAG = "JSONHelper";
	
	public static JSONObject  getJSONfromURL(String url) throws ClientProtocolException,IOException {

		// getJsonStringFromUrl catches its own IO failures, so a failed request arrives here as an
		// empty string, and the parse below logs an error and yields null.
		String json = getJsonStringFromUrl(url);
		JSONObject jObjOut = null;
		try {
			// Creamos un objeto JSONObject para poder acceder a los atributos (campos) del objeto.
			jObjOut = new JSONObject(json);

		} catch (JSONException e){
			e.printStackTrace();
			Log.e(TAG, e.getLocalizedMessage() );
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return jObjOut;
	}
	
	public static JSONArray  getJsonArrayFromUrl(String url) throws ClientProtocolException,IOException {

		// Same flow as getJSONfromURL, for a body whose top level is an array.
		String json = getJsonStringFromUrl(url);      
		JSONArray jArrayOut = null;
		try {
			// Creamos un objeto JSONArray para poder acceder a sus elementos.
			jArrayOut = new JSONArray(json);

		} catch (JSONException e){
			e.printStackTrace();
			Log.e(TAG, e.getLocalizedMessage() );
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return jArrayOut;
	}

	private static String getJsonStringFromUrl(String url)
			throws ClientProtocolException, IOException {
		Log.i(TAG, "URL de Busqueda: " + url);
		String json = "";
		InputStream is = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {

			HttpGet httpGet = new HttpGet(url);

			// Ejecutamos el metodo GET
			HttpResponse httpResponse = httpClient.execute(httpGet);

			httpResponse.setHeader("Content-Type", "application/json");

			// Con un objeto InputStream podemos acceder a la Respuesta
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the request failed, is is still null, so building the reader throws, and the catch
		// below leaves json as the empty string.
		try {

			// Ahora creamos un objeto BufferedReader para leer el stream de respuesta.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"), 1024);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so each line gets a newline back; the JSON
				// parser ignores them.
				sb.append(line + "\n");
			}
			is.close();
			// Convertimos la respuesta a texto
			json = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		} finally {
			// Also closes the response when reading it failed.
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	public static List<Event> getEventsFromJson(JSONArray jsonArray){		

		List<Event> eventos = null;
		
		if(jsonArray == null){
			eventos = null;
		}else{
			eventos = new ArrayList<Event>();
			try{
				for(int i = 0 ; i < jsonArray.length(); i++){
					JSONObject obj = jsonArray.getJSONObject(i);
					// createEvent returns null for an object with a missing or mistyped field, so
					// the list can hold null entries. A non-object element ends the loop, and the
					// partial list is returned.
					eventos.add(createEvent(obj));
				}
			}catch(JSONException e1){
				e1.printStackTrace();
			}
		}
		
		return eventos;
	}
	
	public static List<Banner> getBannersFromJson(JSONArray jsonArray){		

		List<Banner> banners = null;
		
		if(jsonArray == null){
			banners = null;
		}else{
			banners = new ArrayList<Banner>();
			try{
				for(int i = 0 ; i < jsonArray.length(); i++){
					JSONObject obj = jsonArray.getJSONObject(i);
										
					String url, banner, name;
					
					url = obj.getString("url");
					banner = obj.getString("banner");
					name = obj.getString("name");
					
					// The constructor takes url, name, banner, an order that differs from the
					// order the fields are read above.
					banners.add(new Banner(url, name, banner));
					
				}
			}catch(JSONException e1){
				e1.printStackTrace();
			}
		}
		
		return banners;
	}
	
	/**
	 * Any missing or mistyped field except an unparsable date discards the whole event by
	 * returning null. A missing "fecha" key also returns null, because getString throws before
	 * parsing starts.
	 */
	public static Event createEvent(JSONObject obj){
		
		Event evento = new Event();
		
		try{

			evento.setNombre(obj.getString("nombre"));
			evento.setLugar(obj.getString("lugar"));
			evento.setDist(obj.getString("dist"));
			evento.setProvincia(obj.getString("prov"));
			evento.setOrganizador(obj.getString("org"));
			
			try{
				
				// The trailing Z is matched as a literal, so the time is read in the device's
				// default time zone. A value that fails to parse only leaves fecha null and keeps
				// the event.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				Date d = sdf.parse( obj.getString("fecha") );
				evento.setFecha(d);
				
			}catch(ParseException e) {
				Log.e("JSONHelper", "Error Parseando Fecha: " + e.getMessage());
				evento.setFecha(null);
			}
			
			evento.setHashtag(obj.getString("hashtag"));
			evento.setDescripcion( obj.getString("descripcion"));
			evento.setBanner(obj.getString("banner"));
			evento.setCosto(obj.getDouble("costo"));
			evento.setLongitud(obj.getDouble("longitud"));
			evento.setLatitud(obj.getDouble("latitud"));
			evento.setInfantil(obj.getBoolean("infantil"));
			evento.setUrl(obj.getString("url"));
			evento.setNumero(obj.getInt("numero"));

		}catch(JSONException e){
			evento = null;
		}
		
		return evento;
	}
	
	public static List<Resultado> getResultadosDeCarrera(JSONArray jsonArray){
		List<Resultado> resultados = null;
		
		if(jsonArray == null){
			resultados = null;
		}else{
			resultados = new ArrayList<Resultado>();
			try{
				for(int i = 0 ; i < jsonArray.length(); i++){
					JSONObject obj = jsonArray.getJSONObject(i);
					// As with events, an unreadable entry becomes a null element rather than being
					// skipped.
					resultados.add(JSONMapper.createResultado(obj));
				}
			}catch(JSONException e1){
				e1.printStackTrace();
			}
		}
		
		return resultados;
	}

	private static Resultado createResultado(JSONObject obj) {
		
		Resultado resultado = new Resultado();
		
		// Catches every exception, not only JSONException, so any failure while filling the result
		// yields null.
		try{
			resultado.setNumero(obj.getInt("numero"));
			resultado.setNombre(obj.getString("nombre"));
			resultado.setApellido(obj.getString("apellido"));
			resultado.setCategoria(obj.getString("categoria"));
			resultado.setEdad(obj.getInt("edad"));
			resultado.setSexo(obj.getString("sexo"));
			resultado.setTiempoPistola(obj.getString("tiempo_pistola"));
			resultado.setTiempoShip(obj.getString("tiempo_ship"));
			resultado.setLeg1(obj.getString("leg1"));
			resultado.setLeg2(obj.getString("leg2"));
			resultado.setPace(obj.getString("pace"));
			resultado.setOverallPlace(obj.getInt("overall_place"));
			resultado.setSexPlace(obj.getInt("sexplace"));
			
			Log.i("CARRERA", resultado.toString() );
			
		}catch(Exception e){
			Log.i("CARRERA", e.getMessage() );
			resultado = null;
		}
		
		return resultado;		
	}
}
