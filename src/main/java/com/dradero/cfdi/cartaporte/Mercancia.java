/*
 * Holds one goods entry of the carta porte as public CampoXML fields, filled by
 * LeeXMLCartaPorteV3; the constructor calls the inherited poneNombres.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

public class Mercancia extends AbstractTxt {
    public CampoXML BienesTransp = new CampoXML(true);
    public CampoXML Descripcion = new CampoXML(true);
    public CampoXML Cantidad = new CampoXML(true);
    public CampoXML ClaveUnidad = new CampoXML(true);
    public CampoXML Unidad = new CampoXML(false);
    public CampoXML PesoEnKg = new CampoXML(true);

    public Mercancia() {
        poneNombres();
    }

}
