/*
 * Rebuilds the XML, PDF and cancellation files on disk for invoices dated within a chosen range.
 * ejecutaPrograma walks facmes rows in date order, skipping document type 2. For each row it reads
 * the stored XML and version from Cfd and the cancellation receipt from Faccan, keyed by the row's
 * series and number. generaDoctos writes bytes to the path chosen by existeDoctos, and this code
 * writes only files not already on disk.
 */
package com.lordavex;

import com.dradero.campos.Fecha;
import com.dradero.cfdi.ConstantCFDI;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Faccan;
import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.cfdi.ventas.LeeXMLv40;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Constant;
import com.dradero.util.GetDate;
import com.dradero.util.LecturaSecuencial;
import com.lordavex.archivar.Fref630aV33;
import com.lordavex.archivar.LeeXML;
import com.lordavex.archivar.LeeXMLv33;
import com.lordavex.fd.Facmes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Regenerar XML y PDF
 */
public class Fref678  extends ArmaPanel {
	
private Fecha wFecIni=new Fecha();
private Fecha wFecFin=new Fecha();

public Fref678() {
	setTipoDePrograma(1);
	setValidarDatos(true);
	setName("Regeneración de archivos XML y PDF");
    tabulacion(1,10);
	avanceDeLinea(1);
	agregar("Éste proceso regenera los archivos XML y PDF");
	avanceDeLinea(1);
	agregar("Seleccione el rango de fechas que desea procesar:");
	agregar("Del día",wFecIni);
	agregar("Al día",wFecFin);
}
@Override
public void inicializa(){
    wFecIni.setDato(GetDate.getDate());
    wFecFin.setDato(GetDate.getDate());
}

/**
 * These records are reused for every row, and the callback sets their key fields from the current
 * facmes row before each read.
 */
private Facmes facmes = new Facmes();
private Cfd    cfd    = new Cfd();
private Faccan faccan = new Faccan();

@Override
public void ejecutaPrograma(){
	String filtro = "facFecha>='"+wFecIni+"' AND facFecha<='"+wFecFin+"' AND facTpoDocto <> 2";
	new LecturaSecuencial(facmes,filtro,facmes.facFecha){
		@Override
		public void subLectura(){
			cfd.cfdSer.setDato(facmes.facSerie);
			cfd.cfdFol.setDato(facmes.facNumFac);
			if (cfd.leeRandom(cfd.cfdXMLv2,cfd.cfdVersion)){
				// A null or empty stored XML skips the XML write, the PDF step and the progress
				// message.
				if (cfd.cfdXMLv2.getBytes()!= null && cfd.cfdXMLv2.getBytes().length>0) {
					generaDoctos(cfd.cfdXMLv2.getBytes(),false);
					// The PDF is built only when its file is missing, so an existing XML with a
					// missing PDF still gets its PDF.
					File archivo = existeDoctos(2);
					if (archivo!=null){
						// Versions 3 and 4 have their own reader and viewer, and any other value
						// uses LeeXML and Fref630a.
						if (cfd.cfdVersion.getInt()==3){
							LeeXMLv33 leeXML = new LeeXMLv33(facmes.facLLames.getDato());
							new Fref630aV33(facmes.facLLames.getDato(),2,leeXML,1);
						} else if (cfd.cfdVersion.getInt()==4){
							LeeXMLv40 leeXML = new LeeXMLv40(facmes.facLLames.getDato());
							new Fref630aV40(facmes.facLLames.getDato(),2,leeXML,1);
						} else {
							LeeXML leeXML = new LeeXML(facmes.facLLames.getDato());
							new Fref630a(facmes.facLLames.getDato(),2,leeXML,1);
						}
					}
					setMensaje("Documento generado: "+facmes.facLLames.getDato());
				}
			};
			// The cancellation receipt is looked up independently of the Cfd read, so it is
			// written even when the invoice has no stored XML.
			faccan.fcanSer.setDato(facmes.facSerie);
			faccan.fcanFol.setDato(facmes.facNumFac);
			if (faccan.leeRandom(faccan.fcanAcuse)){
				if (faccan.fcanAcuse.getBytes()!= null && faccan.fcanAcuse.getBytes().length>0) {
					generaDoctos(faccan.fcanAcuse.getBytes(),true);
				}
			};
		}
	};
}
private void generaDoctos(byte[] contenido,boolean isCancelacion) {
	FileOutputStream fileXML;
	try {
		// tipo 1 makes existeDoctos return the _cancel.xml path, and tipo 0 the plain .xml path. A
		// null return means the file is already there and nothing is written.
		int tipo=0;
		if (isCancelacion) tipo=1;
		File archivo = existeDoctos(tipo);
		if (archivo==null) return;
		fileXML = new FileOutputStream(archivo);
		try {
			fileXML.write(contenido);
		} catch (IOException ex) {
			// A partial file would count as present and never be written again.
			fileXML.close();
			archivo.delete();
			throw ex;
		} finally {
			fileXML.close();
		}
	} catch (FileNotFoundException ex) {
		Logger.getLogger(Fref678.class.getName()).log(Level.SEVERE, null, ex);
	} catch (IOException ex) {
		Logger.getLogger(Fref678.class.getName()).log(Level.SEVERE, null, ex);
	}
}
/*
 * tipo: 0 XML, 1 acuse de cancelacion, 2 PDF.
 * Regresa null si el archivo ya existe.
 */
private File existeDoctos(int tipo){
	String strFile=ConstantCFDI.PATH_CFDIXML+"/";
	if (Init.getMultiEmpresa())
		strFile+="Empresa_"+Constant.NUM_EMPRESA+"/";
	// Files are grouped by the first seven characters of the facFecha text. For tipo 1 the name
	// becomes folder/facLLames_cancel.xml, because only tipo 2 gets .pdf.
	strFile+=facmes.facFecha.getDato().substring(0,7);
	File file = new File(strFile);
	if (!file.exists()) file.mkdirs();
	strFile+="/"+facmes.facLLames.getDato();
	if (tipo==1) strFile+="_cancel";
	if (tipo==2) strFile+=".pdf";
	else
		strFile+=".xml";
	File archivo = new File(strFile);
	if (archivo.exists()) return null;
	return archivo;
}
}
