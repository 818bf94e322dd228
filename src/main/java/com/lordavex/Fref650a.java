/*
 * Records the cancellation of one sales document, all inside the constructor: it loads the
 * document by serie and number, sets its status to 1 and rewrites it, then inserts a Faccan row
 * with date, user, time, reason, related folio and UUID. For invoices, credit notes and transfer
 * documents whose Cfd record exists with a code other than 6, 301 or 401, the row gets fcanUpdate
 * 1; every other case keeps 0.
 */
package com.lordavex;

import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Numero;
import com.dradero.campos.TextoMay;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Faccan;
import com.dradero.util.GetDate;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;

public class Fref650a {

	private Facmes facmes = new Facmes();
	
	private Facmes1 facmes1 = new Facmes1();
	private Faccan faccan = new Faccan();
	private Cfd cfd = new Cfd();
	private Articu articu = new Articu();
	private Fecha fecha = new Fecha();
	private Numero wTpo = new Numero("000");
	private String wLlave;

	public Fref650a(TextoMay serFac, Entero numFac, Entero wUsu, int motivo, String facRel, String uuidRel) {

		fecha.setDato(GetDate.getDate());
		facmes.facSerie.setDato(serFac);
		facmes.facNumFac.setDato(numFac);
		facmes.leeRandom();
		wLlave = "fac1Serie='" + serFac + "' AND fac1NoFac=" + numFac.getDato();
	
		facmes.facSt.setDato(1);
		facmes.regraba();
		// Registro de la cancelación
		faccan.fcanLLa.setDato(facmes.facLLames);
		faccan.fcanFecha.setDato(fecha);
		faccan.fcanUsua.setDato(wUsu);
		faccan.fcanHora.setDato(GetDate.getDate());
		faccan.fcanUpdate.setDato(0);

		faccan.fcanMot.setDato(motivo);
		faccan.fcanRel.setDato(facRel);
		faccan.fcanUUIDRel.setDato(uuidRel);

		if (facmes.facTpoDocto.getInt() == Facmes.DOCTO_FACTURA || facmes.facTpoDocto.getInt() == Facmes.DOCTO_NOTA_CRE || facmes.facTpoDocto.getInt() == Facmes.DOCTO_TRASLADO) {
			cfd.cfdLLa.setDato(facmes.facLLames);
			if (cfd.leeRandom()) {

				if (!cfd.cfdCode.igual(6) && !cfd.cfdCode.igual(301) && !cfd.cfdCode.igual(401))
				{
					// Se marca la cancelación como pendiente de actualizar
					faccan.fcanUpdate.setDato(1);
				}
			}
		}
		// The insert runs last, after fcanUpdate has reached its final value.
		faccan.insert();
	}
}
