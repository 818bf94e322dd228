/*
 * Lays out the printed form of a CFDI 4.0 invoice, credit note or payment receipt on top of the
 * Imprime report engine, using values parsed into a LeeXMLv40 and records read from local files.
 * The constructor reads the fiscal, invoice-header and folio records and switches labels to
 * English when that option is on. It then sizes the footer and columns from the parsed concepts,
 * picks the output target for the report type, and calls init last. The overridden hooks draw the
 * page header (encabezado), the concept lines (detalle), a per-page frame (piePagina) and the
 * closing totals, QR code and seals (pieReporte). They share the column positions, gdaPos and
 * ultimaPag.
 */
package com.dradero.cfdi.ventas;

import com.dradero.campos.Numero;
import com.dradero.cfdi.ConstantCFDI;
import com.dradero.cfdi.cartaporte.Fref630CartaPorte;
import com.dradero.cfdi.cartaporte.Fref630CartaPorteV3;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.fd.Relacion;
import com.dradero.cfdi.fd.Usos;
import com.dradero.cfdi.ine.Fref630Ine;
import com.dradero.fd.ImgEmp;
import com.dradero.imprime.Imprime;
import com.dradero.util.Boton;
import com.dradero.util.Constant;
import com.lordavex.ConstantLordavex;
import com.lordavex.EnviaFac;
import com.lordavex.Init;
import com.lordavex.QRCode;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;

