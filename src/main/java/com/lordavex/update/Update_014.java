/*
 * Adjusts the conPagDes column through alterCampo and adds the empBanco column through creaCampo,
 * both driven by fields of fresh ConPag and Empresa records.
 */
package com.lordavex.update;

import com.dradero.fd.Empresa;
import com.dradero.util.InstallTablas;
import com.lordavex.fd.ConPag;

/**
 * Ajusta campo conPagDes
 * agregar campo empBanco
 */
public class Update_014 {
    
    public Update_014() {
        ConPag regConPag = new ConPag();
        Empresa regEmp   = new Empresa();
        
        InstallTablas convierte = new InstallTablas();
        convierte.alterCampo(regConPag.conPagDes);
        convierte.creaCampo(regEmp.empBanco);        
        
    }
}
