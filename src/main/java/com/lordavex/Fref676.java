/*
 * Opens the CFDI XML folder in the desktop file browser when constructed, using the current
 * company's Empresa_ subfolder in multi-company mode. Failures to open it are logged.
 */
package com.lordavex;

import com.dradero.cfdi.ConstantCFDI;
import com.dradero.util.Constant;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Fref676 {
public Fref676(){
	File file;
	if (Init.getMultiEmpresa())
		file = new File(ConstantCFDI.PATH_CFDIXML+"/Empresa_"+Constant.NUM_EMPRESA);
	else
		file = new File(ConstantCFDI.PATH_CFDIXML);
	try {
		Desktop.getDesktop().browse(file.toURI());
	} catch(IOException ex) {
		Logger.getLogger(Fref676.class.getName()).log(Level.SEVERE, null, ex);
	}
}

}
