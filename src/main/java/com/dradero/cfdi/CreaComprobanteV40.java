/*
 * Builds the pipe-delimited original string of a version 4.0 invoice, signs it with the
 * certificate's private key and then has CreaComprobanteXMLv40 produce the XML. init drives the
 * flow. getCadena assembles and caches the string, and sellado signs it and writes the seal and
 * the Base64 certificate into cfdTxt. Only when signing succeeds is the XML built from that
 * filled-in cfdTxt. An optional complement adds its own fields by calling back into arma, once per
 * taxable detail line and once at the end, so it shares the same cadena buffer.
 */
package com.dradero.cfdi;

import com.dradero.cfdi.fd.Certifi;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;

import org.apache.commons.ssl.PKCS8Key;
import org.apache.commons.ssl.ProbablyNotPKCS8Exception;

import java.util.Base64;

public class CreaComprobanteV40 {

    public CfdTxtV40 cfdTxt;
    private ArrayList<Cfd1TxtV40> detalle;
    public CreaComprobanteXMLv40 comprobanteXML;
    private Certifi certifi;
    /**
     * Status codes returned by sellado. init also returns the XML builder's status, which is
     * compared against SUCCESS.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR_PASSWORD = 1;
    private static final int ERROR_PRIVATE_KEY = 2;
    private int status;
    /**
     * Holds the finished string, and getCadena rebuilds it while this is null. During assembly it
     * is the buffer that arma appends to.
     */
    public String cadena;
    private IComplementoV40 complemento;
    String mensajeErr;
    /**
     * Scratch value shared by arma and the final space-collapsing pass in getCadena.
     */
    private String tmp;

    /**
     * Transforma la lista de detalle, en un String de datos para formar la
     * cadena original del comprobante
     *
     * @param cfdTxt puede no tener todos los campos llenos, solo los necesarios
     * @param detalle
     * @param certifi trae el certificado cargado en memoria
     * @param complemento variable principal para saber que complemento se está
     * usando
     */
    public CreaComprobanteV40(CfdTxtV40 cfdTxt, ArrayList<Cfd1TxtV40> detalle, Certifi certifi, IComplementoV40 complemento) {
        this.cfdTxt = cfdTxt;
        this.detalle = detalle;
        this.certifi = certifi;
        this.complemento = complemento;
    }

    // Genera el Sello se usa para esto la cadena del comprobante, la lleva de
    // almacenamiento y llena el campo del Sello de CfdTXT y el campo del
    // Certificado del comprobante
    int init() {
        // Signing comes first so that cfdTxt already holds Sello and Certificado when the XML
        // builder receives it.
        status = sellado(getCadena());
        if (status != SUCCESS) {
            mensajeErr = "Error en el Certificado CSD";

            // On failure no XML is built and comprobanteXML keeps its previous value.
            return status;
        } else {
            //si la creación del XML tiene un error aquí lo pone
            comprobanteXML = new CreaComprobanteXMLv40(cfdTxt, detalle, complemento, true);
            if (comprobanteXML.status != SUCCESS) {
                mensajeErr = comprobanteXML.mensajeErr;
            }
            return comprobanteXML.status;
        }
    }

