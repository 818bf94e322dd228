/*
 * Builds, saves and uploads a CFDI 4.0 voucher for one stored invoice, all inside the constructor.
 * leeDatos reads the certificate, invoice and fiscal records and fills the CfdTxtV40 header by
 * voucher type. It then reads the client and calls llenaDetalle, which turns each RegFacmes1 into
 * a Cfd1TxtV40 line. While doing so, llenaDetalle sums tax bases, VAT and retentions into shared
 * Numero fields, and leeDatos reads those sums afterwards to build the header tax groups.
 * CreaComprobanteV40 then produces the XML, which is stored with its status in the Cfd record and
 * sent to the server.
 */
package com.dradero.cfdi;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.cfdi.ImpuestosLoc.ImpuestoLocal;
import com.dradero.cfdi.cartaporte.CartaPorteComplementoV3;
import com.dradero.cfdi.fd.Certifi;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.ventas.PagosComplementoV40;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.util.Inicio;
import com.dradero.util.DraderoClient;
import com.dradero.util.RegFacmes1;
import com.lordavex.ConstantLordavex;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.io.IOException;
import java.util.ArrayList;

public class CfdiInitV40 {   
    private Cfd cfd;
    public Clientes clientes=new Clientes();
    private Fiscales fiscales=new Fiscales();
    private Certifi certifi =new Certifi ();
    private CfdTxtV40 cfdTxt = new CfdTxtV40();
    private ArrayList<Cfd1TxtV40> detalle;
    
    private CreaComprobanteV40 comprobante;
    /**
     * These Numero fields are reusable buffers, and each format string sets how many decimals a
     * value keeps: four for the running amounts, two for header amounts and three for quantities.
     */
    private Numero importeDesc=new Numero("#########0.0000");
    private Numero importeTmp=new Numero("#########0.00");    
    private Numero cantidadTmp=new Numero("#########0.000");
    private Numero wIva=new Numero("0.000000");
    
    /**
     * Holds the result of CreaComprobanteV40.init(). Any nonzero value is reported as an error.
     */
    public int status;
    
    private Facmes facmes;
    private Numero wfactorIVA;
    private Numero wfactorISR;
    
    private ArrayList<ImpuestoLocal> impuestoLocals;
    
    
    
    public CfdiInitV40 (Facmes facmes,
            ArrayList<RegFacmes1> regFacmes1s,
            String tipoCambio,
            String conPag,
            IComplementoV40 iComplemento,
            String uuidRelacionada,
            ArrayList<ImpuestoLocal> impuestoLocals,
            Numero wfactorIVA,
            Numero wfactorISR
            ){
        this.facmes=facmes;
        this.wfactorIVA=wfactorIVA;
        this.wfactorISR=wfactorISR;
        this.impuestoLocals=impuestoLocals;
        
        // importeIva has no initializer, so without this line llenaDetalle would fail with a
        // NullPointerException at importeIva.inicializa(). The two retention sums are switched to
        // four-decimal formats here, before leeDatos accumulates into them.
        this.importeIva=new Numero("#########0.0000");
        retencion1_4=new Numero("#########0.0000");
        retencion2_4=new Numero("#########0.0000");
        leeDatos(facmes,conPag,regFacmes1s,iComplemento,uuidRelacionada);
        cfdTxt.TipoCambio.setDato(tipoCambio);
        
        // creaInit runs after leeDatos, so any per-line creaInitDetalle calls made inside
        // llenaDetalle have already happened.
        if(iComplemento!=null){
            iComplemento.creaInit();
        }
        

        comprobante =new CreaComprobanteV40(cfdTxt,detalle,this.certifi,iComplemento);
        status=comprobante.init();
        // The XML, the status code and version 4 are written to the Cfd record whatever the status
        // is, so a failed build is saved too.
        cfd.cfdXMLv2.setDato(comprobante.comprobanteXML.bytes1);
        cfd.cfdCode.setDato(status);
        cfd.cfdVersion.setDato(4);
        cfd.regraba();
        DraderoClient client = new DraderoClient();
        // A failed upload is only reported. The constructor goes on, and the status check below
        // still runs.
        try {
            client.enviarFacturaXML(facmes.facLLames.getDato(), comprobante.comprobanteXML.bytes1);
        } catch (IOException e) {
            Inicio.mensajeError("No se pudo enviar la copia del XML al servidor:\n"+e.getMessage());
        } 
        
        
        if(status!=0){
            Inicio.mensajeError("Error:"+status+" "+comprobante.mensajeErr);
        }
        
    }
    
