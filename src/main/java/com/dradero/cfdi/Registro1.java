/*
 * Swing form that edits the single taxpayer record (record number 1) and then checks whether the
 * account may start invoicing. init lays out the fields and their validations, inicializa loads or
 * creates the record, and ejecutaPrograma saves it and calls validaCuenta. The validaCuenta
 * overloads feed validaCuenta1, which requires an RFC and a certificate and sets the production
 * flag. It then compares the RFC with the one inside the certificate and registers the RFC through
 * AgregaCliente once. Its result is stored in ConstantCFDI.DATOS_FISCALES.
 */
package com.dradero.cfdi;

import com.dradero.campos.AbstractCampo;
import com.dradero.cfdi.fd.Certifi;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.fd.Regimen;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Inicio;
import com.dradero.util.DraderoClient;
import com.dradero.util.ToolBarra;
import com.dradero.util.ValidaRFC;
import com.dradero.util.Validacion;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import sun.security.x509.X509CertImpl;

public class Registro1 extends ArmaPanel{
    /**
     * The one taxpayer record this form edits; the validations below read and write it directly.
     */
    private Fiscales fiscal = new Fiscales();
        
    private ValidaRFC validaRFC;
    @Override
    public void init() {
        this.setName("Registrar datos fiscales");
        
        setTipoDePrograma(1);
        
        setValidarDatos(true);
        
        tabulacion(5, 15);
        avanceDeLinea(1);
        agregar("RFC", fiscal.fisReg);
        agregar("Razón social", fiscal.fisNom);
        Regimen regimenFiscal = new Regimen();
        regimenFiscal.regNom.setEnabled(false);
        // regimenFiscal.regNom is disabled and linked to fisRegFis, then shown on its own
        // unlabeled row beside it.
        fiscal.fisRegFis.ligarCampos(new AbstractCampo[]{regimenFiscal.regNom});
        agregar("Regimen SAT", fiscal.fisRegFis);
        agregar("",regimenFiscal.regNom);
        agregar("Domicilio fiscal",fiscal.fisDirec);
        agregar("Código postal",fiscal.fisCP);
        // The postal code passes only while fisCP.isInicializado() is false.
        fiscal.fisCP.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                return !fiscal.fisCP.isInicializado();
            }
        });
        avanceDeLinea(1);
        // The business name must not be empty.
        fiscal.fisNom.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                return !fiscal.fisNom.getDato().equals("");
            }
        });
        validaRFC = new ValidaRFC();
        // Normalizes the RFC with ordenaRFC and writes it back into the field before judging it,
        // so the saved value is the normalized one. The validator's message becomes the field's
        // error text.
        fiscal.fisReg.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                fiscal.fisReg.setDato(validaRFC.ordenaRFC(fiscal.fisReg.getDato()));
                fiscal.fisReg.mensajeError = validaRFC.getMensajeError();
                return validaRFC.isValido();
            }
        });
    }

    @Override
    public void inicializa() {
        // Record number 1 is the only record; if it cannot be read it is inserted so the later
        // regraba has a row to update.
        fiscal.fisNum.setDato(1);
        if (!fiscal.leeRandom()){
            fiscal.insert();
        }
    }

    @Override
    public void ejecutaPrograma() {
        // Saves before validating, so validaCuenta works on the just-edited RFC in the same
        // Fiscales object, and the toolbar is re-enabled afterwards.
        fiscal.regraba();
        Inicio.mensajeAlert("¡Datos registrados con exito!");
        validaCuenta(fiscal);
        ToolBarra.activaBotones();
    }
    ////Cuenta
    public static void validaCuenta(){
        Fiscales fiscales = new Fiscales();
        fiscales.fisNum.setDato(1);
        fiscales.leeRandom();
        validaCuenta(fiscales);
    }
    
    /**
     * Loads certificate record 1. Only when it reads and cerArchCer.isInicializado() is false are
     * its bytes parsed as X.509 and DATOS_FISCALES set from validaCuenta1. Otherwise the flag is
     * left as it was, and a parse failure is only logged.
     */
    public static void validaCuenta(Fiscales fiscales){
        Certifi certifi = new Certifi();
        certifi.cerNum.setDato(1);
        if (certifi.leeRandom(certifi.cerArchCer,certifi.cerCerti)){
            if (certifi.cerArchCer.isInicializado()){
                
            }else{
                
                try {
                    X509Certificate certificate = new X509CertImpl(certifi.cerArchCer.getBytes());
                    ConstantCFDI.DATOS_FISCALES = validaCuenta1(fiscales,certificate,certifi.cerCerti.getDato());
                } catch (CertificateException ex) {
                    Logger.getLogger(Registro1.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
        }
    }

    /**
     * For a certificate already in memory: reads record 1 itself and always sets DATOS_FISCALES.
     */
    public static void validaCuenta(X509Certificate certificate, String cerCerti){
        Fiscales fiscales = new Fiscales();
        fiscales.fisNum.setDato(1);
        fiscales.leeRandom();
        ConstantCFDI.DATOS_FISCALES = validaCuenta1(fiscales,certificate,cerCerti);
    }

    /**
     * Returns true only when both an RFC and a certificate exist and the account is validated now
     * or was before. A missing piece shows one warning that names what is missing; for example, an
     * empty RFC with a certificate shows only the fiscal-data message.
     */
    private static boolean validaCuenta1(Fiscales fiscales,X509Certificate certi,String cerCerti){
        String rfc = fiscales.fisReg.getDato();
        // The RFC is published to DraderoClient before any check, even when it is empty.
        DraderoClient.rfcIp = rfc;
        if (rfc.equals("") && certi == null){
            Inicio.mensajeAlert("Para empezar a facturar registre\nsus datos fiscales y\nel Certificado de Sello Digital.");
            return false;
        }else if (rfc.equals("")){
            Inicio.mensajeAlert("Para empezar a facturar registre\nsus datos fiscales.");
            return false;
        }else if (certi == null){
            Inicio.mensajeAlert("Para empezar a facturar registre\nel Certificado de Sello Digital.");
            return false;
        }
        // Computed before the early return below, so every call with both inputs present refreshes
        // it. Production holds only for an RFC outside the test list and a certificate number not
        // starting with 2 or 3.
        ConstantCFDI.EN_PRODUCCION = (!rfcDePrueba(rfc) && !cerCerti.startsWith("2") && !cerCerti.startsWith("3"));
        // the account was already validated for this RFC
        if (rfc.equals(fiscales.fisRegValid.getDato())){
            return true;
        }
        String tmpRFC = certi.getSubjectX500Principal().getName("RFC1779");
        System.out.println(tmpRFC);
        String [] tmpRFC1 = tmpRFC.split("OID.2.5.4.45=");
        if (tmpRFC1.length > 1){
            String rfcCSD = tmpRFC1[1];
            // Keeps at most the first 13 characters, trimmed: a 12-character RFC followed by a
            // space becomes just those 12 characters, and a 13-character RFC is kept whole.
            if (rfcCSD.length() > 12){
                rfcCSD = rfcCSD.substring(0, 13).trim();
            }
            System.out.println("RFC:"+rfcCSD);
            if (!rfcCSD.equals(rfc)){
                JOptionPane.showMessageDialog(Inicio.getContainer(), 
                        "El RFC del Certificado no coincide con el RFC de los datos fiscales\n\nRFC del certificado:" + rfcCSD + "\nRFC datos fiscales:"+rfc,
                        "¡Favor de corregir!", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        // Status 0 or 1 counts as success and stores the RFC in fisRegValid, so later calls return
        // early above. Any other status is shown with its message and yields false.
        AgregaCliente agregaCliente = new AgregaCliente();
        int status = agregaCliente.agrega(rfc, "", "");
        String mensaje = agregaCliente.getMessage();
        if (status == 0 || status == 1){
            fiscales.fisRegValid.setDato(rfc);
            fiscales.regraba();
            JOptionPane.showMessageDialog(Inicio.getContainer(), 
                    "Cuenta registrada.\nAhora puede comenzar a facturar.",
                    "¡Felicidades!", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        JOptionPane.showMessageDialog(Inicio.getContainer(), 
                    "Error:"+status + ") " + mensaje + "\nReintente mas tarde.",
                    "¡No fue posible activar la cuenta!", JOptionPane.WARNING_MESSAGE);
        return false;
    }
    
    /**
     * The empty string or any RFC in this fixed list counts as test data, which keeps
     * EN_PRODUCCION false.
     */
    private static boolean rfcDePrueba(String rfc){
        return (rfc.equals("") ||
                rfc.equals("AAD990814BP7") ||
                rfc.equals("TCM970625MB1") ||
                rfc.equals("ACO560518KW7") ||
                rfc.equals("AAA010101AAA") ||
                rfc.equals("AAAA010101AAA") ||
                rfc.equals("EKU9003173C9") ||
                rfc.equals("IIA040805DZ4") ||
                rfc.equals("IVD920810GU2") ||
                rfc.equals("MISC491214B86") ||
                rfc.equals("XIQB891116QE4"));
    }
}