    /**
     * The order of the arma calls is the order of fields in the string. Each value ends with a
     * pipe, and empty values that are not required are skipped.
     */
    public String getCadena() {
        if (cadena != null) {
            return cadena;
        }
        cadena = "";

        //Utilizar el siguiente orden para generar la cadena:
        arma(cfdTxt.Version, cfdTxt.Serie, cfdTxt.Folio, cfdTxt.Fecha, cfdTxt.FormaPago,
                cfdTxt.NoCertificado, cfdTxt.CondicionesDePago, cfdTxt.SubTotal,
                cfdTxt.Descuento, cfdTxt.Moneda, cfdTxt.TipoCambio, 
                cfdTxt.Total, cfdTxt.TipoDeComprobante, 
                cfdTxt.Exportacion, 
                cfdTxt.MetodoPago, cfdTxt.LugarExpedicion);
        // Related UUIDs appear only when a relation type is set. Otherwise UUIDS is ignored.
        if (!cfdTxt.TipoRelacion.getDato().equals("")) {
            arma(cfdTxt.TipoRelacion);
            for (CampoXML UUID : cfdTxt.UUIDS) {
                arma(UUID);
            }
        }
        arma(cfdTxt.Rfc, cfdTxt.Nombre);
        arma(cfdTxt.RegimenFiscal, 
                cfdTxt.rRFC, cfdTxt.rNombre, 
                cfdTxt.DomicilioFiscalReceptor);
        // Foreign residence and tax id are added only for the receiver RFC XEXX010101000.
        if (cfdTxt.rRFC.getDato().equals("XEXX010101000")) {
            arma(cfdTxt.ResidenciaFiscal, cfdTxt.NumRegIdTrib);
        }
        arma(cfdTxt.RegimenFiscalReceptor, 
                cfdTxt.UsoCFDI);

        for (Cfd1TxtV40 detalleItem : detalle) {
            arma(detalleItem.ClaveProdServ,
                    detalleItem.NoIdentificacion, detalleItem.Cantidad, detalleItem.ClaveUnidad,
                    detalleItem.Unidad, detalleItem.Descripcion,
                    detalleItem.ValorUnitario,
                    detalleItem.Importe, detalleItem.Descuento, detalleItem.ObjetoImp);
            // Tax blocks, complement data and Numero are written only for lines whose ObjetoImp is
            // 02. For any other value the line adds just its ten basic fields.
            if (detalleItem.ObjetoImp.getDato().equals("02")) {
                // Each tax block is included only when its TipoFactor is non-empty.
                if (!detalleItem.traslado.TipoFactor.getDato().equals("")) {
                    arma(detalleItem.traslado.Base, detalleItem.traslado.Impuesto,
                            detalleItem.traslado.TipoFactor, detalleItem.traslado.TasaOCuota,
                            detalleItem.traslado.Importe);
                }
                if (!detalleItem.retenidoIVA.TipoFactor.getDato().equals("")) {
                    arma(detalleItem.retenidoIVA.Base, detalleItem.retenidoIVA.Impuesto,
                            detalleItem.retenidoIVA.TipoFactor, detalleItem.retenidoIVA.TasaOCuota,
                            detalleItem.retenidoIVA.Importe);
                }
                if (!detalleItem.retenidoISR.TipoFactor.getDato().equals("")) {
                    arma(detalleItem.retenidoISR.Base, detalleItem.retenidoISR.Impuesto,
                            detalleItem.retenidoISR.TipoFactor, detalleItem.retenidoISR.TasaOCuota,
                            detalleItem.retenidoISR.Importe);
                }
                // The complement appends its per-line fields here, before the line's Numero.
                if (complemento != null) {
                    complemento.creaCadenaDetalle(this, detalleItem);
                }
                if (!detalleItem.Numero.getDato().equals("")) {
                    arma(detalleItem.Numero);
                }
            }
        }

        if (!cfdTxt.retencionIVA.Impuesto.getDato().equals("")) {
            arma(cfdTxt.retencionIVA.Impuesto, cfdTxt.retencionIVA.Importe);
        }
        if (!cfdTxt.retencionISR.Impuesto.getDato().equals("")) {
            arma(cfdTxt.retencionISR.Impuesto, cfdTxt.retencionISR.Importe);
        }
        // The retention total follows the individual retentions whenever at least one of them is
        // present.
        if (!cfdTxt.retencionIVA.Impuesto.getDato().equals("")
                || !cfdTxt.retencionISR.Impuesto.getDato().equals("")) {
            arma(cfdTxt.TotalImpuestosRetenidos);
        }

        if (!cfdTxt.traslado0.Impuesto.getDato().equals("")) {
            arma(cfdTxt.traslado0.Base, cfdTxt.traslado0.Impuesto,
                    cfdTxt.traslado0.TipoFactor, cfdTxt.traslado0.TasaOCuota,
                    cfdTxt.traslado0.Importe);
        }
        if (!cfdTxt.traslado.Impuesto.getDato().equals("")) {
            arma(cfdTxt.traslado.Base, cfdTxt.traslado.Impuesto,
                    cfdTxt.traslado.TipoFactor, cfdTxt.traslado.TasaOCuota,
                    cfdTxt.traslado.Importe);
        }
        // This block adds only base, tax and factor type, with no rate or amount.
        if (!cfdTxt.trasladoE.Impuesto.getDato().equals("")) {
            arma(cfdTxt.trasladoE.Base, cfdTxt.trasladoE.Impuesto,
                    cfdTxt.trasladoE.TipoFactor);
        }
        // One transferred amount is appended: traslado's when that block has a tax, else
        // traslado0's, and nothing when neither has one.
        if (!cfdTxt.traslado.Impuesto.getDato().equals("")) {
            arma(cfdTxt.traslado.Importe);
        } else if (!cfdTxt.traslado0.Impuesto.getDato().equals("")) {
            arma(cfdTxt.traslado0.Importe);
        }

        if (complemento != null) {
            complemento.creaCadena(this);
        }

        //reduce los espacios consecutivos de la cadena a uno solo
        tmp = cadena;
        cadena = "";
        boolean espacio = false;
        for (char caracter : tmp.toCharArray()) {
            if (Character.toString(caracter).equals(" ")) {
                if (!espacio) {
                    cadena += " ";
                    espacio = true;
                }
            } else {
                espacio = false;
                cadena += caracter;
            }
        }
        // Each field already ends in a pipe, so fields 4.0 and A yield ||4.0|A|| here.
        cadena = "||" + cadena + "|";
        System.out.println(cadena);
        return cadena;
    }

