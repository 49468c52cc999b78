package com.solvivel.app.runners.http;

import android.net.Uri;

/**
 * URLs of the results server.
 */
public class UrlMapper {

	/**
	 * Results of race numeroCarrera, filtered by runner number, name and surname; empty text
	 * matches every runner.
	 */
	public static String getResultadosCarrerasUrl(int numeroCarrera, String numero, String nombre, String apellido) {
		return "http://results.example/api/resultados/" + numeroCarrera
				+ "?numero=" + Uri.encode(numero)
				+ "&nombre=" + Uri.encode(nombre)
				+ "&apellido=" + Uri.encode(apellido);
	}
}
