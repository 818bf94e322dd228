/*
 * Table record for a cancellation tied to a series-and-folio document: fcanLLa joins fcanSer and
 * fcanFol the same way Cfd does. It stores the user, date and time, a binary acknowledgement, the
 * cancellation reason, a related value and UUID, and a send timestamp.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Binario;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.FecHora;
import com.dradero.campos.Fecha;
import com.dradero.campos.Hora;
import com.dradero.campos.Redefines;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Faccan extends XTabla {
	public TextoMay fcanSer = new TextoMay(1);
	public Entero fcanFol = new Entero("000000");
	public Redefines fcanLLa = new Redefines(fcanSer, fcanFol);
	public Entero fcanUsua = new Entero("000");
	public Fecha fcanFecha = new Fecha();
	public Hora fcanHora = new Hora();
	public Binario fcanAcuse = new Binario();
	public Entero fcanUpdate = new Entero("0");
	public Entero fcanCode = new Entero("00000");
	/**
	 * The four reasons are listed in code order 01 to 04, and each label starts with its two-digit
	 * code; adding or reordering entries changes which code sits at each position.
	 */
	public Enumerado fcanMot = new Enumerado(new String[] { "01) Comprobante emitido con errores de relación",
			"02) Comprobante emitido con errores sin relación", "03) No se llevó acabo la operación",
			"04) Operación nominativa relacionada en una factura global" });
	public Texto fcanRel = new Texto(7);
	public Texto fcanUUIDRel = new Texto(36);
	public FecHora fcanEnvio = new FecHora();

	public Faccan() {
		init(2);
	}

}
