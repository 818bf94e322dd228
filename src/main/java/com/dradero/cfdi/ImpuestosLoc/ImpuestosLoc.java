/*
 * Holds one local retention's tax name, rate and amount as CampoXML fields; the constructor calls
 * poneNombres.
 */
package com.dradero.cfdi.ImpuestosLoc;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

public class ImpuestosLoc extends AbstractTxt {
    public CampoXML ImpLocRetenido = new CampoXML(true);
    public CampoXML TasadeRetencion = new CampoXML(true);
    public CampoXML Importe = new CampoXML(true);

    public ImpuestosLoc() {
        poneNombres();
    }


}
