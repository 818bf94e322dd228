/*
 * Captures the digital-seal certificate and private key files plus the key password, and stores
 * them in record 1 of Certifi. Picking the .cer parses it as X.509, compares its RFC with fiscal
 * record 1, and fills the certificate number and validity dates, which are shown read-only;
 * picking the .key stores its raw bytes. Aceptar checks the password by opening the key, then
 * ejecutaPrograma rewrites or inserts the record and passes the parsed certificate to
 * Registro1.validaCuenta.
 */
package com.dradero.registro;

import com.dradero.cfdi.Registro1;
import com.dradero.cfdi.fd.Certifi;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.ArmaPanel;
import com.dradero.util.BotonArch;
import com.dradero.util.Constant;
import com.dradero.util.Inicio;
import com.dradero.util.ToolBarra;
import com.dradero.util.Validacion;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.ssl.PKCS8Key;

/**
 * Registro del Certificado de Sello Digital en el registro 1 de Certifi: archivos .cer y .key
 * tal cual (DER) y la contraseña de la llave, como los leen CfdiInitV40 y CreaComprobanteV40.
 */
public class Fref808 extends ArmaPanel {

    private Certifi certifi = new Certifi();
    /**
     * Set when record 1 of Certifi is read; it chooses between regraba and insert in
     * ejecutaPrograma.
     */
    private boolean existe;

    private BotonArch archCer = new BotonArch("Seleccione el certificado (.cer)", "Certificado", "cer") {
        @Override
        public void ejecuta(File file) {
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                // A file that does not parse gives null and nothing is stored, so any earlier
                // selection stays.
                X509Certificate certificado = leeCertificado(bytes);
                if (certificado == null) {
                    Inicio.mensajeAlert("El archivo no es un certificado válido.");
                    return;
                }
                String rfcCer = rfcCertificado(certificado);
                Fiscales fiscales = new Fiscales();
                // Only fisReg is read from fiscal record 1 for the comparison.
                fiscales.fisNum.setDato(1);
                fiscales.leeRandom(fiscales.fisReg);
                String rfc = fiscales.fisReg.getDato();
                // Sin RFC fiscal registrado, la comparación la hace Registro1 al registrarlo.
                if (!rfcCer.equals("") && !rfc.equals("") && !rfcCer.equals(rfc)) {
                    Inicio.mensajeAlert("El RFC del certificado (" + rfcCer + ")\nno coincide con el RFC de los datos fiscales (" + rfc + ").");
                    return;
                }
                // The bytes are stored only after the RFC check passes, and the certificate number
                // and dates come from the same file.
                certifi.cerArchCer.setDato(bytes);
                // SAT escribe el número de certificado en ASCII dentro del número de serie.
                certifi.cerCerti.setDato(new String(certificado.getSerialNumber().toByteArray(), StandardCharsets.US_ASCII).replaceAll("[^0-9]", ""));
                certifi.cerVigIni.setDato(certificado.getNotBefore());
                certifi.cerVigFin.setDato(certificado.getNotAfter());
            } catch (IOException ex) {
                // A read error stores nothing, leaving any earlier certificate in place.
                Inicio.mensajeAlert("Error en archivo.");
            }
        }

        @Override
        public String localConfigParam() {
            return Constant.PATH_CERTIFICADOS;
        }
    };

    private BotonArch archKey = new BotonArch("Seleccione la llave privada (.key)", "Llave privada", "key") {
        @Override
        public void ejecuta(File file) {
            try {
                // The key file is stored as read, without parsing; the password check is what
                // opens it.
                certifi.cerArchKey.setDato(Files.readAllBytes(file.toPath()));
            } catch (IOException ex) {
                Inicio.mensajeAlert("Error en archivo.");
            }
        }

        @Override
        public String localConfigParam() {
            return Constant.PATH_CERTIFICADOS;
        }
    };

    public Fref808() {
        setName("Registrar Certificado de Sello Digital");
        setTipoDePrograma(1);
        setValidarDatos(true);
        tabulacion(5, 20);
        avanceDeLinea(1);
        agregar("Certificado", archCer);
        agregar("Llave privada", archKey);
        agregar("Contraseña de la llave", certifi.cerArchPass);
        certifi.cerCerti.setEnabled(false);
        certifi.cerVigIni.setEnabled(false);
        certifi.cerVigFin.setEnabled(false);
        agregar("No. de certificado", certifi.cerCerti);
        agregar("Vigente desde", certifi.cerVigIni);
        agregar("Vigente hasta", certifi.cerVigFin);
        certifi.cerArchPass.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // If either file field reports isInicializado, the check stops with a prompt to
                // select that file, before PKCS8Key is tried.
                if (certifi.cerArchCer.isInicializado()) {
                    certifi.cerArchPass.mensajeError = "Seleccione el certificado";
                    return false;
                }
                if (certifi.cerArchKey.isInicializado()) {
                    certifi.cerArchPass.mensajeError = "Seleccione la llave privada";
                    return false;
                }
                try {
                    // PKCS8Key decrypts the DER key with the password. Only a
                    // GeneralSecurityException counts as a wrong password, and the key it returns
                    // is discarded.
                    new PKCS8Key(certifi.cerArchKey.getBytes(), certifi.cerArchPass.getDato().toCharArray()).getPrivateKey();
                    certifi.cerArchPass.mensajeError = "";
                    return true;
                } catch (GeneralSecurityException ex) {
                    certifi.cerArchPass.mensajeError = "La contraseña no abre la llave privada";
                    return false;
                }
            }
        });
        // Aceptar checks a field only when it changed or failed: the password (and with it the
        // files) is checked again here, also when it was never entered.
        addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                certifi.cerArchPass.validaCampo();
                return certifi.cerArchPass.isValidado();
            }
        });
    }

    @Override
    public void inicializa() {
        certifi.cerNum.setDato(1);
        // This runs after limpiaPantalla resets every field; the read of record 1 sets existe for
        // ejecutaPrograma.
        existe = certifi.leeRandom();
    }

    @Override
    public void ejecutaPrograma() {
        certifi.cerNum.setDato(1);
        if (existe) {
            certifi.regraba();
        } else {
            // After an insert, existe follows its result, so the next save rewrites the row
            // instead of inserting it again.
            existe = certifi.insert();
        }
        // The stored certificate bytes are parsed again and passed with the certificate number; if
        // the parse fails, null is passed.
        Registro1.validaCuenta(leeCertificado(certifi.cerArchCer.getBytes()), certifi.cerCerti.getDato());
        ToolBarra.activaBotones();
    }

    private static X509Certificate leeCertificado(byte[] bytes) {
        try {
            // Any CertificateException, such as one from a damaged or non-X.509 file, becomes null
            // for the caller to test.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
        } catch (CertificateException ex) {
            return null;
        }
    }

    /**
     * RFC del atributo 2.5.4.45 (como lo lee Registro1): lo que precede a " / " o ",";
     * vacío si el certificado no lo trae.
     */
    private static String rfcCertificado(X509Certificate certificado) {
        // RFC1779 writes this attribute as OID.2.5.4.45=. For example, a value R1 / R2 becomes
        // parts[1] starting with it; any quotes are removed, and the split on space, comma or
        // slash returns R1.
        String[] partes = certificado.getSubjectX500Principal().getName("RFC1779").split("OID.2.5.4.45=");
        return partes.length > 1 ? partes[1].replace("\"", "").split("[ ,/]")[0] : "";
    }
}
