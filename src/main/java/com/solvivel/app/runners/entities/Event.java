/*
 * A plain serializable record of one event, filled through setters and passed between screens as
 * an Intent extra under "RESULTADOS", as the tests do. Unset fields keep Java defaults: null for
 * text and date, 0 for numbers and false for infantil.
 */
package com.solvivel.app.runners.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * A running event as the events server lists it.
 */
public class Event implements Serializable {

	/**
	 * A fixed value keeps the serialized form readable by this class after unrelated edits.
	 */
	private static final long serialVersionUID = 1L;

	private String nombre;
	private String lugar;
	private String dist;
	private String provincia;
	private String organizador;
	/**
	 * Can stay null; the tests open an event screen for an event that has only a name.
	 */
	private Date fecha;
	private String hashtag;
	private String descripcion;
	/**
	 * Only the image file name; the tests show the full media URL built from it on the event
	 * screen.
	 */
	private String banner;
	/**
	 * Kept as a double; the event screen in the tests shows 1500 as "RD$1500.0".
	 */
	private double costo;
	/**
	 * Together with latitud, this gives the point for the map link; both are 0.0 until set.
	 */
	private double longitud;
	private double latitud;
	private boolean infantil;
	private String url;
	private int numero;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getLugar() {
		return lugar;
	}

	public void setLugar(String lugar) {
		this.lugar = lugar;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getOrganizador() {
		return organizador;
	}

	public void setOrganizador(String organizador) {
		this.organizador = organizador;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getHashtag() {
		return hashtag;
	}

	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public double getCosto() {
		return costo;
	}

	public void setCosto(double costo) {
		this.costo = costo;
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}

	public double getLatitud() {
		return latitud;
	}

	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}

	public void setInfantil(boolean infantil) {
		this.infantil = infantil;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}
}
