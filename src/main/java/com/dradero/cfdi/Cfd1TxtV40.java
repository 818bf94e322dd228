package com.dradero.cfdi;

/**
 * Esta clase es el layout de como van los campos de cada concepto de la factura
 */
public class Cfd1TxtV40 extends AbstractTxt {    
    public CampoXML ClaveProdServ=new CampoXML(true);
    public CampoXML NoIdentificacion=new CampoXML(false);
    public CampoXML Cantidad=new CampoXML(true);
    public CampoXML ClaveUnidad=new CampoXML(true);
    public CampoXML Unidad=new CampoXML(false);
    public CampoXML Descripcion=new CampoXML(true);
    /**
     * No fixed decimals, so a payment receipt's "0" stays "0".
     */
    public CampoXML ValorUnitario=new CampoXML(true);
    public CampoXML Importe=new CampoXML(true);
    public CampoXML Descuento=new CampoXML(false);
    public CampoXML ObjetoImp=new CampoXML(true);
    
    public Traslado traslado=new Traslado();
    public Impuesto retenidoIVA=new Impuesto();
    public Impuesto retenidoISR=new Impuesto();
    
    /**
     * Numero of the CuentaPredial; it stays empty when the line has no predial account.
     */
    public CampoXML Numero=new CampoXML(false);
    
    public Cfd1TxtV40(){
        poneNombres();
    }
}
