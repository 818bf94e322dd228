/*
 * Shows the invoices dated within a chosen range, with footer totals, and opens any listed invoice
 * in its viewer. Validating the start date loads the table from facmes and then runs three SQL
 * queries for the cancelled count, the total count and the active amount. Pressing enter on a row
 * passes its document key to procesar, which picks a viewer from the CFDI version stored for that
 * key.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Fecha;
import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.cfdi.ventas.LeeXMLv40;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;
import com.dradero.util.Origen;
import com.dradero.util.TablaLectura;
import com.dradero.util.Validacion;
import com.lordavex.archivar.Fref630aV33;
import com.lordavex.archivar.LeeXML;
import com.lordavex.archivar.LeeXMLv33;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Consulta de facturas
 */
public class Fref660a extends ArmaPanel {
    private Facmes              facmes     = new Facmes();
    private Clientes            clientes   = new Clientes();
    private Fecha               fechaIni   = new Fecha();
    private Fecha               fechaFin   = new Fecha();
    private Numero              imp        = new Numero("#,###,##0.00");
    private Numero              impConIva  = new Numero("#,###,##0.00");
    private Numero              wCont      = new Numero("#,##0");
    private Numero              wCanc      = new Numero("#,##0");
    private Numero              wCred      = new Numero("#,##0");
    private TablaLectura        tablaDetalle;

public Fref660a() {
	setName("Consultar facturas por fecha");
        setTipoDeLinea23(2);
	facmes.facNumCte.ligarCampos(new AbstractCampo[]{clientes.cliNom});
	// The name is a SQL CASE expression rather than a column: a row with facSt=0 yields its
	// facImpFac, and any other status yields 0, so a row with facSt=1 shows 0.
	impConIva.setName("CASE WHEN facSt=0 THEN facImpFac ELSE 0 END AS importe");
	tablaDetalle = new TablaLectura(
		"Docto.",facmes.facLLames,
		"Cliente",facmes.facNumCte,
		"Nombre del cliente",clientes.cliNom,
		"Importe",impConIva,
		"Status",facmes.facSt){
        @Override
		public void procesaFila( int selectedRow ) {
			// Column 0 is the Docto. column, facmes.facLLames, so procesar receives the invoice
			// key as shown in the grid.
			procesar(getValueAt( selectedRow, 0 ));
		}
	};
	agregaEnc("Fecha inicial",fechaIni," ","Fecha final",fechaFin);
	agregaPie("Canceladas"," ",wCanc,"Ventas"," ",wCont,"Imp. Total"," ",imp);
	// These totals are display-only, filled by the queries in the start-date validation and
	// cleared in inicializa.
	wCont.setEnabled(false);
	wCanc.setEnabled(false);
	wCred.setEnabled(false);
	imp.setEnabled(false);
	tablaDetalle.setMensaje("Presione enter para consultar factura");
	agregar(tablaDetalle);
	fechaIni.addValidacion(new Validacion(){
	    @Override
	    public boolean valida(){
			// Validation fails without querying while either date field reports itself as
			// initialized.
			if (fechaIni.isInicializado() || fechaFin.isInicializado()) return false;
			System.out.println("UsuarioABC:"+facmes.facFecha);
			/*
			 * llenaPantalla
			 */
			if (tablaDetalle.init("facFecha>="+fechaIni.getDatoDelim()+
									" and facFecha<="+fechaFin.getDatoDelim(),facmes)){
				Origen origen = new Origen();
			    try{
				ResultSet resultSet = origen.executeQuery(
					"SELECT COUNT(*) FROM facmes WHERE facSt=1 AND facFecha>="+fechaIni.getDatoDelim()+
												"and facFecha<="+fechaFin.getDatoDelim());
				// facSt=1 rows count as cancelled. A COUNT query always returns one row, so next()
				// is true even with no matches, and 0 is stored.
				if (resultSet.next()) wCanc.setDato(resultSet.getInt(1));
				resultSet = origen.executeQuery(
					"SELECT COUNT(*) FROM facmes WHERE facFecha>="+fechaIni.getDatoDelim()+
												"and facFecha<="+fechaFin.getDatoDelim());
				// This count has no status condition, so it includes cancelled invoices.
				if (resultSet.next()) wCont.setDato(resultSet.getInt(1));
				resultSet = origen.executeQuery(
					"SELECT SUM(facImpFac) FROM facmes WHERE facFecha>="+fechaIni.getDatoDelim()+
												"and facFecha<="+fechaFin.getDatoDelim()+" and facSt=0");
				// SUM over no matching rows is SQL NULL, which getDouble returns as 0.
				if (resultSet.next()) imp.setDato(resultSet.getDouble(1));
			    } catch(SQLException ex) {
				// A database error is only logged. The method still returns true, keeping the
				// loaded table and any totals set before the failure.
				Logger.getLogger(Fref660a.class.getName()).log(Level.SEVERE, null, ex);
			    }
			} else {
				fechaIni.mensajeError = "No existen facturas en esta fecha";
				return false;
			}
	    	return true;
	    }
	});
}

public void procesar(String folio) {
	Cfd cfd = new Cfd();
	cfd.cfdLLa.setDato(folio);
	cfd.leeRandom(cfd.cfdVersion);
	// Versions 4 and 3 each have their own reader and viewer pair. Any other version value uses
	// LeeXML and Fref630a.
	if (cfd.cfdVersion.getInt()==4){
		LeeXMLv40 leeXML = new LeeXMLv40(folio);
		new Fref630aV40(folio,4,leeXML,1);
	} else if (cfd.cfdVersion.getInt()==3){
		LeeXMLv33 leeXML = new LeeXMLv33(folio);
		new Fref630aV33(folio,4,leeXML,1);
	} else {
		LeeXML leeXML = new LeeXML(folio);
		new Fref630a(folio,4,leeXML,1);
	}
}

@Override
public void inicializa(){
	fechaIni.setDato(GetDate.getDate());
	fechaFin.setDato(GetDate.getDate());
    wCont.inicializa();
	wCanc.inicializa();
	wCred.inicializa();
	imp.inicializa();
}
@Override
public void ejecutaPrograma(){}

}