    /**
     * Holds the discount percentage as a fraction; for example, a discount of 10 becomes 0.1000.
     */
    private Numero factorDesc=new Numero("000.0000");
    /**
     * Works only in this order: read the records, fill the header, read the client, fill the
     * receiver, build the lines, and last set the header tax totals from the sums the lines left
     * behind. uuidRelacionada must not be null, because it is compared with equals; an empty
     * string means no related voucher.
     */
    private void leeDatos(Facmes facmes, String conPag, ArrayList<RegFacmes1> regFacmes1s, IComplementoV40 iComplemento, String uuidRelacionada){
        
        cfd=new Cfd();
        // The certificate and fiscal data both come from record number 1. The Cfd record is looked
        // up by the invoice key.
        certifi.cerNum.setDato(1);
        certifi.leeRandom();
        cfd.cfdLLa.setDato(facmes.facLLames);
        cfd.leeRandom();
        fiscales.fisNum.setDato(1);
        fiscales.leeRandom();
        
        cfdTxt.Version.setDato("4.0");
        
        cfdTxt.Serie.setDato(facmes.facSerie);
        cfdTxt.Folio.setDato(facmes.facNumFac);
        
        
        cfdTxt.Exportacion.setDato("01");
        
        // The date and time are joined with "T" to form the single Fecha value.
        cfdTxt.Fecha.setDato(facmes.facFecha+"T"+facmes.facHora);
        cfdTxt.NoCertificado.setDato(certifi.cerCerti);
        
        // Payment vouchers get type P, currency XXX, and SubTotal and Total of "0" with zero
        // decimals. A related UUID gets relation 04.
        if(iComplemento!=null && iComplemento instanceof PagosComplementoV40){//PAGOS
            cfdTxt.TipoDeComprobante.setDato("P");
            cfdTxt.Moneda.setDato("XXX");
            
            cfdTxt.SubTotal.decimales=0;
            cfdTxt.SubTotal.setDato("0");
            cfdTxt.Total.decimales=0;
            cfdTxt.Total.setDato("0");
            
            if(!uuidRelacionada.equals("")){
                cfdTxt.TipoRelacion.setDato("04");
                CampoXML UUID=new CampoXML(false);
                UUID.setDato(uuidRelacionada);
                cfdTxt.UUIDS.add(UUID);
            }
            
        }else  if(iComplemento!=null && iComplemento instanceof CartaPorteComplementoV3){//CARTAPORTE
            cfdTxt.TipoDeComprobante.setDato("T");
            cfdTxt.Moneda.setDato("XXX");
            
            cfdTxt.SubTotal.decimales=0;
            cfdTxt.Total.decimales=0;
            
            cfdTxt.SubTotal.setDato("0");
            cfdTxt.Total.setDato("0");
            
        }else{
            //Normal
            
            cfdTxt.SubTotal.setDato(facmes.facImpBto);
            cfdTxt.Total.setDato(facmes.facImpFac);
            
            // An empty invoice currency falls back to MXN.
            if(facmes.facMoneda.getDato().equals("")){
                cfdTxt.Moneda.setDato("MXN");
            }else{
                cfdTxt.Moneda.setDato(facmes.facMoneda);
            }
            
            // The payment form passes through an Entero with pattern "00". A code of 99 selects
            // PPD and copies conPag into CondicionesDePago; any other code selects PUE.
            Entero entero=new Entero("00");
            entero.setDato(facmes.facMetPag);
            cfdTxt.FormaPago.setDato(entero);
            
            if(entero.getInt()==99){
              cfdTxt.MetodoPago.setDato("PPD");
              cfdTxt.CondicionesDePago.setDato(conPag);
            }else{ 
              cfdTxt.MetodoPago.setDato("PUE"); 
            }
            
            if(!uuidRelacionada.equals("")){
               // A credit note gets relation 01; every other type gets 04.
               if(facmes.facTpoDocto.getInt()==Facmes.DOCTO_NOTA_CRE){
                  cfdTxt.TipoRelacion.setDato("01");
               }else{
                   cfdTxt.TipoRelacion.setDato("04");
               }
               
               CampoXML UUID=new CampoXML(false);
               UUID.setDato(uuidRelacionada);
               cfdTxt.UUIDS.add(UUID);
            }
            
            
            // This check runs after the PPD choice above, so a credit note always ends with PUE,
            // even when the payment form is 99.
            if(facmes.facTpoDocto.getInt()==Facmes.DOCTO_NOTA_CRE){
                cfdTxt.TipoDeComprobante.setDato("E");
                cfdTxt.MetodoPago.setDato("PUE"); 
            }else{
                cfdTxt.TipoDeComprobante.setDato("I");
            }
                
        }
        
        cfdTxt.LugarExpedicion.setDato(fiscales.fisCP);
        cfdTxt.Rfc.setDato(fiscales.fisReg);
        cfdTxt.Nombre.setDato(fiscales.fisNom);
        cfdTxt.RegimenFiscal.setDato(fiscales.fisRegFis);
                
        clientes.cliNum.setDato(facmes.facNumCte);
        clientes.leeRandom();
        
        
        
        // On a transport voucher the receiver RFC repeats the emitter RFC.
        if(iComplemento!=null && iComplemento instanceof CartaPorteComplementoV3){
          cfdTxt.rRFC.setDato(fiscales.fisReg); //CARTA PORTE MISMO RFC EMISOR Y RECEPTOR
        }else{
          cfdTxt.rRFC.setDato(clientes.cliReg);
        }
        
        
        // Type T is set only in the transport branch. The receiver's name, postal code and regime
        // are therefore copied from the emitter.
        if(cfdTxt.TipoDeComprobante.getDato().equals("T")){
            cfdTxt.rNombre.setDato(fiscales.fisNom);
            
            cfdTxt.DomicilioFiscalReceptor.setDato(fiscales.fisCP);
            cfdTxt.RegimenFiscalReceptor.setDato(fiscales.fisRegFis);
        }else{
             cfdTxt.rNombre.setDato(clientes.cliNom);

            // Definir DomicilioFiscalReceptor según el RFC del receptor
            if (cfdTxt.rRFC.getDato().equals("XEXX010101000")) {
                cfdTxt.DomicilioFiscalReceptor.setDato(cfdTxt.LugarExpedicion);
                cfdTxt.ResidenciaFiscal.setDato(clientes.cliReci);
                cfdTxt.NumRegIdTrib.setDato(clientes.cliIdTrib);
            } else if (cfdTxt.rRFC.getDato().equals("XAXX010101000")) {
                cfdTxt.DomicilioFiscalReceptor.setDato(cfdTxt.LugarExpedicion);
            
            } else {
                cfdTxt.DomicilioFiscalReceptor.setDato(clientes.cliCod);
            }

            cfdTxt.RegimenFiscalReceptor.setDato(clientes.cliRegimen);
        }
        
        
        cfdTxt.UsoCFDI.setDato(facmes.facUso);
        
        
        detalle = new ArrayList<Cfd1TxtV40>();
        
        // Must run before the tax blocks below, because it fills baseTot, importeIva, baseTotCero,
        // baseTotExento and both retention sums.
        llenaDetalle(regFacmes1s,iComplemento,facmes.facDescto);

        
        
        // The header decides whether a 16% group exists at all, but its base and amount come from
        // the line sums. For example, line bases of 100.0000 and 50.0000 give baseTot 150.0000 and
        // importeIva 24.0000, which is written as 24.00.
        if(facmes.facImpIva.mayorQue(0)){
            cfdTxt.traslado.Impuesto.setDato("002");
            cfdTxt.traslado.Base.setDato(this.baseTot);
            cfdTxt.traslado.TipoFactor.setDato("Tasa");
            
            importeTmp.setDato(importeIva);
            cfdTxt.traslado.Importe.setDato(importeTmp);
            cfdTxt.traslado.TasaOCuota.setDato("0.160000");
            
            cfdTxt.TotalImpuestosTrasladados.setDato(importeTmp);
        }
        
        
        if(baseTotCero.mayorQue(0)){
            cfdTxt.traslado0.Impuesto.setDato("002");
            cfdTxt.traslado0.Base.setDato(baseTotCero);
            cfdTxt.traslado0.TipoFactor.setDato("Tasa");
            
            cfdTxt.traslado0.Importe.setDato("0.00");
            cfdTxt.traslado0.TasaOCuota.setDato("0.000000");
            
            // Sets "0.00" only when no 16% total was written, so a real VAT total is never
            // overwritten.
            if(cfdTxt.TotalImpuestosTrasladados.getDato().equals("")){
                cfdTxt.TotalImpuestosTrasladados.setDato("0.00");
            }
            
         }
        
        // An exempt group carries no rate and no amount, and it leaves TotalImpuestosTrasladados
        // untouched.
        if(baseTotExento.mayorQue(0)){
            cfdTxt.trasladoE.Impuesto.setDato("002");
            cfdTxt.trasladoE.Base.setDato(baseTotExento);
            cfdTxt.trasladoE.TipoFactor.setDato("Exento");
        }
        
        if(facmes.facIvaRet.mayorQue(0) || facmes.facIsrRet.mayorQue(0)){
        
            importeTmp.setDato(facmes.facIvaRet);
            // The retained total comes from the header amounts, for example 10.67 + 10.00 = 20.67.
            // Each group's Importe, however, uses the sum built from the lines.
            importeTmp.setDato(importeTmp.add(facmes.facIsrRet));
            cfdTxt.TotalImpuestosRetenidos.setDato(importeTmp);
            
            if(facmes.facIvaRet.mayorQue(0)){        
                cfdTxt.retencionIVA.Impuesto.setDato("002");
                cfdTxt.retencionIVA.Importe.setDato(this.retencion1_4);
            }

            if(facmes.facIsrRet.mayorQue(0)){
                cfdTxt.retencionISR.Impuesto.setDato("001");
                cfdTxt.retencionISR.Importe.setDato(this.retencion2_4);
            }
            
        }
        
        
        
    }
        
