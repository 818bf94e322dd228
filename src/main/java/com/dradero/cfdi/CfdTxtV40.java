/*
 * Holds the header of a CFDI 4.0 voucher, with one public CampoXML for each attribute plus the tax
 * groups and the relation group. CfdiInitV40 fills these fields and passes the object to
 * CreaComprobanteV40. Beyond what CampoXML and AbstractTxt supply, the fields hold data only.
 */
package com.dradero.cfdi;

import com.dradero.cfdi.ImpuestosLoc.ImpuestosLoc;

import java.util.ArrayList;

/**
 * Esta clase es el layout de como van los campos a la factura
 */
public class CfdTxtV40 extends AbstractTxt {    
    public CampoXML Version=new CampoXML(true);
    public CampoXML Serie=new CampoXML(false);
    public CampoXML Folio=new CampoXML(false);
    public CampoXML Fecha=new CampoXML(true);
    public CampoXML Sello=new CampoXML(true);
    public CampoXML FormaPago=new CampoXML(false);
    public CampoXML NoCertificado=new CampoXML(true);
    public CampoXML Certificado=new CampoXML(true);
    public CampoXML CondicionesDePago=new CampoXML(false);
    /**
     * SubTotal, Descuento, Total and the two tax totals take a second argument of 2. For payment
     * and transport vouchers, CfdiInitV40 later sets SubTotal.decimales and Total.decimales back
     * to 0.
     */
    public CampoXML SubTotal=new CampoXML(true,2);
    public CampoXML Descuento=new CampoXML(false,2);
    public CampoXML TipoCambio=new CampoXML(false);
    public CampoXML Moneda=new CampoXML(true);
    public CampoXML Total=new CampoXML(true,2);
    public CampoXML TipoDeComprobante=new CampoXML(true);
    public CampoXML Exportacion=new CampoXML(true);
    public CampoXML MetodoPago=new CampoXML(false);
    public CampoXML LugarExpedicion=new CampoXML(true);
    public CampoXML Rfc=new CampoXML(true);
    public CampoXML Nombre=new CampoXML(false);
    public CampoXML RegimenFiscal=new CampoXML(true);
    public CampoXML rRFC=new CampoXML(true);
    public CampoXML rNombre=new CampoXML(false);
    public CampoXML DomicilioFiscalReceptor=new CampoXML(true);
    public CampoXML ResidenciaFiscal=new CampoXML(true);
    public CampoXML NumRegIdTrib=new CampoXML(true);
    public CampoXML RegimenFiscalReceptor=new CampoXML(true);
    public CampoXML UsoCFDI=new CampoXML(true);
    
    public CampoXML TotalImpuestosRetenidos=new CampoXML(false,2);
    public CampoXML TotalImpuestosTrasladados=new CampoXML(false,2);
    

    public CampoXML TipoRelacion=new CampoXML(false);
    /**
     * CfdiInitV40 adds at most one UUID here, and always sets TipoRelacion along with it.
     */
    public ArrayList<CampoXML> UUIDS=new ArrayList<CampoXML>();

    /**
     * The builder uses these groups for the zero rate, the 16% rate and exempt amounts. Each is
     * filled only when its summed base is positive.
     */
    public Traslado traslado0=new Traslado();
    public Traslado traslado=new Traslado();
    public Traslado trasladoE=new Traslado();
    
    public Retencion retencionIVA=new Retencion();
    public Retencion retencionISR=new Retencion();
        
    
    public ImpuestosLoc impuestosLoc_complemento;
    
    public CfdTxtV40(){
        poneNombres();
        // These calls come after poneNombres, so the receiver fields get the same attribute names
        // as the emitter's Rfc and Nombre.
        this.rRFC.setName("Rfc");
        this.rNombre.setName("Nombre");
    }
}
