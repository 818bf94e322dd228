/*
 * Two CampoXML fields, Importe built with an extra argument 2; poneNombres runs after both are
 * initialized.
 */
package com.dradero.cfdi;

public class Retencion extends AbstractTxt{
    public Retencion() {
        poneNombres();
    }
    public CampoXML Impuesto = new CampoXML(true);
    public CampoXML Importe = new CampoXML(false,2);
}