    private int sellado(String cadena) {
        try {
            // The stored key bytes are opened with the stored password before signing.
            PKCS8Key pkcs8 = new PKCS8Key(certifi.cerArchKey.getBytes(), certifi.cerArchPass.getDato().toCharArray());
            PrivateKey pk = pkcs8.getPrivateKey();
            Signature firma = Signature.getInstance("SHA256withRSA");
            firma.initSign(pk);
            // The signature covers the UTF-8 bytes of the exact string from getCadena, so any
            // later change to cadena no longer matches Sello.
            firma.update(cadena.getBytes("UTF-8"));
            Base64.Encoder b64 = Base64.getEncoder();
            // Any line breaks are removed so that the seal and the certificate are single-line
            // Base64 values.
            String strSello = b64.encodeToString(firma.sign()).replaceAll("[\n\r]", "");
            System.out.println("SELLO:" + strSello);
            cfdTxt.Sello.setDato(strSello);
            cfdTxt.Certificado.setDato(b64.encodeToString(certifi.cerArchCer.getBytes()).replaceAll("[\n\r]", ""));
            return SUCCESS;
        } catch (ProbablyNotPKCS8Exception e) {
            return ERROR_PRIVATE_KEY;
        } catch (UnsupportedEncodingException e) {
            return ERROR_PRIVATE_KEY;
        } catch (SignatureException e) {
            return ERROR_PRIVATE_KEY;
        } catch (GeneralSecurityException e) {
            return ERROR_PASSWORD;
        }
    }

    /**
     * Public so that complements can append through it. Carriage returns, line feeds and tabs
     * become spaces and the ends are trimmed. The value is then appended with a trailing pipe when
     * it is non-empty or when the field reports isRequerido. For example, a blank optional
     * Descuento adds nothing, while a required empty field adds a lone pipe.
     */
    public void arma(CampoXML... datos) {
        for (CampoXML texto : datos) {
            tmp = texto.getDato();
            tmp = tmp.replace("\r", " ");
            tmp = tmp.replace("\n", " ");
            tmp = tmp.replace("\t", " ");
            tmp = tmp.trim(); //quita espacios en blanco ala derecha y ala izquierda

            if (texto.isRequerido() || !tmp.equals("")) {
                cadena += tmp + "|";
            }
        }
    }
}
