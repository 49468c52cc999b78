/*
 * One runner's result in a race, a serializable bag of fields set one by one. Times, splits and
 * pace stay as the server's strings with no parsing, while number, age and the two places are ints
 * that stay 0 until set. ResultadoCarreraAdapter shows only numero, nombre, apellido and
 * tiempoPistola.
 */
package com.solvivel.app.runners.entities;

import java.io.Serializable;

/**
 * One runner's result in a race.
 */
public class Resultado implements Serializable {

	/**
	 * A fixed value keeps serialized results readable by this class after unrelated edits.
	 */
	private static final long serialVersionUID = 1L;

	private int numero;
	private String nombre;
	private String apellido;
	private String categoria;
	private int edad;
	private String sexo;
	/**
	 * Shown as is on the second line of the results row; nothing here checks its format.
	 */
	private String tiempoPistola;
	private String tiempoShip;
	private String leg1;
	private String leg2;
	private String pace;
	/**
	 * Like sexPlace, stays 0 until its setter is called.
	 */
	private int overallPlace;
	private int sexPlace;

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public int getEdad() {
		return edad;
	}

	public void setEdad(int edad) {
		this.edad = edad;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getTiempoPistola() {
		return tiempoPistola;
	}

	public void setTiempoPistola(String tiempoPistola) {
		this.tiempoPistola = tiempoPistola;
	}

	public String getTiempoShip() {
		return tiempoShip;
	}

	public void setTiempoShip(String tiempoShip) {
		this.tiempoShip = tiempoShip;
	}

	public String getLeg1() {
		return leg1;
	}

	public void setLeg1(String leg1) {
		this.leg1 = leg1;
	}

	public String getLeg2() {
		return leg2;
	}

	public void setLeg2(String leg2) {
		this.leg2 = leg2;
	}

	public String getPace() {
		return pace;
	}

	public void setPace(String pace) {
		this.pace = pace;
	}

	public int getOverallPlace() {
		return overallPlace;
	}

	public void setOverallPlace(int overallPlace) {
		this.overallPlace = overallPlace;
	}

	public int getSexPlace() {
		return sexPlace;
	}

	public void setSexPlace(int sexPlace) {
		this.sexPlace = sexPlace;
	}
}
