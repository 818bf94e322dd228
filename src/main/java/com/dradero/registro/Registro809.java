/*
 * Lets the user pick a JPG or BMP header image, previews it, and saves it as record 1 of ImgEmp,
 * rewriting the row when it exists and inserting it otherwise.
 */
package com.dradero.registro;

import com.dradero.campos.Binario;
import com.dradero.fd.ImgEmp;
import com.dradero.util.ArmaPanel;
import com.dradero.util.BotonArch;
import com.dradero.util.Constant;
import com.dradero.util.CreaImagen;
import com.dradero.util.Inicio;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Logotipo de factura desde la barra: la misma imagen de encabezado (registro 1 de ImgEmp) que
 * Fref809 captura con los datos de la empresa.
 */
public class Registro809 extends ArmaPanel {

    private ImgEmp imgEmp = new ImgEmp();
    private Binario wImagen = new Binario();

    private BotonArch archEnc = new BotonArch("Seleccione la imagen para el encabezado de factura", "Archivo de imagen", "jpg", "bmp") {
        @Override
        public void ejecuta(File file) {
            CreaImagen creaImagen = new CreaImagen();
            // The image is built for the 720 by 170 preview size. On null the preview keeps its
            // previous image and CreaImagen's message is shown.
            BufferedImage image = creaImagen.creaFromFile(720, 170, file.getPath());
            if (image != null) {
                wImagen.setDato(image);
            } else {
                Inicio.mensajeAlert(creaImagen.getMensajeErr());
            }
        }

        @Override
        public String localConfigParam() {
            return Constant.PATH_LOGOTIPO;
        }
    };

    public Registro809() {
        setName("Logotipo de factura");
        setTipoDePrograma(1);
        tabulacion(1);
        avanceDeLinea(1);
        agregar(archEnc);
        wImagen.setPreferredSize(720, 170);
        agregar("Alto recomendado: 170 px");
        agregar("Ancho recomendado: menor o igual a 720 px");
        agregar("Vista previa");
        agregar(wImagen);
    }

    @Override
    public void inicializa() {
        imgEmp.imgNum.setDato(1);
        // Without a stored record, the preview is reset to empty.
        if (imgEmp.leeRandom()) {
            wImagen.setDato(imgEmp.imgImg);
        } else {
            wImagen.inicializa();
        }
    }

    @Override
    public void ejecutaPrograma() {
        imgEmp.imgNum.setDato(1);
        // The read comes before setDato, so the picked image is not replaced by the stored one;
        // its result picks regraba or insert.
        boolean existe = imgEmp.leeRandom();
        imgEmp.imgImg.setDato(wImagen);
        // The message appears only when the write reports success.
        if (existe ? imgEmp.regraba() : imgEmp.insert()) {
            Inicio.mensajeAlert("Datos guardados");
        }
    }
}
