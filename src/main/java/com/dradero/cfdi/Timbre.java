/*
 * Sends signed XML bytes to a SOAP stamping service and keeps the returned acknowledgment in acuse
 * for getXML, so getXML must run after timbre. The endpoint and credential are chosen by
 * ConstantCFDI.EN_PRODUCCION. Results come back as an int code, with the text in mensajeErr.
 */
package com.dradero.cfdi;

import com.dradero.cfdi.stamp.AcuseRecepcionCFDI;
import com.dradero.cfdi.stamp.Application;
import com.dradero.cfdi.stamp.Incidencia;
import com.dradero.cfdi.stamp.IncidenciaArray;
import com.dradero.cfdi.stamp.StampSOAP;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Timbre {
    /**
     * Written only on failure paths or when an incidence is reported, and never cleared between
     * calls.
     */
    public String mensajeErr;
    private AcuseRecepcionCFDI acuse;
    
    /**
     * Returns 0 when the acknowledgment lists no incidences and 6 when the service cannot be
     * reached or the call throws. Otherwise it returns a code taken from the incidences.
     */
    public int timbre(byte byteXML[],String rfc){
        String clave;
        String strURL;
        if (ConstantCFDI.EN_PRODUCCION){
            clave = "PRODUCTION_PASSWORD";
            strURL = "https://facturacion.finkok.com/servicios/soap/stamp.wsdl";
        }else{
            clave = "DEMO_PASSWORD";
            strURL = "https://demo-facturacion.finkok.com/servicios/soap/stamp.wsdl";
        }
        StampSOAP stampSoap = null;
        try{
            stampSoap = new StampSOAP(new URL(strURL));
        }catch (Exception e3){
            mensajeErr = "Error al conectar a internet";
            return 6;
        }
        
        Application application = stampSoap.getApplication();
        int error = 0;
        
        try {
            acuse = application.stamp(byteXML,"user@example.com",clave);
        } catch (Exception e2) {
            mensajeErr = "Error al conectar a internet";
            return 6;
        }
        if (acuse.getCodEstatus() != null)
            System.out.println("1"+acuse.getCodEstatus().getValue());
        if (acuse.getFaultcode() != null)
            System.out.println("2"+acuse.getFaultcode());
        if (acuse.getFaultstring() != null)
            System.out.println("3"+acuse.getFaultstring());
        System.out.println("4"+acuse.getFecha());
        System.out.println("5"+acuse.getNoCertificadoSAT());
        System.out.println("6"+acuse.getSatSeal());
        System.out.println("7"+acuse.getUUID());
        if (acuse.getXml() != null)
            System.out.println("8"+acuse.getXml().getValue());
        // Each incidence overwrites error and mensajeErr, so the last one decides. A code starting
        // with nom gives 301, a numeric code such as 705 gives 705, and any other code gives 7.
        List<Incidencia> incidencia = acuse.getIncidencias().getValue().getIncidencia();
        for (Incidencia incidencia1 : incidencia) {
            if (incidencia1.getCodigoError().getValue().startsWith("nom"))
                error = 301;//Error en nomina
            else{
                try {
                    error = Integer.parseInt(incidencia1.getCodigoError().getValue());
                } catch (NumberFormatException nfe) {
                    error = 7;
                }
            }
            mensajeErr = incidencia1.getMensajeIncidencia().getValue();
            System.out.println(incidencia1.getCodigoError().getValue());
        }
        // Code 703 keeps its number but gets a fixed message.
        if (error == 703)
            mensajeErr = "Conexión sin señal";
        return error;
    }
    
    /**
     * Returns null when no XML came back. Raw carriage returns become the &#13; reference, so an
     * XML parser, which normalizes line ends, keeps them.
     */
    public byte[] getXML(){
        if (acuse.getXml() == null || acuse.getXml().getValue() == null)
            return null;
        
        byte bytes[] = acuse.getXml().getValue().getBytes(StandardCharsets.UTF_8);
        try {
            return new String(bytes, "UTF-8").replace("\r", "&#13;").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Timbre.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
