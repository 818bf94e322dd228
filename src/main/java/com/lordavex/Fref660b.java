/*
 * Lists the invoices for one customer between two dates and opens the selected one in the viewer
 * that matches its CFDI version. The customer number is checked against the clientes table, which
 * also fills the name shown beside it. ejecutaLlave builds the filter and loads the table. An
 * empty result shows a warning and returns false.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Fecha;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.cfdi.ventas.LeeXMLv40;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;
import com.dradero.util.Inicio;
import com.dradero.util.TablaLectura;
import com.dradero.util.Validacion;
import com.lordavex.archivar.Fref630aV33;
import com.lordavex.archivar.LeeXML;
import com.lordavex.archivar.LeeXMLv33;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import javax.swing.JOptionPane;

/**
 * Consulta de facturas 
 */
public class Fref660b extends ArmaPanel {
	
    private Facmes facmes= new Facmes();
    private Fecha wFecIni= new Fecha();
    private Fecha wFecFin= new Fecha();
    private TablaLectura tablaFact;
    private Clientes clientes = new Clientes();

    public Fref660b() {
    	setName("Consulta de facturas por cliente y fecha");
    	setNumCamposEnLlave(4);
    	tabulacion(5,10);
    	clientes.cliNom.setEnabled(false);
    	facmes.facNumCte.ligarCampos(new AbstractCampo[]{clientes.cliNom});
    	
    	agregaEnc("Cliente",clientes.cliNum);
    	agregaEnc(" ",clientes.cliNom);
    	agregaEnc("Del día",wFecIni,"Al día",wFecFin);
    	
    	tablaFact = new TablaLectura(
        		"Folio",facmes.facLLames,
        		"Cliente",clientes.cliNom,
        		"Emisión",facmes.facFecha,
        		"Importe",facmes.facImpFac,
        		"Observaciones",facmes.facObs,
        		"Status",facmes.facSt){
            @Override
			public void procesaFila( int selectedRow ) {
			  	// Column 0 is facmes.facLLames. Reading facmes by it and then copying that field
			  	// into cfd keys the Cfd lookup on the selected invoice.
			  	facmes.facLLames.setDato(tablaFact.getValueAt( selectedRow, 0 ));
			  	facmes.leeRandom();
            	Cfd cfd = new Cfd();
            	cfd.cfdLLa.setDato(facmes.facLLames);
            	cfd.leeRandom(cfd.cfdVersion);
            	// Versions 4 and 3 get their own reader and viewer, and any other version uses
            	// LeeXML and Fref630a. All three receive the key from column 0, with 0 as the last
            	// argument here.
            	if (cfd.cfdVersion.igual(4)){
            		LeeXMLv40 leeXML = new LeeXMLv40(tablaFact.getValueAt( selectedRow, 0 ));
            		new Fref630aV40(tablaFact.getValueAt( selectedRow, 0 ),4,leeXML,0);
            	} else if (cfd.cfdVersion.getInt()==3) {
            		LeeXMLv33 leeXML = new LeeXMLv33(tablaFact.getValueAt( selectedRow, 0 ));
            		new Fref630aV33(tablaFact.getValueAt( selectedRow, 0 ),4,leeXML,0);
            	} else {
	            	LeeXML leeXML = new LeeXML(tablaFact.getValueAt( selectedRow, 0 ));
					new Fref630a(tablaFact.getValueAt( selectedRow, 0 ),4,leeXML,0);
            	}
			}
        };
        agregar(tablaFact);
        clientes.cliNum.addValidacion(new Validacion() {
			
			@Override
			public boolean valida() {
				// A failed lookup writes a marker text into the name field and rejects the number.
				// A record found for number 0 is also rejected, with a blank name. So 0, the value
				// inicializa sets, never passes validation.
				if (!clientes.leeRandom(clientes.cliNom)){
					clientes.cliNom.setDato("   *** No existe registro");
					return false;
				} else {
					if (clientes.cliNum.igual(0)) {
						(clientes.cliNom).setDato(" ");
						return false;
					}
				}
				return true;
			}
		});
    }
    
    @Override
	public void inicializa(){
    	clientes.cliNom.inicializa();
    	clientes.cliNum.setDato(0);
    	wFecIni.setDato(GetDate.getDate());
    	wFecFin.setDato(GetDate.getDate());
    }

    @Override
	public boolean ejecutaLlave(){
    	// With customer 0 the filter holds only the document-type condition (types 0, 1, 3 and 6)
    	// and ignores the dates. For any other customer it is replaced by the date range plus the
    	// customer number, with no type condition.
    	String strLlave = "(facTpoDocto = 0 OR facTpoDocto = 1 OR facTpoDocto = 3 OR facTpoDocto = 6)";
    	if (!clientes.cliNum.igual(0)) {
        	strLlave = " facFecha>= "+wFecIni.getDatoDelim()+" AND facFecha <= "+wFecFin.getDatoDelim() + " and facNumCte="+clientes.cliNum;
    	}
		if (!tablaFact.init(strLlave,facmes)) {
			JOptionPane.showMessageDialog(Inicio.getContainer()," No hay registros ","Mensaje", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
    }

    @Override
	public void ejecutaPrograma(){
	}

}
