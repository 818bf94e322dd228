package com.lordavex.update;

import com.dradero.fd.ImgEmp;
import com.dradero.util.Constant;
import com.dradero.util.CreaImagen;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Pasa el logo de la empresa del archivo a la tabla de imágenes
 */
public class Update2_15 {

	/**
	 * Stores the logo in image record 1; the file is deleted only after a successful write.
	 */
	public Update2_15() {
		ImgEmp imgEmp = new ImgEmp();
		imgEmp.imgNum.setDato(1);
		
		CreaImagen creaImagen = new CreaImagen();
		//BUSCAR EL ARCHIVO
		String strFile = "./datos/logoEmp" + Constant.NUM_EMPRESA + ".jpg";
		File file = new File(strFile);
		BufferedImage image;
		if(file.exists()){
			if(imgEmp.leeRandom()){//Existe el dato
				// An existing record is overwritten only when imgImg is already initialized;
				// otherwise nothing is written and the file stays.
				if(imgEmp.imgImg.isInicializado()){
					image = creaImagen.creaFromFile(720, 170, strFile);
					if(image != null){
						imgEmp.imgImg.setDato(image);
						if(imgEmp.regraba()){
							//Borrar el archivo
							file.delete();
						}
					}
				}
			}else{//No existe
				image = creaImagen.creaFromFile(720, 170, strFile);
				if(image != null){
					imgEmp.imgImg.setDato(image);
					if(imgEmp.insert())
						//Borrar el archivo
						file.delete();
				}
			}
		}else{//Usar la predeterminada
			// Without a company file, the bundled default logo is stored at the same 720x170 size.
			image = creaImagen.creaFromResource(720, 170, "/com/lordavex/install/logoDradero.jpg");
			if(image != null){
				if(imgEmp.leeRandom()){//Existe el dato
					if(imgEmp.imgImg.isInicializado()){
						imgEmp.imgImg.setDato(image);
						imgEmp.regraba();
					}
				}else{//No existe
					imgEmp.imgImg.setDato(image);
					imgEmp.insert();
				}
			}
		}
		// The old bitmap is removed whichever branch ran.
		file = new File("./logoDradero.bmp");
		if(file.exists())
			file.delete();
		
	}
	
}