    /**
     * One lookup record is reused for every line, with its key reset for each line.
     */
    private CatUnid catUnid = new CatUnid();

    /**
     * The running sums and bases below are reset at the start of llenaDetalle, so each build
     * starts from zero.
     */
    private Numero importeIva;
    private Numero retencion1_4=new Numero("#########0.00");
    private Numero retencion2_4=new Numero("#########0.00");

    private Numero importeTmp4=new Numero("#########0.0000");
    private Numero importeDet4=new Numero("#########0.0000");
    private Numero baseTotCero=new Numero("#########0.0000");
    private Numero baseTot=new Numero("#########0.0000");
    private Numero baseTotExento=new Numero("#########0.0000");
    
    
    /**
     * Walks the lines in order and appends one Cfd1TxtV40 for each line it accepts. importeDet4
     * carries each line's amount, first the gross amount, then after the discount and local taxes,
     * and that value is the base used for every tax on the line.
     */
    private void llenaDetalle(ArrayList<RegFacmes1> regFacmes1s, IComplementoV40 iComplemento, Numero descu){
        // For example, descu 10 gives factorDesc 0.1000.
        factorDesc.setDato(descu.divide(100));
        importeDesc.setDato(0);
        
        baseTotCero.inicializa();
        importeDet4.inicializa();
        
        importeIva.inicializa();
        retencion1_4.inicializa();
        retencion2_4.inicializa();
        baseTot.inicializa();
        baseTotExento.inicializa();
        
        for(int ind=0;ind<regFacmes1s.size();ind++){
            RegFacmes1 regFacmes1=regFacmes1s.get(ind);
            cantidadTmp.setDato(regFacmes1.cantidad);
            importeTmp4.setDato(regFacmes1.precioCapturado);
            
            // When the titles flag is on, a line whose quantity or price is not positive is
            // skipped, except on P and T vouchers.
            if(!ConstantLordavex.getUSA_TITULOS_EN_CONCEPTOS().getValor() || (cantidadTmp.mayorQue(0) && importeTmp4.mayorQue(0)) || cfdTxt.TipoDeComprobante.getDato().equals("P") || cfdTxt.TipoDeComprobante.getDato().equals("T") ){
                Cfd1TxtV40 cfd1 = new Cfd1TxtV40();
                cfd1.Descripcion.setDato(regFacmes1.descripcion);
                cfd1.NoIdentificacion.setDato(regFacmes1.clave);

                catUnid.catUUni.setDato(regFacmes1.unidad);
                
                // v4.0: Objeto de Impuesto
                cfd1.ObjetoImp.setDato("02"); // Sí objeto de impuesto
                
                if(cfdTxt.TipoDeComprobante.getDato().equals("E")){
                  cfd1.ClaveProdServ.setDato("84111506");
                  cfd1.ClaveUnidad.setDato("ACT");
                  cfd1.Unidad.setDato("Actividad");
                }else if(cfdTxt.TipoDeComprobante.getDato().equals("P")){
                  cfd1.ClaveUnidad.setDato("ACT");
                  cfd1.ObjetoImp.setDato("01");
                  cfd1.ClaveProdServ.setDato("84111506");
                }else{
                  // An empty cveSAT is replaced on the caller's RegFacmes1 object itself, not on a
                  // copy.
                  if(regFacmes1.cveSAT.equals("")){
                      regFacmes1.cveSAT="01010101";
                  }

                  cfd1.ClaveProdServ.setDato(regFacmes1.cveSAT);

                  // When the unit lookup fails, or when either field reports isInicializado, the
                  // unit is set to H87 and PIEZA.
                  if(!catUnid.leeRandom()){
                    catUnid.catUSAT.setDato("H87");
                    catUnid.catUDes.setDato("PIEZA");
                  }
                  if(catUnid.catUSAT.isInicializado() || catUnid.catUDes.isInicializado()){
                      catUnid.catUSAT.setDato("H87");
                      catUnid.catUDes.setDato("PIEZA");
                  }
                  String tmpUni=catUnid.catUDes.getDato();
                  // The unit description is cut to 20 characters; a 25-character description keeps
                  // its first 20.
                  if(tmpUni.length()>20){
                      tmpUni=tmpUni.substring(0,20);
                  }
                  cfd1.ClaveUnidad.setDato(catUnid.catUSAT);
                  cfd1.Unidad.setDato(tmpUni);
                }
                
                if(cfdTxt.TipoDeComprobante.getDato().equals("T")){
                   cfd1.ObjetoImp.setDato("01");
                }
                
                String canti = cantidadTmp.getDato();
                //Cuando la cantidad sea entera eliminar los 3 decimales
                if (canti.endsWith(".000")) {
                    canti = canti.substring(0, canti.length() - 4);
                } 
                cfd1.Cantidad.setDato(canti);
                
                
                // With indIva 1 the entered price includes VAT. For example, 116.00 becomes
                // 100.0000.
                if(regFacmes1.indIva==1){
                    importeTmp4.setDato(importeTmp4.divide(1.16));
                }
                
                if(cfdTxt.TipoDeComprobante.getDato().equals("P")){
                    cfd1.ValorUnitario.setDato("0");
                    cfd1.Importe.setDato("0");
                }else{
                    // The line amount is price times quantity; for example, 100.0000 × 3 gives
                    // 300.0000.
                    cfd1.ValorUnitario.setDato(importeTmp4);
                    importeDet4.setDato(importeTmp4.multiply(regFacmes1.cantidad));
                    cfd1.Importe.setDato(importeDet4);
                }
                
                // Continuing the example, 300.0000 × 0.1000 gives a discount of 30.0000. That
                // discount is added to importeDesc, and the line base drops to 270.0000.
                if(descu.mayorQue(0)){
                    importeTmp4.setDato(importeDet4.multiply(factorDesc));
                    cfd1.Descuento.setDato(importeTmp4);
                    importeDesc.setDato(importeDesc.add(importeTmp4));
                    importeDet4.setDato(importeDet4.subtract(importeTmp4));
                }
                
                
                if(impuestoLocals!=null){
                   Numero importeDet1=new Numero("#########0.00");
                   importeDet1.inicializa();

                    // Only local taxes with tipoCalculo 1 reduce the base. For example, a rate of
                    // 2 takes 5.40 off 270.0000, leaving 264.6000.
                    for(ImpuestoLocal impuestoLocal:impuestoLocals){
                        if(impuestoLocal.tipoCalculo==1){
                            Numero factor2=new Numero("00.0000");
                            factor2.setDato(impuestoLocal.wTasaImp.divide(100));
                            importeDet1.setDato(importeDet1.add(importeDet4.multiply(factor2)));
                        }
                    }

                    importeDet4.setDato(importeDet4.subtract(importeDet1));
                }
                

                // P and T lines get no taxes, add nothing to the sums, skip the complement hook
                // and carry no Numero.
                if(cfdTxt.TipoDeComprobante.getDato().equals("P") || cfdTxt.TipoDeComprobante.getDato().equals("T")){  
                    
                }else{

                    cfd1.traslado.Base.setDato(importeDet4);
                        
                    cfd1.traslado.Impuesto.setDato("002");

                    // indIva 0 means a zero rate, 1 means 16% and adds to importeIva, and 2 means
                    // exempt. Any other value leaves only Base and Impuesto set.
                    if(regFacmes1.indIva==0){
                        cfd1.traslado.TipoFactor.setDato("Tasa");
                        cfd1.traslado.TasaOCuota.setDato("0.000000");
                        cfd1.traslado.Importe.setDato("0.00");
                    }else if(regFacmes1.indIva==1){
                        cfd1.traslado.TipoFactor.setDato("Tasa");
                        wIva.setDato("0.160000");
                        cfd1.traslado.TasaOCuota.setDato(wIva);
                        // Continuing the example, 264.6000 × 0.16 gives 42.3360.
                        importeTmp4.setDato(importeDet4.multiply(wIva));
                        cfd1.traslado.Importe.setDato(importeTmp4);
                        importeIva.setDato(importeIva.add(importeTmp4));
                    }else if(regFacmes1.indIva==2){
                        cfd1.traslado.TipoFactor.setDato("Exento");
                    }

                    // Line retentions are made only when the header carries that retention. The
                    // rate comes from the constructor's factor, and the base is written with two
                    // decimals.
                    if(facmes.facIvaRet.mayorQue(0)){
                        Numero importeDet2=new Numero("#########0.00");
                        importeDet2.inicializa();

                        importeDet2.setDato(importeDet4);
                        cfd1.retenidoIVA.Base.setDato(importeDet2.getDato());
                        cfd1.retenidoIVA.Impuesto.setDato("002");
                        cfd1.retenidoIVA.TipoFactor.setDato("Tasa");
                        cfd1.retenidoIVA.TasaOCuota.setDato(wfactorIVA);
                        importeTmp4.setDato(importeDet4.multiply(wfactorIVA));
                        cfd1.retenidoIVA.Importe.setDato(importeTmp4);
                        retencion1_4.setDato(retencion1_4.add(importeTmp4));

                    }

                    if(facmes.facIsrRet.mayorQue(0)){
                       Numero importeDet3=new Numero("#########0.00");
                       importeDet3.inicializa();

                       importeDet3.setDato(importeDet4);
                       cfd1.retenidoISR.Base.setDato(importeDet3.getDato());
                       cfd1.retenidoISR.Impuesto.setDato("001");
                       cfd1.retenidoISR.TipoFactor.setDato("Tasa");
                       cfd1.retenidoISR.TasaOCuota.setDato(wfactorISR);
                       importeTmp4.setDato(importeDet4.multiply(wfactorISR));
                       cfd1.retenidoISR.Importe.setDato(importeTmp4);
                       retencion2_4.setDato(retencion2_4.add(importeTmp4));
                    }

                    
                    // Each base is added to the sum for its indIva value, and these sums feed the
                    // three header transfer groups.
                    if(regFacmes1.indIva==0){
                        baseTotCero.setDato(baseTotCero.add(importeDet4));
                    }else if(regFacmes1.indIva==1){
                        baseTot.setDato(baseTot.add(importeDet4));
                    }else if(regFacmes1.indIva==2){
                        baseTotExento.setDato(baseTotExento.add(importeDet4));
                    }

                    if(iComplemento!=null){
                        // The complement sees the line after its taxes are filled and before it
                        // joins detalle.
                        iComplemento.creaInitDetalle(this,cfd1,regFacmes1);
                    }
                    
                    if(regFacmes1.ctaPredial!=null && !regFacmes1.ctaPredial.equals("")){
                        // After trimming, every non-digit becomes '0'; for example, "12-34 5"
                        // becomes "1203405".
                        String tmp=regFacmes1.ctaPredial.trim();
                        String tmp1="";
                        for(int i=0;i<tmp.length();i++){
                            if(Character.isDigit(tmp.charAt(i))){
                                tmp1+=tmp.charAt(i);
                            }else{
                                tmp1+="0";
                            }
                        }
                        cfd1.Numero.setDato(tmp1);
                    }
                
                }
                
                detalle.add(cfd1);
            }
        }
        
        // The header Descuento is set only when at least one line was discounted.
        if(importeDesc.mayorQue(0)){
            cfdTxt.Descuento.setDato(importeDesc);
        }
    }
    
    
    private byte[] bytes1;
    public byte[] getBytes1(){
        return bytes1;
    }
}
