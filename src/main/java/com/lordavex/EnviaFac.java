/*
 * Shows a form to edit recipients, subject and body, then sends an email whose attachments are the
 * CFDI XML read from Cfd and a PDF supplied by the caller. inicializa loads mail configuration
 * record 1 and fills in the default recipients, subject and body. ejecutaPrograma builds an SMTP
 * session from that record, assembles a multipart message, connects with the stored user and
 * password, and sends it. inicializa must run before ejecutaPrograma, because confMail is read
 * only there.
 */
package com.lordavex;

import com.dradero.campos.Area;
import com.dradero.campos.Texto;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Inicio;
import com.lordavex.fd.ConfMail;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EnviaFac extends ArmaPanel {

  private Cfd cfd=new Cfd();
  private ConfMail confMail=new ConfMail(); // Parámetros del correo
  /**
   * Filled during each send with the XML read from Cfd.
   */
  private byte bytes[];
  private String cliCorreos;
  private String folio;
  private byte facPdf[];

  private Area destina=new Area(7,80,500); // Correos separados por ; o por renglón
  public Texto confMAsunto=new Texto(80);
  public Area confMMensaje=new Area(15,80,1500);

  /**
   * folio is expected to be a one-character series followed by the folio number, as
   * ejecutaPrograma splits it. strDestina prefills the recipient field.
   */
  public EnviaFac(String folio,String strDestina,byte facPdf[]) {
    cliCorreos=strDestina;
    this.folio=folio;
    this.facPdf=facPdf;
    setTipoDePrograma(1);
    setName("Envío de correo");
    tabulacion(2, 8);
    // Datos a pedir para enviar el correo
    avanceDeLinea(1); agregar("Nota: al envíar éste correo se enviará el XML y PDF");
    avanceDeLinea(1); agregar("Para:", destina);
    agregar("Asunto:", confMAsunto);
    agregar("Mensaje:", confMMensaje);
  }

  @Override
  public void inicializa() {
    // Only configuration key 1 is ever read, so that record alone drives the server settings.
    confMail.confMCve.setDato(1);
    confMail.leeRandom();

    destina.setDato(cliCorreos);
    confMAsunto.setDato("Envío de factura: "+folio);
    confMMensaje.setDato("Anexo al presente encontrará la factura correspondiente.\n\n" +
      "AVISO LEGAL\n"+
      "Este mensaje es privado, confidencial y solamente para la persona a la que va dirigido. "+
      "Si usted ha recibido este mensaje por error, no debe revelar, copiar, distribuir o usarlo "+
      "en ningún sentido. Le solicitamos lo comunique al remitente y borre dicho mensaje y cualquier "+
      "documento adjunto que pudiera contener. No hay renuncia a la confidencialidad ni a ningún "+
      "privilegio por causa de transmisión errónea o mal funcionamiento. Cualquier opinión expresada "+
      "en este mensaje pertenece únicamente al autor remitente, y no representa necesariamente la "+
      "opinión del emisor a no ser que expresamente se diga y el remitente esté autorizado para hacerlo. "+
      "Los correos electrónicos no son seguros, no garantizan la confidencialidad ni la correcta recepción de "+
      "los mismos, dado que pueden ser interceptados, manipulados, destruidos, llegar con demora, incompletos, "+
      "o con virus. El emisor no se hace responsable de las alteraciones que pudieran hacerse al mensaje una vez enviado.");
  }

  @Override
  public void ejecutaPrograma() {
    // Validar confMail;
    System.out.println("Smtp:"+confMail.confMSmtp);
    System.out.println("Port:"+confMail.confMPort);
    System.out.println("Orig:"+confMail.confMOrig);
    System.out.println("Usua:"+confMail.confMUsua);
    // If any of the five settings reports isInicializado() as true, the method returns before
    // sending, with no message to the user.
    if(confMail.confMSmtp.isInicializado()
        || confMail.confMPort.isInicializado()
        || confMail.confMOrig.isInicializado()
        || confMail.confMUsua.isInicializado()
        || confMail.confMPass.isInicializado()
    ) return;

    try{
      Properties props=new Properties();
      props.put("mail.smtp.host",confMail.confMSmtp.getDato());
      props.setProperty("mail.smtp.port",confMail.confMPort.getDato());
      // Both STARTTLS and direct SSL are switched on, with the SSL protocol limited to TLSv1.2.
      // Because authentication is required, connect below must supply credentials.
      props.put("mail.smtp.starttls.enable","true");
      props.setProperty("mail.smtp.helo","false");
props.put("mail.smtp.ssl.protocols", "TLSv1.2");
props.put("mail.smtp.ssl.enable", "true");
      props.put("mail.smtp.auth","true");
      // mail.debug and setDebug make JavaMail print the SMTP exchange to standard output.
      props.put("mail.debug","true");
      // getInstance creates a new session on every send, so the current server settings are
      // always applied.
      Session session=Session.getInstance(props,null);
      session.setDebug(true);

      // Crear el cuerpo del mensaje
      BodyPart texto=new MimeBodyPart(); // Texto del correo
      texto.setText(confMMensaje.getDato());
      MimeMultipart multiParte=new MimeMultipart(); // Empatar el texto
      multiParte.addBodyPart(texto);
      // Adjuntar XML
      cfd.cfdSer.setDato(folio.substring(0,1));
      cfd.cfdFol.setDato(folio.substring(1));
      cfd.leeRandom(cfd.cfdXMLv2);
      bytes=cfd.cfdXMLv2.getBytes();

      BodyPart adjunto=new MimeBodyPart();
      // Both attachments use a generic binary type. The .xml and .pdf file names tell the
      // receiving client what they are.
      adjunto.setDataHandler(new DataHandler(bytes,"application/octet-stream"));
      adjunto.setFileName(folio+".xml");
      multiParte.addBodyPart(adjunto);

      // Adjuntar PDF
      BodyPart adjunto1=new MimeBodyPart();
      adjunto1.setDataHandler(new DataHandler(facPdf,"application/octet-stream"));
      adjunto1.setFileName(folio+".pdf");
      multiParte.addBodyPart(adjunto1);

      MimeMessage message=new MimeMessage(session);
      message.setFrom(new InternetAddress(confMail.confMOrig.getDato()));

      // Obtener los correos
      System.out.println("cliMail1="+cliCorreos);
      // When the recipient field is empty, nothing is sent and no message appears.
      if(!destina.getDato().equals("")) {
        // Se agregan los correos en el orden que se tengan
        // Line breaks are turned into ';' so both separators work. Empty pieces from ";;" or a
        // trailing ';' are skipped.
        String correos[]=destina.getDato().replace("\n", ";").split(";");
        for(String string : correos) {
          if(!string.equals("")) {
            // Direcciones para envio
            InternetAddress address=new InternetAddress(string);
            // validate throws on a malformed address, and because sending happens after this loop,
            // one bad entry stops the whole send.
            address.validate();
            message.addRecipient(Message.RecipientType.TO,address);
          }
        }
        message.setSubject(confMAsunto.getDato());
        message.setContent(multiParte);

        // The finally block closes the connection even when sendMessage fails, and the failure
        // still reaches the catch below.
        Transport t=session.getTransport("smtp");
        try {
          t.connect(confMail.confMUsua.getDato(),confMail.confMPass.getDato());
          t.sendMessage(message,message.getAllRecipients());
        } finally {
          t.close();
        }

        Inicio.mensajeAlert("¡Correo enviado!");
      }


    } catch(Exception ex) {
      // Every failure, whether in the folio, an address, the connection or the send, shows the
      // same dialog, and the details go only to standard output.
      System.out.println(ex);
      Inicio.mensajeError("Existe un error en los datos");

    }
  }

}
