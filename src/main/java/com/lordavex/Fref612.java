/*
 * Runs the Fref611v40 capture in quote mode: tipoDoc 2 titles the panel and enables loading
 * quotes.
 */
package com.lordavex;

/**
 * Elabora cotizaciones
 * */
public class Fref612 extends Fref611v40 {

	public Fref612() {
		tipoDoc = 2;
	}

}
