/*
 * Builds a lease invoice from lines linked to property tax accounts and hands it to the Fref610v40
 * panel that follows. Entering a client reloads the lines of that client's highest-numbered
 * invoice in the serie of folio record 1. Lines are edited through a Fref654 dialog. Their values
 * pass through the w* fields and the description areas, which feed the table's columns. Each
 * change recomputes the gross total and the subtotal without IVA. ejecutaPrograma then copies
 * client, detail records, totals and IVA into fref610.
 */
package com.dradero.predial;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.cfdi.fd.Folios;
import com.dradero.predial.fd.Predial;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.BotonABC;
import com.dradero.util.Inicio;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Origen;
import com.dradero.util.RegFacmes1;
import com.dradero.util.TablaInsert;
import com.dradero.util.Validacion;
import com.lordavex.Fref610v40;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes1;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Fref611eV40 extends ArmaPanel{
	private Clientes clientes;
	/**
	 * These fields are the editing buffers behind the table columns; actualizaRenglon fills them
	 * before a row is added or edited.
	 */
	private Numero wImp=new Numero("#,###,##0.00");
	private Numero wTot=new Numero("#,###,##0.00");
	private Numero wPre=new Numero("###,##0.00");
	private Texto wNumPred=new Texto(30);
	private Numero wCvePred=new Numero("00");
	private Entero wCant=new Entero("#0");
	private TablaInsert tDetalle;
        private Fref610v40 fref610;
	@Override
	public void init() {
		setName("Facturación por arrendamiento");
		setValidarDatos(true);
		avanceDeLinea(1);
		clientes=new Clientes();
		
		wTot.setEnabled(false);
		
		// The column indexes used below follow this order: 0 display text, 1 quantity, 2 price, 3
		// amount, 4 description, 5 property key, 6 tax account, 7 IVA flag, 8 SAT key.
		tDetalle=new TablaInsert("Descripción",descrArea,"Cantidad",wCant,"Precio",
				wPre,"Importe",wImp,descr,wCvePred,wNumPred,wIndIva,wCveSat);
                fref610=new Fref610v40();
                agregaPanelSig(this);
                // This panel comes first and fref610 second; fref610 only receives data when
                // ejecutaPrograma runs.
                agregaPanelSig(fref610);
                clientes.cliNom.setEnabled(false);
                clientes.cliNom.setMaxSizeDisplay(40);
                tabulacion(1,9,-1,55,70);
                agregaEnc("Cliente:",clientes.cliNum, new BotonABC(clientes.cliNum,"Fref501"));
                tabulacion(1,9,55,70);
                agregaEnc("",clientes.cliNom);
                // A valid client replaces any lines already entered with those of the client's
                // last invoice.
                clientes.cliNum.addValidacion(new Validacion(){
                    public boolean valida(){
                        if(clientes.leeRandom()){
                            cargaUltimaFactura(clientes.cliNum.getInt());
                            return true;
                        }
						return false;
                    }
                });
                tDetalle.agregaBoton(new Boton("Agregar renglón","Agregar Renglón "){public void ejecuta(){agregarRenglon(true);}});
                tDetalle.agregaBoton(new Boton("Modificar renglón","Modificar Renglón "){public void ejecuta(){agregarRenglon(false);}});
                tDetalle.agregaBoton(new Boton("Eliminar renglón","Elimina renglón"){public void ejecuta(){
                		if(tDetalle.getSelectedRow()<0 || tDetalle.getSelectedRow()>=tDetalle.getRowCount()){
        					Inicio.mensajeError("Seleccione primero una fila");
        					return;
                		}
            			tDetalle.getComponent().eliminarFila();
                        calculaTotales();
                }});
                agregar(tDetalle);
                tabulacion(50,54);
                agregaPie("Importe:",wTot);
                wCant.addValidacion(new Validacion(){public boolean valida(){
                	calcImp();
                	return true;
                }});
                wPre.addValidacion(new Validacion(){public boolean valida(){
                	calcImp();
                	return true;
                }});
		// Every change to quantity, price or amount resets the amount to price times quantity, so
		// a hand-typed amount does not stick.
		wImp.addValidacion(new Validacion(){public boolean valida(){
			calcImp();
			return true;
		}});
	}
	
	@Override
	public void ejecutaPrograma(){
		fref610.wClien.setDato(clientes.cliNum);
		fref610.regFacmes1s=creaDetalle();
		// Totals are recomputed first so fref610 gets figures that match the current rows.
		calculaTotales();
		fref610.wImpTot.setDato(wTot);
		// IVA is the gross total minus the subtotal; 2320.00 gross over a 2000.00 subtotal gives
		// 320.00.
		fref610.wIva.setDato(fref610.wImpTot.subtract(fref610.wSubTot));
	}
        
	private Numero tmpImp=new Numero("##,###,###.00");
	private Numero factor=new Numero("#0.0000");
	/**
	 * Gross total sums column 3 as entered; the subtotal removes 16% IVA from the price of rows
	 * flagged 1. Price 1160 with quantity 2 and flag 1 gives 1000 times 2 = 2000.
	 */
	private void calculaTotales(){
		wTot.setDato(0);
		fref610.wSubTot.setDato(0);
		for(int i=0;i<tDetalle.getRowCount();i++){
			wTot.setDato(wTot.add(tDetalle.getValueAt(i, 3)));
			tmpImp.setDato(tDetalle.getValueAt(i, 2));
			//Con IVA incluido se quita el 16% al precio para el subtotal
			final int ivaFac=tDetalle.getIntAt(i, 7);
			if(ivaFac==1){
				factor.setDato(1.16);
				tmpImp.setDato(tmpImp.divide(factor));
			}
			tmpImp.setDato(tmpImp.multiply(tDetalle.getValueAt(i, 1)));
			fref610.wSubTot.setDato(fref610.wSubTot.add(tmpImp));
		}
	}
	
	private void agregarRenglon(boolean nuevo){
		// Editing needs a selected row inside the table; adding does not.
		if(!nuevo && (tDetalle.getSelectedRow()<0 || tDetalle.getSelectedRow()>=tDetalle.getRowCount())){
			Inicio.mensajeError("Seleccione primero una fila");
			return;
		}
		fref654=new Fref654();
		if(nuevo){
			fref654.setPredDescr("");
			fref654.setPredCant("1");
			fref654.setPredPrecio("");
			fref654.setPredImporte("");
			fref654.setPredNum("");
			fref654.setPredDesc("");
			fref654.setPredPred("");
			// New lines default to quantity 1 and IVA flag 1, meaning the price already includes
			// IVA in calculaTotales.
			fref654.setIndIva("1");
		}else{
			fref654.setPredDescr(tDetalle.getValueAt(tDetalle.getSelectedRow(),4));
			fref654.setPredCant(tDetalle.getValueAt(tDetalle.getSelectedRow(),1));
			fref654.setPredPrecio(tDetalle.getValueAt(tDetalle.getSelectedRow(),2));
			fref654.setPredImporte(tDetalle.getValueAt(tDetalle.getSelectedRow(),3));
			fref654.setPredNum(tDetalle.getValueAt(tDetalle.getSelectedRow(),5));
			fref654.setPredPred(tDetalle.getValueAt(tDetalle.getSelectedRow(),6));
			fref654.setIndIva(tDetalle.getValueAt(tDetalle.getSelectedRow(),7));
			fref654.setCveSat(tDetalle.getValueAt(tDetalle.getSelectedRow(),8));
		}
		fref654.despliegaPanel(0);
		// Values go back to the table only when the dialog reports a change, so cancelling leaves
		// the row as it was.
		if(fref654.isModificado())
			actualizaRenglon(nuevo,fref654.getPredCant(),fref654.getPredPrecio(), fref654.getPredImporte(),
					fref654.getPredDescr(), fref654.getPredNum(), fref654.getPredPred(), fref654.getIndIva(), fref654.getCveSat());
		tDetalle.getComponent().requestFocus();
	}
	Fref654 fref654;

	private void calcImp(){
		wImp.setDato(wPre.multiply(wCant.getInt()));
	}
	
	private ArrayList<RegFacmes1> creaDetalle(){
		ArrayList<RegFacmes1> regFacmes1s=new ArrayList();
		for(int i=0;i<tDetalle.getRowCount();i++){
			// Rows with quantity "0" or no SAT key are left out of the invoice detail.
			if(tDetalle.getValueAt(i,1).equals("0") || tDetalle.getValueAt(i,8).equals(""))
				continue;
			RegFacmes1 regFacmes1=new RegFacmes1();
			
			regFacmes1.descripcion=tDetalle.getValueAt(i,4);
			// The account is appended after a fixed marker; cargaUltimaFactura splits on the same
			// text to recover it, so both must match.
			regFacmes1.descripcion+="\nCuenta predial: "+ tDetalle.getValueAt(i,6);
			regFacmes1.descripGraba=regFacmes1.descripcion;
			regFacmes1.cantidad=tDetalle.getValueAt(i,1);
			regFacmes1.clave=tDetalle.getValueAt(i,5);
			regFacmes1.lista="0";
			regFacmes1.precioCapturado=tDetalle.getValueAt(i,2);
			regFacmes1.indIva=tDetalle.getIntAt(i,7);
			regFacmes1.unidad="23";
			regFacmes1.ctaPredial=tDetalle.getValueAt(i, 6);
			regFacmes1.cveSAT=tDetalle.getValueAt(i,8);
			regFacmes1s.add(regFacmes1);
		}
		
		return regFacmes1s;
	}
	
	/**
	 * The table and totals are cleared before loading, so a client with no lines ends with an
	 * empty table.
	 */
	private void cargaUltimaFactura(final int numCli){
		tDetalle.inicializa();
		calculaTotales();
		final Origen origen=new Origen();
		final Folios folios=new Folios();
		folios.folLla.setDato("1");
		folios.leeRandom(folios.folSer);
		// Single quotes are doubled so the serie fits inside the SQL string literal.
		final String serie=folios.folSer.getDato().replace("'","''");
		// MAX always returns one row; with no invoices its value is null, getInt gives 0, and the
		// lookup below searches invoice 0.
		ResultSet rs=origen.executeQuery("SELECT MAX(facNumFac) from facmes WHERE facSerie='"+serie+"' AND facNumCte="+numCli);
                
		try {
			if(rs.next()){
				final Facmes1 facmes1=new Facmes1();
				new LecturaSecuencial(facmes1,"fac1Serie='"+serie+"' AND fac1NoFac="+rs.getInt(1)){ public void subLectura(){
					// Text before the marker is the description; text after it is the tax account,
					// used to find the property key and SAT key.
					final String[] tmp=facmes1.fac1Descr.getDato().split("\nCuenta predial: ");
					String ctaPredial="";
					final Predial predial=new Predial();
					if(tmp.length>1){
						ctaPredial=tmp[1];
						predial.leeRandom("predNumPre='"+ctaPredial.replace("'","''")+"'");
					}
					String tmp10="";
					if(tmp.length>0)
						tmp10=tmp[0];
					wCant.setDato(facmes1.fac1Canti.getDato());
					wPre.setDato(facmes1.fac1PreNet.getDato());
					calcImp();
					// The amount comes from calcImp, so it is price times quantity rather than a
					// stored amount.
					actualizaRenglon(true,facmes1.fac1Canti.getDato(),facmes1.fac1PreNet.getDato(), wImp.getDato(),tmp10, predial.predNum.getDato(),ctaPredial, facmes1.fac1IndIva.getDato(),predial.predCveSAT.getDato());
				}};
			}
		} catch (SQLException ex) {
			Logger.getLogger(Fref611eV40.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	




	/**
	 * descrArea holds the display text in column 0; descr holds the plain description that becomes
	 * the invoice text.
	 */
	private Area descrArea=new Area(8,60,640);
	private Area descr=new Area(3,60,180);
	private Entero wIndIva=new Entero("0");

	private Entero wCveSat=new Entero("00000000");

	private void actualizaRenglon(final boolean nuevo,String predCant, String predPrecio, String predImporte, String descr0, String predNum, String predPred,String indIva,String cveSat){
		wCant.setDato(predCant);
		wPre.setDato(predPrecio);
		wImp.setDato(predImporte);
		descr.setDato(descr0);
		wCvePred.setDato(predNum);
		wNumPred.setDato(predPred);
		wIndIva.setDato(indIva);
		wCveSat.setDato(cveSat);
		// The display text adds the account and SAT key to the description, while column 4 keeps
		// the description alone.
		String tmp=descr.getDato();
		tmp+="\nCuenta predial: "+wNumPred.getDato();
		tmp+="\nClave SAT: "+wCveSat.getDato();
		descrArea.setDato(tmp);
		
		// A new line is appended; otherwise the selected row is rewritten from the buffers.
		if(nuevo)
			tDetalle.agregaReg();
		else
			tDetalle.editarReg();
		calculaTotales();

	}
}
