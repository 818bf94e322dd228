/*
 * Same five CampoXML fields as Impuesto, but Base and Importe take an extra argument 2;
 * poneNombres runs after every field initializer.
 */
package com.dradero.cfdi;

public class Traslado extends AbstractTxt{
    public Traslado() {
        poneNombres();
    }
    public CampoXML Base = new CampoXML(true,2);
    public CampoXML Impuesto = new CampoXML(true);
    public CampoXML TipoFactor = new CampoXML(true);
    public CampoXML TasaOCuota = new CampoXML(false);
    public CampoXML Importe = new CampoXML(false,2);
    
}
