/*
 * Table record for a certificate: numeric key cerNum, a 20-character cerCerti, a password, a
 * validity window from cerVigIni to cerVigFin, and three binary fields for the certificate, key
 * and RSA files.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Binario;
import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Password;
import com.dradero.campos.Texto;
import com.dradero.util.XTabla;

public class Certifi extends XTabla {
	public Entero cerNum = new Entero("0");
	public Texto cerCerti = new Texto(20);

	public Password cerArchPass = new Password();
	public Fecha cerVigIni = new Fecha();
	public Fecha cerVigFin = new Fecha();
	public Binario cerArchCer = new Binario();
	public Binario cerArchKey = new Binario();
	public Binario cerArchRSA = new Binario();

	public Certifi() {
		init(1);
	}
}