import java.awt.Color;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class Fref630aV40 extends Imprime {
	/**
	 * Labels are instance fields rather than constants because the constructor overwrites each of
	 * them with English text when the English-invoice option is on.
	 */
	String FACTURA="FACTURA:";
	String NUM_CERTIFICACION="No. de Serie del Certificado del SAT:";
	String FECHA="Fecha y hora de certificaci\u00f3n:";
	String NUM_SERIE="No. de serie del certificado CSD:";
	String EFECTOS="Efectos fiscales al pago";
	String PUE=" Pago en una sola exhibici\u00f3n";
	String PPD=" Pago en parcialidades o diferido";
	String METODO="M\u00e9todo de pago: ";
	String MONEDA="Moneda:";
	String EMISOR="Emisor:";
	String RECEPTOR="Receptor:";
	String LUGAR="Lugar de expedici\u00f3n: C.P.";
	String USO="Uso CFDI:";
	String FORMA_PAGO="Forma de pago:";
	String FECHA_EXPEDICION="Fecha y hora de expedici\u00f3n:";
	String CANTIDAD="Cantidad";
	String CLAVE="Clave";
	String UNIDAD="Unidad";
	String DESCRIPCION="Descripci\u00f3n";
	String PRECIO="Precio unitario";
	String IMPORTE="Importe";
	String PAGINA="PAGINA:";
	String CLAVE_SAT="CLAVE SAT:";
	String UNIDAD_SAT="   UNIDAD SAT:";
	String IVA="IVA";
	String FOLIO="Folio Fiscal:";
	String representacion="Este documento es una representaci\u00f3n impresa de un CFDI";

	private Fiscales fiscal=new Fiscales();

	private Facmes facmes=new Facmes();
	private Facmes1 facmes1=new Facmes1();
	private FormaPago formaPago=new FormaPago();
	private Usos usos=new Usos();
	private Clientes clientes=new Clientes();
	private LeeXMLv40 leeXml;

	/**
	 * Number formats reused for every concept: wCanti prints whole quantities, wCanti1 prints
	 * quantities with three decimals, and wPreArt's pattern also covers negative prices.
	 */
	private Numero wArtic=new Numero("000000");
	private Numero wCanti=new Numero("###,###");
	private Numero wCanti1=new Numero("##,###.000");
	private Numero wImpArt=new Numero("#,###,##0.00");
	private Numero wPreArt=new Numero("-#,###,##0.00");
	private String wStrCad;
	public String wFolio;
	private String wArtNom,wArtUnid;
	/**
	 * Format without grouping separators, so the total passed to the QR code is a plain number.
	 */
	private Numero wCodTot=new Numero("#########0.00");
	/**
	 * Saved vertical position shared by the header, pieReporte and impFolio; impFolio sets it to
	 * the line after the folio, and pieReporte writes the total there.
	 */
	private double gdaPos;
	/**
	 * Running index into the stored invoice lines; it keeps advancing across all concepts in
	 * detalle, so the stored title lines fall between the right concepts.
	 */
	private int wConArt=0;
	private String [] facObser;
	private boolean conObs=false;
	byte[] bytes;
	/**
	 * Set when any quantity has decimals; it selects the three-decimal format and wider column
	 * positions.
	 */
	private boolean indDec=false;
	private int sizeUnid=0;
	
	/**
	 * Column positions and description wrap width in layout units; the constructor shifts them for
	 * decimal quantities or long units.
	 */
	private double posCan=1.2, posCanE=1.2,posCve=1.4, posUni=2.6, posDes=3.8,logDescr=8.8;
	private String leyenda="";
	
	public Fref630aV40(String wFolio,int wTpoRep,LeeXMLv40 leeXML,int copias) {
		this.wFolio=wFolio;
		this.leeXml=leeXML;
		if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor()) {
			FACTURA="INVOICE:";
			NUM_CERTIFICACION="Serial No. of the SAT Certificate:";
			FECHA="Date and time of certification:";
			NUM_SERIE="CSD certificate serial number:";
			EFECTOS="Tax effects upon payment.";
			PUE=" Payment in a single installment.";
			PPD=" Payment in installments.";
			METODO="Payment Policy: ";
			MONEDA="Currency:";
			EMISOR="Vendor:";
			RECEPTOR="Bill To:";
			LUGAR="Place of issue:";
			USO="CFDI Use:";
			FORMA_PAGO="Payment Type:";
			FECHA_EXPEDICION="Date of issue:";
			CANTIDAD="Quantity";
			CLAVE="Code";
			UNIDAD="Unit";
			DESCRIPCION="Description";
			PRECIO="Unit price";
			IMPORTE="Amount";
			PAGINA="PAGE:";
			CLAVE_SAT="CODE SAT:";
			UNIDAD_SAT="UNIT SAT:";
			IVA="VAT";
			FOLIO="Fiscal Folio:";
			representacion="This document is a printed representation of a CFDI";
		}
		
		// Fiscal record 1 supplies the issuer address (fisDirec) printed in the header.
		fiscal.fisNum.setDato(1);    
		fiscal.leeRandom(); 
	
		// The retention legend appears only when retentions are enabled and the XML has retained
		// IVA or ISR above zero; it adds 0.6 to the footer height.
		if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
			if (leeXml.wIvaRet.mayorQue(0) || leeXml.wIsrRet.mayorQue(0)) {
				leyenda="Impuesto Retenido de Conformidad a la ley del Impuesto al Valor Agregado";
			}
		}
		setAltoPiePag(.6);
		double altoPieRep=6.1;
		facmes.facLLames.setDato(wFolio);
		// Reads only the header fields used later: observations, date (archive path), discount
		// percent (totals) and customer number (email).
		facmes.leeRandom(facmes.facObs,facmes.facFecha,facmes.facDescto,facmes.facNumCte); 
		if (ConstantLordavex.getUSA_OBSERVACIONES().getValor()) {
			facObser=facmes.facObs.getDato().split("\n");
			// The footer grows by 0.9 only once, on the first non-empty observation line, however
			// many lines there are.
			for (String string:facObser) if (!string.equals("")) {
				conObs=true;
				altoPieRep+=.9;
				break;
			}
		}
		if (!leyenda.equals("")) altoPieRep+=.6;
		setAltoPieReporte(altoPieRep);
		setColor(Color.BLACK);
		Folios folios=new Folios();
		folios.folLla.setDato(1);
		folios.leeRandom(folios.folImp);
		// Scans every concept before layout, because column positions must be fixed before init.
		for (int i=0; i<leeXml.registro.size();i++) {
			// Either check failing sets indDec; a quantity of three characters or fewer, such as
			// "1.5", is never checked and leaves it unchanged.
			if (leeXml.registro.get(i).cantidad.length()>4)
				if (!leeXml.registro.get(i).cantidad.substring(leeXml.registro.get(i).cantidad.length()-4,leeXml.registro.get(i).cantidad.length()).equals(".000")) indDec=true;
			if (leeXml.registro.get(i).cantidad.length()>3)
				if (!leeXml.registro.get(i).cantidad.substring(leeXml.registro.get(i).cantidad.length()-3,leeXml.registro.get(i).cantidad.length()).equals(".00")) indDec=true;
			// A payment complement has no units, so they are blanked here and do not count toward
			// the widest unit.
			if (leeXml.leeXMLPago!=null) leeXml.registro.get(i).unidad="";
			if (sizeUnid<leeXml.registro.get(i).unidad.length())sizeUnid=leeXml.registro.get(i).unidad.length();
		}
		// Example: with decimals the quantity moves from 1.2 to 1.4 and the description from 3.8
		// to 4.3, with its width cut from 8.8 to 8.3; a unit longer than 6 characters then moves
		// it to 5.0 and cuts the width to 7.4.
		if (indDec) {
			posCan=1.4;posCanE=1.6;posCve=1.9; posUni=3.1; posDes=4.3;logDescr-=.5;
		}
		if (sizeUnid>6) {
			posDes+=.7;logDescr-=.9;
		}		
		String lp_path="";
		
		// Report type 1 and any unlisted value keep an empty path; 2 writes a PDF file; 3 uses the
		// path stored in the folio record; 4 may add an email button.
		switch (wTpoRep) {
		case 1:
			break;
		case 2:
			lp_path=ConstantCFDI.PATH_CFDIXML+"/";
		    if (Init.getMultiEmpresa()) {
		    	lp_path+="Empresa_"+Constant.NUM_EMPRESA+"/";
		    }
			// The PDF goes in a folder named by the first seven characters of the invoice date,
			// optionally below a per-company folder, and the file is named by the folio.
			lp_path+=facmes.facFecha.getDato().substring(0,7)+"/"+wFolio+".pdf";
			
		break;
		case 3:
			lp_path=folios.folImp.getDato();
			break;
		case 4:
			if (ConstantLordavex.getENVIAR_CORREOS().getValor()) {
				// The button first calls init with type 6 and then takes the bytes of getStream(),
				// which it sends with the customer's email address to EnviaFac.
				Boton button=new Boton("Enviar Correo", "Enviar Correo", new ImageIcon(getClass().getResource("/com/dradero/images/correo24.png"))) {
					@Override
					public void ejecuta() {
						Fref630aV40.this.init(6);
						clientes.cliNum.setDato(facmes.facNumCte);
						clientes.leeRandom(clientes.cliMail);
						EnviaFac enviaFac=new EnviaFac(facmes.facLLames.getDato(),clientes.cliMail.getDato(), Fref630aV40.this.getStream().toByteArray());
						enviaFac.despliegaPanel(0);
					}
				};
				addButton(button);
			}
			break;
		}
		
		// Called last, so labels, footer height and column layout are all set before the engine
		// starts.
		super.init(wTpoRep,lp_path,copias);
	}

	private Articu articu=new Articu();
	private Numero iva=new Numero("###,##0.00");
	String [] wlineas;
	File file;
	@Override
	public void detalle() {
		
		setColumnasAlineacion(1,0,0,0,1,1);
		// The body uses quantity position 1.3, while the header titles use posCanE.
		posCan=1.3;
		setColumnasPosicion(posCan,posCve,posUni,posDes,15.2,17.8);
		
		// The folio's first character is the series and the rest the invoice number, e.g. "A123"
		// gives "A" and "123"; together they key the stored lines.
		facmes1.fac1Serie.setDato(wFolio.substring(0,1));
		facmes1.fac1NoFac.setDato(wFolio.substring(1));
		
		for (int i=0; i<leeXml.registro.size();i++) {
			wCanti1.setDato(leeXml.registro.get(i).cantidad);
			wCanti.setDato(leeXml.registro.get(i).cantidad);
			wArtic.setDato(leeXml.registro.get(i).noIdent);
			wArtNom=leeXml.registro.get(i).descrip.trim();
			if (leeXml.leeXMLPago!=null) {
				leeXml.registro.get(i).unidad="";
				leeXml.registro.get(i).ClaveUnidad="";
			}
			if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && leeXml.registro.get(i).ClaveUnidad.equals("E48"))
				wArtUnid="Service Unit";
			else
				wArtUnid=leeXml.registro.get(i).unidad;
			wPreArt.setDato(leeXml.registro.get(i).valUnit);
			wImpArt.setDato(leeXml.registro.get(i).importe);
			// Negative amounts are printed as positive: -150.00 becomes 150.00.
			if (wImpArt.menorIgualQue(0)) {
				wImpArt.setDato(wImpArt.getBigDecimal().multiply(new BigDecimal(-1)));}
			boolean regValido=false;
			// Stored lines are read one by one until one is a real concept. With titles enabled, a
			// stored line whose quantity or price is not above zero is printed as description text
			// only, except on payment (P) and transfer (T) documents.
			while (!regValido) {
				facmes1.fac1ArtCon.setDato(wConArt);
				wConArt++;
				facmes1.leeRandom(facmes1.fac1Canti,facmes1.fac1PreNet,facmes1.fac1Artic,facmes1.fac1Descr);
				
				// lines CfdiInitV40 leaves out of the XML (quantity or price not above zero) are printed as title lines
				if (ConstantLordavex.getUSA_TITULOS_EN_CONCEPTOS().getValor() && !(facmes1.fac1Canti.mayorQue(0) && facmes1.fac1PreNet.mayorQue(0)) && !leeXml.tipoDeComprobante.equals("P") && !leeXml.tipoDeComprobante.equals("T")) {
					if (wConArt>1) if (ConstantLordavex.getUSA_SEPARADOR_CONCEPTOS().getValor()) avanceDeLinea(1);
					if (facmes1.fac1Descr.getDato().equals("")){
						// An empty stored description falls back to the article catalog name.
						articu.artLla.setDato(facmes1.fac1Artic);
						articu.leeRandom(articu.artNom);
						facmes1.fac1Descr.setDato(articu.artNom);
					}
					ArrayList<String> area= cuadroTextoToArray(facmes1.fac1Descr.getDato(), 50, logDescr);
					for (String string:area) write("","","",string,"","");
				} else 
					regValido=true;
			}
			if (wConArt>1) if (ConstantLordavex.getUSA_SEPARADOR_CONCEPTOS().getValor()) avanceDeLinea(1);
			
			// The description is wrapped into lines for the description column; only the first
			// line shares the row with the amounts.
			ArrayList<String> area= cuadroTextoToArray(wArtNom, 50, logDescr);

			iva.setDato(leeXml.registro.get(i).traImpo);
			// SAT product and unit keys line; the IVA amount is added only when it is above zero.
			String tmp=CLAVE_SAT+leeXml.registro.get(i).ClaveProdServ+"   "+UNIDAD_SAT+leeXml.registro.get(i).ClaveUnidad;
			if (iva.mayorQue(0)) tmp+="     IVA: "+iva.getDato().trim();
			// Article number 0 on a non-payment document prints just the description, with no
			// quantity, price or amount.
			if (wArtic.igual(0) && leeXml.leeXMLPago==null)
				write("","","",area.get(0),"","");
			else {
				if (indDec) {
					// A unit longer than 12 characters would overrun the description, so it gets
					// its own row and the description starts on the next row.
					if (wArtUnid.length()>12) {
						write(wCanti1,wArtic,wArtUnid,"",wPreArt,wImpArt);
						write("","","",area.get(0),"","");
					}else
						write(wCanti1,wArtic,wArtUnid,area.get(0),wPreArt,wImpArt);
				}else {
					if (wArtUnid.length()>12){
						write(wCanti,wArtic,wArtUnid,"",wPreArt,wImpArt);
						write("","","",area.get(0),"","");
					}else
						write(wCanti,wArtic,wArtUnid,area.get(0),wPreArt,wImpArt);					
				}
			}
						
			if (area.size()>1)
				for (int ind=1; ind<area.size();ind++)
					write("","","",area.get(ind));
			
			write("","","",tmp);
			// Tax notes are printed only in Spanish mode: "Exento" gives the exempt note, and a
			// rate string of exactly "0.000000" gives the zero-rate note.
			if (!ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && leeXml.registro.get(i).traTipFac!=null && !leeXml.registro.get(i).traTipFac.equals("")) {
				if (leeXml.registro.get(i).traTipFac.equals("Exento"))
					write("","","","EXENTO DE IVA");
				else if (leeXml.registro.get(i).traTasa.equals("0.000000"))
					write("","","","TASA IVA CERO");
			}
			
			// The payment complement is drawn after each concept while the XML carries one.
			if (leeXml.leeXMLPago!=null) new Fref630PagoV40(this,leeXml.leeXMLPago);
		 }
		// Carta Porte, Carta Porte v3 and INE complements are appended after all concepts.
		if (leeXml.leeXMLCartaPorte!=null) new Fref630CartaPorte(this,leeXml.leeXMLCartaPorte);
		if (leeXml.leeXMLCartaPorteV3!=null) new Fref630CartaPorteV3(this,leeXml.leeXMLCartaPorteV3);
		if (leeXml.leeXMLIne!=null) new Fref630Ine(this,leeXml.leeXMLIne);
			
	}      

	@Override
	public void encabezado(int numPag) {
		String wStrMet;
		ImgEmp imgEmp=new ImgEmp();
		imgEmp.imgNum.setDato(1);
		// The logo is drawn only when image record 1 can be read.
		if (imgEmp.leeRandom()) dibujaImagen(imgEmp.imgImg.getImage(),1, 1,360, 85);
	
		dibujaCuadro(368, 0, 142, 30, 10);
		setPosY(0);
		setFontNegrita(false);
		setFontSize(10);
		setColumnasPosicion(13.0,18.0);
		setColumnasAlineacion(2,2);
		setFontNegrita(true);
		// Title by voucher type: E is a credit note and P a payment receipt; any other type prints
		// the invoice label with the folio beside it at 15.9.
		if (leeXml.tipoDeComprobante.equals("E"))
			write("NOTA DE CREDITO");
		else if (leeXml.tipoDeComprobante.equals("P"))
			write("RECIBO DE PAGOS");
		else {
			setPosY(0.3);
			setColumnasPosicion(13.9);
			setColumnasAlineacion(0,0);
			write(FACTURA);
			setColumnasPosicion(15.9);
			setPosY(.3);}
		setColor(new Color(225, 0, 0));
		write(wFolio);
		setFontNegrita(false);
		setColor(Color.BLACK);

		setColumnasAlineacion(0);
		setColumnasPosicion(13.0,18.0);
		setFontSize(8);
		avanceDeLinea(1);
		setPosY(getPosY()+.1);
		write(NUM_CERTIFICACION);
		write(leeXml.wCerSAT);
		write(FECHA);
		write(leeXml.wStrFecTim);
		write(NUM_SERIE);
		write(leeXml.wStrNumCert);
		write(EFECTOS);
		avanceDeLinea(1);
		// Only PUE and PPD get a description. The result is split over two lines past 25
		// characters: "PUE" plus the Spanish text is 31 characters. Any other method leaves a
		// blank line.
		if (leeXml.wStrMet.equals("PUE"))
			wStrMet=leeXml.wStrMet+PUE;
		else if (leeXml.wStrMet.equals("PPD"))
			wStrMet=leeXml.wStrMet+PPD;
		else wStrMet= "";
		if (wStrMet.length()>25) {
			write(METODO);
			write(wStrMet);
		}else
			if (wStrMet.equals("") ) {
				avanceDeLinea(1);
			} else write(METODO+wStrMet);
		if (!leeXml.wStrNumCta.equals(""))
			write("Referencia de pago: "+leeXml.wStrNumCta);
		else write("");
		write(MONEDA+leeXml.wMoneda);
		if (!leeXml.wCondPago.equals(""))
			write("Condiciones de pago:"+leeXml.wCondPago);
		setColumnasPosicion(0);
		// The issuer block starts at a fixed height; gdaPos lets the bold label and the RFC share
		// one line.
		setPosY(3.0);
		setFontSize(8);
		setFontNegrita(true);
		gdaPos=getPosY();
		write(EMISOR);
		setColumnasPosicion(1.3);
		setFontNegrita(false);
		setPosY(gdaPos);
		write("RFC: "+leeXml.wRfc1);
		setColumnasPosicion(0);
		write(leeXml.wStrEmp);

		Regimen regimenFiscal=new Regimen ();
		regimenFiscal.regNum.setDato(leeXml.wStrRegimen);
		regimenFiscal.leeRandom(regimenFiscal.regNom);
		// In English mode the regime line is left blank but still written, so the address starts
		// at the same height.
		if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor())
			write("");
		else
			write("Regimen: "+leeXml.wStrRegimen+"_"+regimenFiscal.regNom.getDato().toUpperCase());

		setFontNegrita(false);
		writeCuadroTexto(fiscal.fisDirec.getDato(),3,13.0);
		setColumnasAlineacion(0);
		setFontNegrita(true);
		gdaPos=getPosY();
		write(RECEPTOR);
		setColumnasPosicion(1.4);
		setFontNegrita(false);
		setPosY(gdaPos);
		write("RFC: "+leeXml.wRfc2);
		setColumnasPosicion(0);
		write(leeXml.wStrCte);
		
		regimenFiscal.regNum.setDato(leeXml.wRegimenReceptor);
		regimenFiscal.leeRandom(regimenFiscal.regNom);
		if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor())
			write("");
		else
			write("Regimen: "+leeXml.wRegimenReceptor+"_"+regimenFiscal.regNom.getDato().toUpperCase());

		setFontNegrita(false);
		setColumnasPosicion(0,11.,13.);
		writeCuadroTexto(leeXml.wStrDirCli+" C.P: "+leeXml.wDomicilioReceptor,3,13.0);
	
		String wStrExped=LUGAR+leeXml.wStrExped;
		setColumnasPosicion(0,2);
		String strUsoCFDI="";
		
		usos.usoNum.setDato(leeXml.wStrUso);
		if (usos.leeRandom()) strUsoCFDI=usos.usoNum+" "+usos.usoNom.getDato();
		
		formaPago.formaPagoNum.setDato(leeXml.wStrForPag);
		String relacionados="";
		// The related-CFDI line is filled only when a related UUID exists; its relation type key
		// is looked up in the Relacion catalog.
		if (!leeXml.wRelacionado2.equals("")) {
			Relacion relacion = new Relacion();
			relacion.relaNum.setDato(leeXml.wRelacionado1);
			relacion.leeRandom();
			relacionados="CFDI relacionado:"+leeXml.wRelacionado2+" Tipo de relaci\u00f3n:"+leeXml.wRelacionado1+" "+relacion.relaNom.getDato();
		}
		write(relacionados);
		// Payment form 0 leaves a blank line. In English mode, codes 3 and 99 get fixed English
		// text without the CFDI use; otherwise the use and the catalog name are printed, with a
		// blank name when the lookup fails.
		if (formaPago.formaPagoNum.getInt()==0)
			avanceDeLinea(1);
		else {
			if (!formaPago.leeRandom()) formaPago.formaPagoNom.setDato("");
			if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && formaPago.formaPagoNum.getInt()==3)
				write(FORMA_PAGO+" "+leeXml.wStrForPag+"_Electronic transfer of funds");
			else if (ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && formaPago.formaPagoNum.getInt()==99)
				write(FORMA_PAGO+" "+leeXml.wStrForPag+"_To be determined");
			else
				write(USO+" "+strUsoCFDI+".  "+FORMA_PAGO+" "+leeXml.wStrForPag+"_"+formaPago.formaPagoNom.getDato());
		}

		setColumnasPosicion(0,6.,16.1);
		setColumnasAlineacion(0,0,0,1);
		
		write(wStrExped,FECHA_EXPEDICION+" "+leeXml.wStrEmi,PAGINA+numPag+"/"+"NUMERO_DE_HOJAS_NUMERO_DE_HOJAS");

		avanceDeLinea(1);
		setColumnasAlineacion(1,0,0,0,1,1);
		
		// Column titles use posCanE, which differs from the body quantity position when decimals
		// are present.
		setColumnasPosicion(posCanE,posCve,posUni,posDes,15.2,17.8);
		write(CANTIDAD,CLAVE,UNIDAD,DESCRIPCION,PRECIO,IMPORTE);

		dibujaLinea(0, getAnchoImpresion()-.9);
		avanceDeLinea(1);
	}
      
	@Override
	public void piePagina(int numPag, boolean ultimaPagina) {
		// The frame is drawn only while ultimaPag is false; pieReporte sets it to true.
		if (!ultimaPag) dibujaCuadro(0, 238, 510, 470, 10);
		setColumnasPosicion(0);
		setColumnasAlineacion(2);
		setFontSize(9);
		setColor(new Color(0, 0, 150));
		setFontNegrita(true);
	}

	private boolean ultimaPag=false;
	String [] wlineas1;
	@Override
	public void pieReporte() {
		// Marks the last page so piePagina stops drawing its frame.
		ultimaPag=true;
		setFontSize(8);
		if (conObs) {
			setColumnasPosicion(0.5);
			writeCuadroTexto(facmes.facObs.getDato(),2,18.);
			setFontSize(5);
			write("");
		}
		if (!leyenda.equals("")) {
			setColumnasPosicion(0.5);
			setFontSize(8);
			write(leyenda);
			setFontSize(5);
			write("");
		}
		// Position is saved before the optional test-document notice, and restored below so the
		// totals start at the same height either way.
		gdaPos=getPosY();
		// A CSD serial number starting with 2 or 3 is treated as a test certificate and gets a red
		// "test invoice" notice.
		if (leeXml.wStrNumCert.startsWith("2") || leeXml.wStrNumCert.startsWith("3")) {
			setFontNegrita(true);
			setColor(new Color(225, 0, 0));
			setColumnasPosicion(4.,14);
			setColumnasAlineacion(2);
			setFontSize(13);
			write("DOCUMENTO SIN VALIDES FISCAL:");
			write("\"FACTURA DE PRUEBA\"");
			setFontNegrita(false);
			setColor(Color.BLACK);
		}
	
		
		
		setFontSize(8);

		
		setPosY(gdaPos);
		
		
		dibujaCuadro(0, 237, 510, 353, 10);
		dibujaCuadro(0, 535, 360, 55, 10);
		setColumnasAlineacion(0,0,1);
		setColumnasPosicion(0.2,13.0,17.9);
		String moneda="";
			if (!leeXml.wMoneda.equals("") && !leeXml.wMoneda.equals("M.N."))
				moneda=" "+leeXml.wMoneda;
		// Local-tax descriptions are wrapped in advance and their lines counted, so the totals
		// block can be moved up by that many rows.
		double linesImpLoc=0;
		ArrayList<ArrayList> impuDescr=null;
		if (leeXml.retencionImpuestosLoc!=null) {
			impuDescr=new ArrayList<>();
			for (LeeXMLv40.RetencionImpuesto retencionImpuesto: leeXml.retencionImpuestosLoc) {
				ArrayList<String> list=cuadroTextoToArray(retencionImpuesto.strImpLocalDescr,2,2.);
				impuDescr.add(list);
				linesImpLoc+=list.size();
			}
		}
		double gda1=0;
		// Four layouts: no IVA and no ISR shows only the wPeso lines and the folio; retentions
		// enabled adds subtotal, IVA, retained IVA/ISR and local taxes; no local taxes puts
		// subtotal, discount and IVA beside the wPeso lines; otherwise subtotal, IVA and local
		// taxes.
		if (leeXml.wTotIva.getDato().equals("")  && leeXml.wIsrRet.igual(0)) {
				write(leeXml.wPeso1);write(leeXml.wPeso2);
				avanceDeLinea(1);
				impFolio();
		} else if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
				write(leeXml.wPeso1);write(leeXml.wPeso2);
				avanceDeLinea(1);
				impFolio();
				setColumnasPosicion(0.2,13.0,17.9);
				setColumnasAlineacion(0,0,1);
				// Moves up 0.35 per row. Example: two one-line local taxes give (2+5)*0.35 = 2.45
				// above the current position.
				gda1=getPosY()-(linesImpLoc+5)*.35;
				setPosY(gda1);
				write("","SUBTOTAL   :",leeXml.wSubTot.getDato()+moneda);
				if (leeXml.wTotIva.getDato().equals(""))
					write("");
				else
					write("",IVA+" "+leeXml.wTasIva+"%:",leeXml.wTotIva.getDato()+moneda);
				if (leeXml.wIvaRet.mayorQue(0))
					write("","IVA RETENIDO:",leeXml.wIvaRet.getDato()+moneda);
				else
					write("");
				if (leeXml.wIsrRet.mayorQue(0))
					write("","ISR RETENIDO:",leeXml.wIsrRet.getDato()+moneda);
				else
					write("");
				int ind=0;
				if (leeXml.retencionImpuestosLoc!=null)
				for (LeeXMLv40.RetencionImpuesto retencionImpuesto: leeXml.retencionImpuestosLoc) {
					gda1=getPosY();
					write("","",retencionImpuesto.wImpLocalImpor.getDato()+moneda);
					setPosY(gda1);
					ArrayList<String> arrayList=impuDescr.get(ind++);
					for (String string:arrayList)
						write("", string);
				}
		}else if (leeXml.retencionImpuestosLoc==null){
			write("");
			write(leeXml.wPeso1,"SUBTOTAL   :",leeXml.wSubTot.getDato()+moneda);
				if (leeXml.wDescuento.mayorQue(0)) {
					// The discount percent comes from the invoice header in "00.00" form, while
					// the amount comes from the XML.
					Numero desc=new Numero("00.00");
					desc.setDato(facmes.facDescto);
					write("","DESCTO: -"+desc.getDato()+"%",leeXml.wDescuento.getDato()+moneda);
					gdaPos=getPosY();
				}
				
				write(leeXml.wPeso2,IVA+" "+leeXml.wTasIva+"%:",leeXml.wTotIva.getDato()+moneda);
				if (leeXml.wDescuento.mayorQue(0)) setPosY(gdaPos);
				impFolio();
		}else{
			write(leeXml.wPeso1);write(leeXml.wPeso2);
			avanceDeLinea(1);
			impFolio();

			gda1=getPosY()-(linesImpLoc+3)*.35;
			setPosY(gda1);
			setColumnasPosicion(0.2,13.0,17.9);
			setColumnasAlineacion(0,0,1);

			write("","SUBTOTAL   :",leeXml.wSubTot.getDato()+moneda);
			write("",IVA+" "+leeXml.wTasIva+"%:",leeXml.wTotIva.getDato()+moneda);
			
			int ind=0;
			for (LeeXMLv40.RetencionImpuesto retencionImpuesto: leeXml.retencionImpuestosLoc) {
				gda1=getPosY();
				write("","",retencionImpuesto.wImpLocalImpor.getDato()+moneda);
				setPosY(gda1);
				ArrayList<String> arrayList=impuDescr.get(ind++);
				for (String string:arrayList)
					write("", string);
			}
				
	}
		
		// The total always goes at gdaPos, which impFolio last set to the line after the fiscal
		// folio.
		setPosY(gdaPos);
		setFontSize(10);
		setFontNegrita(true);
		setColumnasAlineacion(0,0,1);
		setColumnasPosicion(0.2,13.0,17.9);
		write("","T O T A L :",leeXml.wTotTot.getDato()+moneda);
		setFontNegrita(false);
				
		String strSelloEmi="";
		wCodTot.setDato(leeXml.wTotTot);
		String strCodTot=wCodTot.getDato().trim();
		// The QR uses the last 8 characters of the issuer seal; a seal of 8 characters or fewer
		// leaves that part empty.
		if (leeXml.wSelloCFD.length()>8) strSelloEmi=leeXml.wSelloCFD.substring(leeXml.wSelloCFD.length()-8);
		QRCode qr=new QRCode();
		// The QR carries the SAT verification query: UUID, issuer and receiver RFCs, the ungrouped
		// total and the seal fragment.
		dibujaImagen(qr.getCodigo("https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx?id="+leeXml.wStrFolFis+"&re="+leeXml.wRfc1+"&rr="+leeXml.wRfc2+"&tt="+strCodTot+"&fe="+strSelloEmi),405,605,120,120);

		setFontSize(7);
		setColumnasPosicion(0);
		setColumnasAlineacion(0);
		avanceDeLinea(1);
		// Seals and the original chain are printed only for a stamped document (non-empty UUID);
		// otherwise a sale-receipt notice is shown.
		if (leeXml.wStrFolFis.length()>0) { 
			setFontName("LUCIDA CONSOLE");
			int inSize=139;
			
			setFontSize(6);
			// One more blank line when both seals are shorter than 344 characters.
			if (leeXml.wSelloCFD.length()<344 && leeXml.wSelloSAT.length()<344) {
				avanceDeLinea(1);
			}
			wStrCad="Sello digital CFDI:"+leeXml.wSelloCFD;
			// The first seal line holds 139 characters because it starts with a label; the later
			// text is cut every 112.
			cadena(inSize);
			inSize=112;
			wStrCad=leeXml.wSelloSAT;
			setFontSize(3);
			write("");
			setFontSize(6);
			cadena(inSize);
			// Builds the certification chain from the UUID, stamp date, issuer seal and SAT
			// certificate number, between double bars.
			wStrCad="Cadena Original del complemento de certificaci\u00f3n digital del SAT:||"+"1.1|"+leeXml.wStrFolFis+"|"+leeXml.wStrFecTim+"|"+leeXml.wSelloCFD+"|"+leeXml.wCerSAT+"||";
			setFontSize(3);
			write("");
			setFontSize(6);
			cadena(inSize);	
		}else {
			setColumnasAlineacion(2);
			setColumnasPosicion(2,16.0);
			setColor(new Color(225, 0, 0));
			write("***  COMPROBANTE DE VENTA  ***");
			setColor(Color.BLACK);
			avanceDeLinea(5);
		}
	}
	/**
	 * Writes wStrCad in chunks of inSize characters, the last chunk taking the rest. Example: 300
	 * characters at 112 give 0–112, 112–224 and 224–300. An empty string writes nothing.
	 */
	private void cadena(int inSize) {
		int l=0;
		for (int m=0; m<wStrCad.length(); ) {
			m+=inSize;
			if (m>wStrCad.length())
				write(wStrCad.substring(l));
			else
				write(wStrCad.substring(l, m));
			l+=inSize;
		}
	}
	/**
	 * Writes the folio line and leaves gdaPos on the line below it, where pieReporte places the
	 * total.
	 */
	private void impFolio() {
		setColumnasPosicion(0.2);
		setColumnasAlineacion(0);
		if (leeXml.wStrFolFis.length()>0) {
			setFontNegrita(true);
			// Test certificates (serial starting with 2 or 3) show a test label instead of the
			// UUID.
			if (leeXml.wStrNumCert.startsWith("2") || leeXml.wStrNumCert.startsWith("3")) {
			write(FOLIO+"   ** DOCUMENTO DE PRUEBA **");
			}else
				write(FOLIO+" "+leeXml.wStrFolFis);
			gdaPos=getPosY();
			write(representacion);
			setFontNegrita(false);
		}else {
			write(FOLIO+"   ** DOCUMENTO DE PRUEBA **");
			gdaPos=getPosY();
			write("DOCUMENTO SIN VALIDES FISCAL");
		}
	}
}
