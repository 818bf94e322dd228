/*
 * Maintenance screen for ConfMail records, keyed by Clave and editing the user, origin address,
 * password, SMTP host and port. EnviaFac reads the record with key 1 to send invoices.
 */
package com.lordavex;

import com.dradero.util.ABCPanel;
import com.lordavex.fd.ConfMail;

public class Fref125 extends ABCPanel {

  private ConfMail confMail=new ConfMail();

  public Fref125() {
    setName("Configuración de correos");
    setTabla(confMail);
    avanceDeLinea(1);
    tabulacion(1,8);
    agregaEnc("Clave",confMail.confMCve);
    agregar("Usuario:",confMail.confMUsua);
    agregar("Origen:",confMail.confMOrig);
    agregar("Passw:",confMail.confMPass);
    agregar("SMTP:",confMail.confMSmtp);
    agregar("Puerto:",confMail.confMPort);
  }

}
