/*
 * Holds five CampoXML fields; the constructor body calls poneNombres only after all field
 * initializers have run.
 */
package com.dradero.cfdi;

public class Impuesto extends AbstractTxt{
    public Impuesto() {
        poneNombres();
    }
    public CampoXML Base = new CampoXML(true);
    public CampoXML Impuesto = new CampoXML(true);
    public CampoXML TipoFactor = new CampoXML(true);
    public CampoXML TasaOCuota = new CampoXML(false);
    public CampoXML Importe = new CampoXML(false);
}
