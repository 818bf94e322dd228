package com.dradero.registro;

import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.Constant;

/**
 * Texto del pie de la ventana principal: número de empresa y RFC y razón social del registro
 * fiscal 1, o el aviso de registrar los datos fiscales cuando aún no hay RFC.
 */
public class Registro03 {

    public String getMensaje() {
        Fiscales fiscales = new Fiscales();
        fiscales.fisNum.setDato(1);
        String mensaje;
        if (fiscales.leeRandom(fiscales.fisReg, fiscales.fisNom) && !fiscales.fisReg.getDato().equals("")) {
            mensaje = fiscales.fisReg.getDato() + "  " + fiscales.fisNom.getDato();
        } else {
            mensaje = "Registre sus datos fiscales";
        }
        // NUM_EMPRESA queda vacío mientras sólo hay una empresa.
        if (!Constant.NUM_EMPRESA.equals("")) {
            mensaje = "Empresa " + Constant.NUM_EMPRESA + "  " + mensaje;
        }
        return mensaje;
    }
}
