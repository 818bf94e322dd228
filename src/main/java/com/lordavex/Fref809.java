/*
 * Edits the company's trade name, its bank details and the header logo used on documents.
 * inicializa loads company record 1 and image record 1 into the form, and choosing a file through
 * archEnc scales it into the preview field wImagenes[0]. ejecutaPrograma saves the company record,
 * pushes the name to Inicio and the window title, and writes it to a per-company .conf file. It
 * then stores the image by updating or inserting record 1. The static creaEmpresa prepares a new
 * company from a bundled archive.
 */
package com.lordavex;

import com.dradero.campos.Binario;
import com.dradero.cfdi.ConstantCFDI;
import com.dradero.fd.Empresa;
import com.dradero.fd.ImgEmp;
import com.dradero.util.ArmaPanel;
import com.dradero.util.BotonArch;
import com.dradero.util.Constant;
import com.dradero.util.CreaImagen;
import com.dradero.util.Inicio;
import com.dradero.util.Origen;
import com.dradero.util.UnZip;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Información de la empresa:
 * Logotipos para documentos;
 * Nombre comercial de la empresa
 * 
 */
public class Fref809 extends ArmaPanel {
	private ImgEmp  imgEmp = new ImgEmp();
	/**
	 * The header image is scaled to 720 by 170, which is also the preview's preferred size and
	 * matches the sizes recommended on screen.
	 */
	private int     encAncho = 720,encAlto = 170;
	private int     pieAncho = 720,pieAlto = 160;
	/**
	 * occurs(2) yields two image fields, and index 0 holds the header preview.
	 */
	private Binario wImagenes[] = new Binario().occurs(2);
	private Empresa empresa = new Empresa();
	
public Fref809() {
	setName("Datos de la empresa");
        setTipoDePrograma(1);
        avanceDeLinea(1);
        tabulacion(1);
	agregar("Nombre comercial: (No es dato fiscal)");
	agregar(empresa.empNom);
        avanceDeLinea(1);
	// archEnc is declared further down, but as an instance field initializer it is already set
	// before this constructor body runs.
	agregar(archEnc);

	wImagenes[0].setEnabled(false);
	wImagenes[0].getComponent().setPreferredSize(new Dimension(encAncho, encAlto));
        agregar("Alto recomendado: 170 px");
        agregar("Ancho recomendado: menor o igual a 720 px");
        agregar("Vista previa");
	agregar(wImagenes[0]);
        avanceDeLinea(1);
	agregar("Datos bancarios para imprimir en las cotizaciones");
        agregar(empresa.empBanco);
}
@Override
public void inicializa(){
	empresa.empNum.setDato(1);
	empresa.leeRandom();
	imgEmp.imgNum.setDato(1);
	IniciaImg(0);
}
@Override
public void ejecutaPrograma(){
	// inicializa set the key to 1, so this rewrites company record 1.
	empresa.regraba();
	Inicio.EMPRESA = empresa.empNom.getDato();
	Inicio.getContainer().setTitle(empresa.empNom.getDato());
	creaNombre(empresa.empNom.getDato());
	
	imgEmp.imgNum.setDato(1);grabaImg(0);
}

public void IniciaImg(int wInd){
	if (imgEmp.leeRandom()){
		wImagenes[wInd].setDato(imgEmp.imgImg);
	}else{
		wImagenes[wInd].inicializa();
	}
}

public void grabaImg(int wInd){
	// Updates the image when a record exists for the current imgNum and inserts it otherwise. The
	// message appears only when the write reports success.
	if (imgEmp.leeRandom()){
		imgEmp.imgImg.setDato(wImagenes[wInd]);
		if (imgEmp.regraba())
			JOptionPane.showMessageDialog(Inicio.getContainer(), "Datos guardados","Mensaje", JOptionPane.WARNING_MESSAGE);
	}else{		
		imgEmp.imgImg.setDato(wImagenes[wInd]);
		if (imgEmp.insert())
			JOptionPane.showMessageDialog(Inicio.getContainer(), "Datos guardados","Mensaje", JOptionPane.WARNING_MESSAGE);
	}
}

private BotonArch archEnc = new BotonArch("Seleccione la imagen para el encabezado de factura","Archivo de imagen","jpg","bmp") {
	@Override
	public void ejecuta(File file) {
		creaImg(file,encAncho,encAlto,0);
	}

	@Override
	public String localConfigParam(){ return Constant.PATH_LOGOTIPO;}
};
		
public void creaImg(File file, int intAncho, int intAlto, int contImg) {
	// An empty path does nothing. 16777215 is 2^24 − 1 bytes, so a file of exactly 16777216 bytes
	// is already rejected.
	if (!file.getPath().equals("")) {
		if (file.length()>16777215){//imagen mayor de 16MB
			JOptionPane.showMessageDialog(Inicio.getContainer(), "Imagen demasiado grande\n    No será grabada", "Mensaje", JOptionPane.WARNING_MESSAGE);
		} else {
			CreaImagen creaImagen = new CreaImagen();
			BufferedImage image = creaImagen.creaFromFile(intAncho, intAlto, file.getPath());
			// A null image leaves the previous preview in place and shows CreaImagen's error text.
			if (image!=null)
				wImagenes[contImg].setDato(image);
			else{
				Inicio.mensajeAlert(creaImagen.getMensajeErr());
			}
		}
	}
}
static void creaEmpresa(){
	InputStream inputStream = Fref809.class.getResourceAsStream("/com/lordavex/install/datos.zip");
    new UnZip(inputStream,Origen.DB);
	File file; 
	if (Init.getMultiEmpresa())
		file = new File(ConstantCFDI.PATH_CFDIXML+"/Empresa_"+Constant.NUM_EMPRESA);
	else
		file = new File(ConstantCFDI.PATH_CFDIXML);
	// mkdir creates only the last folder, so in multi-company mode the base CFDI folder must
	// already exist. A failed mkdir is not reported.
	file.mkdir();
        creaNombre("Empresa creada");
}
static void creaNombre(String nombre){
	FileWriter escribir=null;
	try {
		// The path is relative to the working directory, and each call replaces the file, so it
		// holds only the latest name.
		escribir = new FileWriter("datos/nomCia"+Constant.NUM_EMPRESA+".conf");
		escribir.write(nombre);
	} catch(IOException ex) {
		Logger.getLogger(Fref809.class.getName()).log(Level.SEVERE, null, ex);
	} finally {
		try {
			if (escribir!=null) escribir.close();
		} catch(IOException ex) {
			Logger.getLogger(Fref809.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
}
