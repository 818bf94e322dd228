/*
 * Renders a CFDI invoice, credit note or payment receipt as a printed page from data already
 * parsed into a LeeXMLv33 object, plus stored invoice, concept and client records. The constructor
 * picks English or Spanish labels, sizes the footer, measures quantities and units to set column
 * positions, chooses a PDF file path or a printer, and finally calls init. The overridden
 * encabezado, detalle, piePagina and pieReporte methods draw the header, one block per concept,
 * the page frame, and the totals, QR code and seals, using the layout fields the constructor set.
 * gdaPos is shared between pieReporte and impFolio so the total lands beside the folio lines.
 * wConArt carries the position in the stored concept rows across detalle's loop.
 */
package com.lordavex.archivar;

import com.dradero.campos.Numero;
import com.dradero.cfdi.ConstantCFDI;
import com.dradero.cfdi.cartaporte.Fref630CartaPorte;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.fd.Relacion;
import com.dradero.cfdi.fd.Usos;
import com.dradero.fd.ImgEmp;
import com.dradero.imprime.Imprime;
import com.dradero.util.Constant;
import com.lordavex.ConstantLordavex;
import com.lordavex.EnviaFac;
import com.lordavex.Init;
import com.lordavex.QRCode;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class Fref630aV33 extends Imprime {
  String FACTURA               = "FACTURA:";
  String NUM_CERTIFICACION = "No. de Serie del Certificado del SAT:",
         FECHA = "Fecha y hora de certificaci\u00f3n:",
         NUM_SERIE = "No. de serie del certificado CSD:", 
         EFECTOS = "Efectos fiscales al pago",
         PUE = " Pago en una sola exhibici\u00f3n", 
         PPD = " Pago en parcialidades o diferido",
         METODO = "M\u00e9todo de pago: ", 
         MONEDA               = "Moneda:", 
         EMISOR = "Emisor:", 
         RECEPTOR = "Receptor:",
         LUGAR = "Lugar de expedici\u00f3n: C.P.", 
         USO = "Uso CFDI:", 
         FORMA_PAGO = "Forma de pago:",
         FECHA_EXPEDICION = "Fecha y hora de expedici\u00f3n:",
         CANTIDAD = "Cantidad",
         CLAVE = "Clave", UNIDAD = "Unidad",  DESCRIPCION = "Descripci\u00f3n", PRECIO = "Precio unitario",
         IMPORTE = "Importe", PAGINA = "PAGINA:", CLAVE_SAT = "CLAVE SAT:", UNIDAD_SAT = "   UNIDAD SAT:";
  String IVA                   = "IVA";
  String FOLIO                 = "Folio Fiscal:";
  String representacion        = "Este documento es una representaci\u00f3n impresa de un CFDI";
  private Fiscales fiscal = new Fiscales();
  private Facmes facmes = new Facmes();
  private Facmes1 facmes1 = new Facmes1();
  private FormaPago formaPago = new FormaPago();
  private Usos usos = new Usos();
  private Clientes clientes = new Clientes();
  private LeeXMLv33 leeXml;
  /**
   * wCanti shows whole quantities and wCanti1 three decimals; detalle picks one by indDec.
   */
  private Numero wArtic        = new Numero("000000"),
                 wCanti        = new Numero("###,###"),
                 wCanti1       = new Numero("##,###.000"),
                 wImpArt       = new Numero("#,###,##0.00"),
                 wPreArt       = new Numero("-#,###,##0.00"),
                 wBase         = new Numero("-#,###,##0.00");
  private String wStrCad, wFolio, wArtNom, wArtUnid;
  private Numero wCodTot       = new Numero("#########0.00");
  /**
   * Saved vertical position used to print a later item on an earlier row; impFolio writes it and
   * pieReporte restores it before the total.
   */
  private double gdaPos;
  /**
   * Index of the next stored concept row to read; it only grows, across all concepts in detalle.
   */
  private int wConArt = 0;
  private String[] facObser;
  /**
   * True once any non-empty observation line exists; it reserves footer height and makes
   * pieReporte print the observations.
   */
  private boolean conObs = false;
  byte[] bytes;
  /**
   * Set when any quantity needs decimals; it selects wCanti1 and shifts the columns right.
   */
  private boolean indDec = false;
  /**
   * Length of the longest unit text; above 6 it widens the unit column.
   */
  private int  sizeUnid = 0;
  /**
   * Column x positions and the description wrap width, adjusted by the constructor before
   * printing; posCanE is used for the header titles only.
   */
  private double posCan = 1.2, posCanE = 1.2, posCve = 1.4, posUni = 2.6, posDes = 3.8, logDescr = 8.8;
  /**
   * Retention notice, left empty unless retentions are enabled and some IVA or ISR retention is
   * above zero; it adds footer height and one footer line.
   */
  private String leyenda = "";
  
  public Fref630aV33(String wFolio, int wTpoRep, LeeXMLv33 leeXML, int copias) {
    this.wFolio = wFolio;
    leeXml = leeXML;
    // With the English option on, every label field above is replaced before anything is printed.
    if (com.lordavex.ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor()) {
      FACTURA               = "INVOICE:";
      NUM_CERTIFICACION     = "Serial No. of the SAT Certificate:";
      FECHA                 = "Date and time of certification:";
      NUM_SERIE             = "CSD certificate serial number:";
      EFECTOS               = "Tax effects upon payment.";
      PUE                   = " Payment in a single installment.";
      PPD                   = " Payment in installments.";
      METODO                = "Payment Policy: ";
      MONEDA                = "Currency:";
      EMISOR                = "Vendor:";
      RECEPTOR              = "Bill To:";
      LUGAR                 = "Place of issue:";
      USO                   = "CFDI Use:";
      FORMA_PAGO            = "Payment Type:";
      FECHA_EXPEDICION      = "Date of issue:";
      CANTIDAD              = "Quantity";
      CLAVE                 = "Code";
      UNIDAD                = "Unit";
      DESCRIPCION           = "Description";
      PRECIO                = "Unit price";
      IMPORTE               = "Amount";
      PAGINA                = "PAGE:";
      CLAVE_SAT             = "CODE SAT:";
      UNIDAD_SAT            = "UNIT SAT:";
      IVA                   = "VAT";
      FOLIO                 = "Fiscal Folio:";
      representacion        = "This document is a printed representation of a CFDI";
    }
    // Fiscal record 1 is the emitter data; encabezado later prints its address from it.
    fiscal.fisNum.setDato(1);
    fiscal.leeRandom();
    if (com.lordavex.ConstantLordavex.getUSA_RETENCIONES().getValor()) {
      if(leeXml.wIvaRet.mayorQue(0) || leeXml.wIsrRet.mayorQue(0)) {
        leyenda = "Impuesto Retenido de Conformidad a la ley del Impuesto al Valor Agregado";
      }
    }
    setAltoPiePag( 0.6 );
    // Footer height starts at 6.1 and grows by 0.9 with observations and 0.6 with the retention
    // notice, so both together give 7.6.
    double altoPieRep = 6.1;
    // Loads the invoice record by folio; its observations, date and discount percentage feed the
    // footer, the PDF path and the discount line.
    facmes.facLLames.setDato( wFolio );
    facmes.leeRandom(facmes.facObs, facmes.facFecha, facmes.facDescto );
    if (com.lordavex.ConstantLordavex.getUSA_OBSERVACIONES().getValor()) {
      facObser = facmes.facObs.getDato().split("\n");
      // Observations count only if at least one line is non-empty; the loop stops at the first
      // such line.
      for (String string : facObser) {
        if (!string.equals("")) {
          conObs = true;
          altoPieRep += 0.9;
          break;
        }
      }
    }
    if (!leyenda.equals("")) {
      altoPieRep += 0.6;
    }
    setAltoPieReporte( altoPieRep );
    setColor(Color.BLACK);
    // Folios record 1 supplies the printer name used when no PDF file is written.
    Folios folios = new Folios();
    folios.folLla.setDato(1);
    folios.leeRandom( folios.folImp );
    
    // Every concept is scanned before printing because the column positions must be fixed before
    // the first row is drawn.
    for (int i = 0; i < leeXml.registro.size(); i++) {    //Prueba de cantidades para indicar formatos
      // A quantity whose last four or last three characters differ from the zero-decimal suffixes
      // checked here sets indDec, so all quantities print with three decimals.
      if (leeXml.registro.get(i).cantidad.length() > 4) {
        if (!leeXml.registro.get(i).
                    cantidad.substring(leeXml.registro.get(i).cantidad.length() - 4, 
                                leeXml.registro.get(i).cantidad.length()).equals(".000")) {
          indDec = true;
        }
      }
      if (leeXml.registro.get(i).cantidad.length() > 3) {
        if (!leeXml.registro.get(i).
                    cantidad.substring(leeXml.registro.get(i).cantidad.length() - 3, 
                                leeXml.registro.get(i).cantidad.length()).equals(".00")) {
          indDec = true;
        }
      }
      // Payment receipts print no unit, so their units are blanked here and do not widen the
      // column.
      if (leeXml.leeXMLPago != null) {
        leeXml.registro.get(i).unidad = "";
      }
      if (sizeUnid < leeXml.registro.get(i).unidad.length()) {
        sizeUnid = leeXml.registro.get(i).unidad.length();
      }
    }
    
    // Decimal quantities need a wider quantity column: every later column moves right and the
    // description wraps 0.5 narrower.
    if (indDec) {
      posCan = 1.4; posCanE = 1.6; posCve = 1.9; posUni = 3.1; posDes = 4.3;
      logDescr = logDescr - 0.5;
    }
    // Units over 6 characters push the description 0.7 right and narrow it by 0.9; with indDec as
    // well, posDes becomes 5.0 and logDescr 7.4.
    if (sizeUnid > 6) {
      posDes = posDes + 0.7;
      logDescr = logDescr - 0.9;
    }
    String strFile;
    // Report type 2 writes a PDF: base path, an Empresa_ folder when several companies are in use,
    // the first seven characters of the invoice date as a subfolder, and the folio as the file
    // name.
    if(wTpoRep == 2) {
      strFile = com.dradero.cfdi.ConstantCFDI.PATH_CFDIXML + "/";
      if (Init.getMultiEmpresa()) {
        strFile = strFile + "Empresa_" + com.dradero.util.Constant.NUM_EMPRESA + "/";
      }
      strFile = strFile + facmes.facFecha.getDato().substring(0, 7) + "/" + wFolio + ".pdf";
      try {
        FileOutputStream file1 = new FileOutputStream(strFile);
        // Failures to open or write the file are only logged; init still runs afterwards.
        bytes = getStream().toByteArray();
        file1.write(bytes);
        file1.close();
      } catch (FileNotFoundException ex) {
        Logger.getLogger(Fref630aV33.class.getName()).log(Level.SEVERE, null, ex);
      } catch (IOException ex) {
        Logger.getLogger(Fref630aV33.class.getName()).log(Level.SEVERE, null, ex);
      }
              
    } else {
      // Other report types send output to the printer named in the folios record.
      strFile = folios.folImp.getDato();

      // With mail enabled and report type 4, a button is added that emails this invoice.
      if (com.lordavex.ConstantLordavex.getENVIAR_CORREOS().getValor() && wTpoRep == 4) { 
        JButton button = new JButton("Enviar Correo", new ImageIcon(getClass().getResource("/com/lordavex/images/correo24.png")));
        button.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // The listener calls init(6), reloads the client number from the invoice and the
            // client's address, then hands the folio, address and the stream's bytes to EnviaFac.
            init(6);
            facmes.facLLames.setDato(wFolio);
            facmes.leeRandom(facmes.facNumCte);
            clientes.cliNum.setDato(facmes.facNumCte);
            clientes.leeRandom(clientes.cliMail);
            EnviaFac enviaFac = new EnviaFac(facmes.facLLames.getDato(), clientes.cliMail.getDato(), getStream().toByteArray());
            enviaFac.despliegaPanel(0);
          }
        });
        button.setFocusable(false);
        addButton(button);
      }
    }
    // init runs last, once labels, footer height and column positions are set, with the chosen
    // file path or printer name and the copy count.
    init(wTpoRep, strFile, copias);
  }

  /**
   * Article record used only to fill title rows that have no description of their own.
   */
  private Articu articu = new Articu();
  String[] wlineas;
  File file;
  
  /**
   * Prints one block per parsed concept: a main row, wrapped description, SAT codes and tax notes,
   * interleaved with title rows taken from the stored concept list.
   */
  @Override
  public void detalle() {
    // wBase is cleared, then gains each concept's base once for every local tax whose amount is
    // above zero.
    wBase.inicializa();
    setColumnasAlineacion(1, 0, 0, 0, 1, 1);
    posCan = 1.3;
    // Detail rows use posCan 1.3, while the other columns keep the constructor's positions.
    setColumnasPosicion(posCan, posCve, posUni, posDes, 15.2, 17.8); 
    // The folio splits into a one-character series and the rest as invoice number, the keys for
    // the stored concept rows.
    facmes1.fac1Serie.setDato(wFolio.substring(0, 1));
    facmes1.fac1NoFac.setDato(wFolio.substring(1));
    for (int i = 0; i < leeXml.registro.size(); i++) {
      if (leeXml.retencionImpuestosLoc != null) {
        for (LeeXMLv33.RetencionImpuesto retencionImpuesto : leeXml.retencionImpuestosLoc) {
          if (retencionImpuesto.wImpLocalImpor.mayorQue(0)) {
            wBase.setDato( wBase.add(leeXml.registro.get(i).traBase) );
          }
        }
      }
      wCanti1.setDato(leeXml.registro.get(i).cantidad);
      wCanti.setDato(leeXml.registro.get(i).cantidad);
      wArtic.setDato(leeXml.registro.get(i).noIdent);
      wArtNom  = leeXml.registro.get(i).descrip.trim();
      if (leeXml.leeXMLPago != null) {
        leeXml.registro.get(i).unidad = "";
        leeXml.registro.get(i).ClaveUnidad = "";
      }
      if (com.lordavex.ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && leeXml.registro.get(i).ClaveUnidad.equals("E48")) {
        wArtUnid  = "Service Unit";
      } else {
        wArtUnid  = leeXml.registro.get(i).unidad;
      }
      wPreArt.setDato(leeXml.registro.get(i).valUnit);
      wImpArt.setDato(leeXml.registro.get(i).importe);
      
      // Negative or zero amounts print as their absolute value, so -150.00 prints as 150.00.
      if (wImpArt.menorIgualQue(0)) {
        wImpArt.setDato(wImpArt.getBigDecimal().multiply(new BigDecimal(-1)));
      }
      //Cicla en caso de que sean titulos para buscar los renglones
      boolean regValido = false;
      // Stored rows are read in order from wConArt. With titles enabled and outside payment
      // receipts, a row with zero quantity and zero net price is a title printed as description
      // only, and reading continues until a real row pairs with concept i.
      while (!regValido) {
        facmes1.fac1ArtCon.setDato(wConArt);
        wConArt++;
        facmes1.leeRandom(facmes1.fac1PreNet,
                          facmes1.fac1Artic,
                          facmes1.fac1Descr);
        
        if (com.lordavex.ConstantLordavex.getUSA_TITULOS_EN_CONCEPTOS().getValor() && facmes1.fac1Canti.igual(0) && facmes1.fac1PreNet.igual(0) && !leeXml.tipoDeComprobante.equals("P")) {
          // A separator line goes before every stored row except the first.
          if (wConArt > 1 && com.lordavex.ConstantLordavex.getUSA_SEPARADOR_CONCEPTOS().getValor()) {
            avanceDeLinea(1);
          }
          if (facmes1.fac1Descr.getDato().equals("")) { //Sin descripcion propia se toma la del articulo
            articu.artLla.setDato( facmes1.fac1Artic );
            articu.leeRandom( articu.artNom );
            facmes1.fac1Descr.setDato( articu.artNom );
          }
          ArrayList<String> area = cuadroTextoToArray(facmes1.fac1Descr.getDato(), 50, logDescr);  
          for (String string : area) {
            write("", "", "", string, "", "");  
          }
        } else {
          regValido = true;
        }
      }
      // Same separator rule, applied before the concept's own row.
      if (wConArt > 1 && com.lordavex.ConstantLordavex.getUSA_SEPARADOR_CONCEPTOS().getValor()) {
        avanceDeLinea(1);
      }
      ArrayList<String> area = cuadroTextoToArray(wArtNom, 50, logDescr);
      String clavesSat = CLAVE_SAT + leeXml.registro.get(i).ClaveProdServ + "   " + UNIDAD_SAT + leeXml.registro.get(i).ClaveUnidad;
      // A concept with article number 0 outside payment receipts prints only its first description
      // line, without quantity, code, unit or amounts.
      if (wArtic.igual(0) && leeXml.leeXMLPago == null) {
        write("", "", "", area.get(0), "", "");
      } else {
        if (indDec) {
          // Units longer than 12 characters take the whole row, so the description moves to its
          // own line below.
          if (wArtUnid.length() > 12) {
            write(wCanti1, wArtic, wArtUnid, "", wPreArt, wImpArt);
            write("", "", "", area.get(0), "", "");  
          } else {
            write(wCanti1, wArtic, wArtUnid, area.get(0), wPreArt, wImpArt);
          }
        } else {
          if (wArtUnid.length() > 12) {
            write(wCanti, wArtic, wArtUnid, "", wPreArt, wImpArt);
            write("", "", "", area.get(0), "", "");  
          } else {
            write(wCanti, wArtic, wArtUnid, area.get(0), wPreArt, wImpArt);
          }
        }
      }
      // The remaining wrapped description lines follow in the description column.
      if (area.size() > 1) {
        for (int ind = 1; ind < area.size(); ind++) {
          write("", "", "", area.get(ind));
        }
      }
      write("", "", "", clavesSat);
      // Tax notes appear only in Spanish output and only when the concept has a tax factor type:
      // exempt concepts, or a rate of exactly "0.000000", get a note; other rates print nothing.
      if (!com.lordavex.ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && leeXml.registro.get(i).traTipFac != null && !leeXml.registro.get(i).traTipFac.equals("")) {
        if (leeXml.registro.get(i).traTipFac.equals("Exento")) {
          write("", "", "", "EXENTO DE IVA");
        } else if (leeXml.registro.get(i).traTasa.equals("0.000000")) {
          write("", "", "", "TASA IVA CERO");
        }
      }
      // For payment receipts, the payment complement is printed through Fref630PagoV33 with this
      // printer after each concept.
      if (leeXml.leeXMLPago != null) {
        new Fref630PagoV33(this, leeXml.leeXMLPago);
      }
    }

    // The transport complement, when parsed, prints once after all concepts.
    if (leeXml.leeXMLCartaPorte != null) {
      new Fref630CartaPorte(this, leeXml.leeXMLCartaPorte);
    }
  }

  /**
   * Draws the page header: logo, document type and folio box, certification data, payment terms,
   * emitter, receiver, CFDI use, related document, payment form, place and date, then the column
   * titles.
   */
  @Override
  public void encabezado(int numPag) {
    ImgEmp imgEmp = new ImgEmp();
    imgEmp.imgNum.setDato(1);
    if (imgEmp.leeRandom()) {
      dibujaImagen(imgEmp.imgImg.getImage(), 1, 1, 360, 85);
    }
    dibujaCuadro(368, 0, 142, 30, 10);
    setPosY(0);
    setFontNegrita(false);
    setFontSize(10);
    setColumnasPosicion(13, 18);
    setColumnasAlineacion(2, 2);
    setFontNegrita(true);
    // Credit notes ("E") and payment receipts ("P") get fixed titles; any other type prints the
    // FACTURA label and puts the folio at 15.9 on the same row.
    if (leeXml.tipoDeComprobante.equals("E")) {
      write("NOTA DE CREDITO");
    } else if (leeXml.tipoDeComprobante.equals("P")) {
      write("RECIBO DE PAGOS");
    } else {
      setPosY(0.3);
      setColumnasPosicion(13.9);
      setColumnasAlineacion(0, 0);
      write(FACTURA);
      setColumnasPosicion(15.9);
      setPosY(0.3);
    }
    setColor(new Color(225, 0, 0));
    write(wFolio);
    setFontNegrita(false);
    setColor(Color.BLACK);
    
    setColumnasAlineacion(0);
    setColumnasPosicion(13, 18);
    setFontSize(8);
    avanceDeLinea(1);
    setPosY(getPosY() + 0.1);
    write(NUM_CERTIFICACION);
    write(leeXml.wCerSAT);
    write(FECHA);
    write(leeXml.wStrFecTim);
    write(NUM_SERIE);
    write(leeXml.wStrNumCert);
    write(EFECTOS);
    avanceDeLinea(1);
    
    String strMetPag;
    // "PUE" plus the Spanish PUE text is 31 characters, so it goes on two lines; an unknown method
    // prints a blank line to keep later rows in place.
    if (leeXml.wStrMet.equals("PUE")) {
      strMetPag = leeXml.wStrMet + PUE;
    } else if (leeXml.wStrMet.equals("PPD")) {
      strMetPag = leeXml.wStrMet + PPD;
    } else {
      strMetPag = "";
    }
    if (strMetPag.length() > 25) {
      write(METODO);
      write(strMetPag);
    } else {
      if (strMetPag.equals("")) {
        avanceDeLinea(1);
      } else {
        write(METODO + strMetPag);
      }
    }
    // A blank line stands in for an empty payment reference so the following rows stay at the same
    // height.
    if (!leeXml.wStrNumCta.equals("")) {
      write("Referencia de pago: " + leeXml.wStrNumCta);
    } else {
      write("");
    }
    write(MONEDA + leeXml.wMoneda);
    if (!leeXml.wCondPago.equals("")) {
      write("Condiciones de pago:" + leeXml.wCondPago);
    }
    setColumnasPosicion(0);
    setPosY(3);
    setFontSize(8);
    setFontNegrita(true);
    // Label and RFC share one row: the Y position is saved before the bold label and restored
    // before the RFC.
    gdaPos = getPosY();
    write(EMISOR);
    setColumnasPosicion(1.3);
    setFontNegrita(false);
    setPosY(gdaPos);
    write("RFC: " + leeXml.wRfc1);
    setColumnasPosicion(0);
    write(leeXml.wStrEmp);
    Regimen regimenFiscal = new Regimen();
    regimenFiscal.regNum.setDato(leeXml.wStrRegimen);
    regimenFiscal.leeRandom(regimenFiscal.regNom);
    // In English the regime row is written blank, keeping the row count.
    if (com.lordavex.ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor()) {
      write("");
    } else {
      write("Regimen: " + leeXml.wStrRegimen + "_" + regimenFiscal.regNom.getDato().toUpperCase());
    }
    setFontNegrita(false);
    writeCuadroTexto(fiscal.fisDirec.getDato(), 3, 13);

    setColumnasAlineacion(0);
    setFontNegrita(true);
    gdaPos = getPosY();
    write(RECEPTOR);
    setColumnasPosicion(1.4);
    setFontNegrita(false);
    setPosY(gdaPos);
    write("RFC: " + leeXml.wRfc2);
    setColumnasPosicion(0, 11, 13);
    write(leeXml.wStrCte);
    writeCuadroTexto(leeXml.wStrDirCli, 3, 13);
    String wStrExped = LUGAR + leeXml.wStrExped;
    setColumnasPosicion(0, 2);
    String strUsoCFDI = "";
    usos.usoNum.setDato(leeXml.wStrUso);
    // CFDI use shows code and name only when the catalogue lookup succeeds; otherwise the label
    // prints alone.
    if (usos.leeRandom()) {
      strUsoCFDI = usos.usoNum + " " + usos.usoNom.getDato();
    }
    if (com.lordavex.ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor()) {
      write("");
    } else {
      write(USO + " " + strUsoCFDI);
    }
    formaPago.formaPagoNum.setDato(leeXml.wStrForPag);
    String relacionados = "";
    // The related-document line is filled only when wRelacionado2 is set, with wRelacionado1
    // looked up for its relation name; otherwise an empty row is written.
    if (!leeXml.wRelacionado2.equals("")) {
      Relacion relacion = new Relacion();
      relacion.relaNum.setDato(leeXml.wRelacionado1);
      relacion.leeRandom();
      relacionados = "CFDI relacionado:" + leeXml.wRelacionado2 + " Tipo de relaci\u00f3n:" + leeXml.wRelacionado1+ " " + relacion.relaNom.getDato();
    }
    write(relacionados);
    // Code 0 leaves a blank row; a failed catalogue lookup prints the code with an empty name.
    if (formaPago.formaPagoNum.getInt() == 0) {
      avanceDeLinea(1);      
    } else {
      if (!formaPago.leeRandom()) {
        formaPago.formaPagoNom.setDato("");
      }
      // English output replaces the catalogue name with fixed texts for codes 3 and 99.
      if (com.lordavex.ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && formaPago.formaPagoNum.getInt() == 3) {
        write(FORMA_PAGO + " " + leeXml.wStrForPag + "_Electronic transfer of funds");
      } else if (com.lordavex.ConstantLordavex.getUSA_FACTURA_EN_INGLES().getValor() && formaPago.formaPagoNum.getInt() == 99) {
        write(FORMA_PAGO + " " + leeXml.wStrForPag + "_To be determined");      
      } else {
        write(FORMA_PAGO + " " + leeXml.wStrForPag + "_" + formaPago.formaPagoNom.getDato());
      }
    }
    setColumnasPosicion(0, 6, 16.1);
    setColumnasAlineacion(0, 0, 0 ,1);
    write(wStrExped, FECHA_EXPEDICION + " " + leeXml.wStrEmi, PAGINA + numPag + "/" + "NUMERO_DE_HOJAS_NUMERO_DE_HOJAS");
    avanceDeLinea(1);
    setColumnasAlineacion(1, 0, 0, 0, 1, 1);
    // Column titles use posCanE, while detail rows use posCan.
    setColumnasPosicion(posCanE, posCve, posUni, posDes, 15.2, 17.8); 
    write(CANTIDAD, CLAVE, UNIDAD, DESCRIPCION, PRECIO, IMPORTE);
    dibujaLinea(0, getAnchoImpresion() - 0.9);
    avanceDeLinea(1);
  }

  /**
   * Sets the footer font and colour, and draws a frame box on the page as long as pieReporte has
   * not yet set ultimaPag.
   */
  @Override
  public void piePagina( int numPag, boolean ultimaPagina ) {
    if (ultimaPag == false) {
      dibujaCuadro(0, 238, 510, 470, 10);
    }
    setColumnasPosicion(0);
    setColumnasAlineacion(2);
    setFontSize(9);
    setColor(new Color(0, 0, 150));
    setFontNegrita(true);
  }
  
  private boolean ultimaPag = false;
  
  /**
   * Prints the last page's footer: observations, retention notice, test banner, totals, QR code
   * and seals.
   */
  @Override
  public void pieReporte() {
    ultimaPag = true;
    setFontSize(8);
    if (conObs) {
      setColumnasPosicion(0.5);
      writeCuadroTexto(facmes.facObs.getDato(), 2, 18); 
      setFontSize(5);
      write("");  
    }
    if(!leyenda.equals("")) {
      setColumnasPosicion(0.5);
      setFontSize(8);
      write(leyenda);
      setFontSize(5);
      write("");  
    }
    gdaPos = getPosY();
    // Certificate numbers starting with 2 or 3 mark a test document: a red banner prints, then the
    // Y position is restored so the totals start at the same height.
    if (leeXml.wStrNumCert.startsWith("2") || leeXml.wStrNumCert.startsWith("3")) {
      setFontNegrita(true);
      setColor(new Color(225, 0, 0));
      setColumnasPosicion(4, 14);
      setColumnasAlineacion(2);
      setFontSize(13);
      write("DOCUMENTO SIN VALIDES FISCAL:");
      write("\"FACTURA DE PRUEBA\"");
      setFontNegrita(false);
      setColor(Color.BLACK);
    }
    setFontSize(8);
    setPosY(gdaPos);
    
//- - - - - - Inicia cuadro grande
    dibujaCuadro(0, 237, 510, 353, 10);
    dibujaCuadro(0, 535, 360, 55, 10);
    setColumnasAlineacion(0, 0, 1);
    setColumnasPosicion(0.2, 13, 17.9);
    // The currency is appended to amounts unless it is empty or "M.N.".
    String moneda = "";
    if (!leeXml.wMoneda.equals("") && !leeXml.wMoneda.equals("M.N.")) {
      moneda = " " + leeXml.wMoneda;
    }
    // Three layouts: with no IVA and no ISR retention only the wPeso lines and folio print; with
    // retentions enabled, subtotal, IVA and retentions; otherwise subtotal, discount and IVA, or
    // the local-tax layout.
    if (leeXml.wTotIva.getDato().equals("") && leeXml.wIsrRet.igual(0)) {
      write("");
      write(leeXml.wPeso1);
      write(leeXml.wPeso2);
      impFolio();
    } else {
      if (com.lordavex.ConstantLordavex.getUSA_RETENCIONES().getValor()) {
        write("", "SUBTOTAL   :", leeXml.wSubTot.getDato() + moneda);
        if (leeXml.wTotIva.getDato().equals("")) {
          write("");
        } else {
          write(leeXml.wPeso1, IVA + " " + leeXml.wTasIva + "%:", leeXml.wTotIva.getDato() + moneda);
        }
        if (leeXml.wIvaRet.mayorQue(0) || leeXml.wIsrRet.mayorQue(0)) {
          if (leeXml.wIvaRet.mayorQue(0)) {
            write(leeXml.wPeso2, "IVA RETENIDO:", leeXml.wIvaRet.getDato() + moneda);
          } else {
            write("");
          }
          // The ISR row is written, then the Y goes back so the folio lines start on that same
          // row.
          gdaPos = getPosY();
          write("", "ISR RETENIDO:", leeXml.wIsrRet.getDato() + moneda);
          setPosY(gdaPos);
          impFolio();
        } else {
          write(leeXml.wPeso2);
          gdaPos = getPosY();
          write("");
          setPosY(gdaPos);
          impFolio();
        }
      } else {                  //No usa retenciones
        if (leeXml.retencionImpuestosLoc == null) {
          write("");
          write(leeXml.wPeso1, "SUBTOTAL   :", leeXml.wSubTot.getDato() + moneda);
          // With a discount, the Y after the discount line is saved and restored after the IVA
          // line, so the folio starts on the IVA row.
          if (leeXml.wDescuento.mayorQue(0)) {
            Numero desc = new Numero("00.00");
            desc.setDato(facmes.facDescto);
            write("", "DESCTO: -" + desc.getDato() + "%", leeXml.wDescuento.getDato() + moneda);
            gdaPos = getPosY();
          }
          write(leeXml.wPeso2, IVA + " " + leeXml.wTasIva + "%:", leeXml.wTotIva.getDato() + moneda);
          if (leeXml.wDescuento.mayorQue(0)) {
            setPosY(gdaPos);
          }
          impFolio();
        } else {                //CFDI con impuestos locales
          // Each local tax description is wrapped first to count rows; lines starts at 3 and adds
          // each description's row count.
          ArrayList<ArrayList> impuDescr = new ArrayList<>();
          double lines = 3;
          for (LeeXMLv33.RetencionImpuesto retencionImpuesto : leeXml.retencionImpuestosLoc) {
            ArrayList<String> list = cuadroTextoToArray(retencionImpuesto.strImpLocalDescr, 2, 1.5);
            impuDescr.add(list);
            lines += list.size();
          }
          // Wording and folio print first, then the Y moves up lines times 0.35 to write the
          // totals beside them; two taxes with 1 and 2 description rows give 6 lines, a 2.1 move.
          double gda1 = getPosY();
          write(leeXml.wPeso1);
          write(leeXml.wPeso2);
          avanceDeLinea(1);
          impFolio();
          gda1 = getPosY() - lines * 0.35;
          setPosY(gda1);
          setColumnasPosicion(0.2, 13, 17.9);
          setColumnasAlineacion(0, 0, 1);
          write("", "SUBTOTAL   :", leeXml.wSubTot.getDato() + moneda);
          write("", IVA + " " + leeXml.wTasIva + "%:", leeXml.wTotIva.getDato() + moneda);
          int ind = 0;
          // Each local tax amount prints at the right, then the Y returns so its wrapped
          // description prints in the label column.
          for (LeeXMLv33.RetencionImpuesto retencionImpuesto : leeXml.retencionImpuestosLoc) {
            gda1 = getPosY();
            setColumnasPosicion(0.2, 13, 17.9);
            setColumnasAlineacion(0, 0, 1);
            write("", "", retencionImpuesto.wImpLocalImpor.getDato() + moneda);
            setPosY(gda1);
            setColumnasPosicion( 13);
            ArrayList<String>arrayList = impuDescr.get(ind++); 
            for (String string : arrayList) {
              write(string);
            }
          }
          setColumnasPosicion(0.2, 13, 17.9);
          setColumnasAlineacion(0, 0, 1);
          setColumnasPosicion(0.2, 13, 17.9);
          // Here gdaPos becomes the row after the last local tax, so the total follows the list.
          gdaPos = getPosY();
        }
      }
    }
    // The total goes on the row held in gdaPos: after the folio line from impFolio, or after the
    // local taxes.
    setPosY(gdaPos);
    setFontSize(10);
    setFontNegrita(true);
    setColumnasAlineacion(0, 0, 1);
    setColumnasPosicion(0.2, 13, 17.9);
    write("", "T O T A L :", leeXml.wTotTot.getDato() + moneda);
    setFontNegrita(false);


    // QR data uses the total with two decimals, trimmed, and the last 8 characters of the emitter
    // seal, or nothing when the seal has 8 or fewer.
    wCodTot.setDato(leeXml.wTotTot);
    String strCodTot = wCodTot.getDato().trim();
    String strSelloEmi = "";
    if (leeXml.wSelloCFD.length() > 8) {
      strSelloEmi = leeXml.wSelloCFD.substring(leeXml.wSelloCFD.length() - 8);
    }
    QRCode code = new QRCode();
    dibujaImagen(code.getCodigo("https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx?id=" + leeXml.wStrFolFis + "&re=" + leeXml.wRfc1 + "&rr=" + leeXml.wRfc2 + "&tt=" + strCodTot + "&fe=" + strSelloEmi), 405, 605, 120, 120);
    
    setFontSize(7);
    setColumnasPosicion(0);
    setColumnasAlineacion(0);
    avanceDeLinea(1);
    // Seals print only when a fiscal folio exists; otherwise a sale-receipt banner and five blank
    // lines follow.
    if (leeXml.wStrFolFis.length() > 0) {
      setFontName("LUCIDA CONSOLE");
      int inSize = 139;
      setFontSize(6);
      // One extra blank line when both seals are shorter than 344 characters.
      if (leeXml.wSelloCFD.length() < 344 && leeXml.wSelloSAT.length() < 344) {
        avanceDeLinea(1);
      }
      // The emitter seal prints with its label in rows of 139 characters; the SAT seal and the
      // original chain use 112.
      wStrCad = "Sello digital CFDI:" + leeXml.wSelloCFD;
      cadena(inSize);
      inSize = 112;
      wStrCad = leeXml.wSelloSAT;
      setFontSize(3);
      write("");    //Espacio
      setFontSize(6);
      cadena(inSize);
      // Original chain: version, folio, stamp date, emitter seal and SAT certificate joined by
      // "|", opened and closed by "||".
      wStrCad = "Cadena Original del complemento de certificaci\u00f3n digital del SAT:" + 
          "||" + 
          "1.1" + "|" + 
          leeXml.wStrFolFis + "|" + 
          leeXml.wStrFecTim + "|" + 
          leeXml.wSelloCFD + "|" + 
          leeXml.wCerSAT + "||";
      setFontSize(3);
      write("");    //Espacio
      setFontSize(6);
      cadena(inSize);
    } else {
      setColumnasAlineacion(2);
      setColumnasPosicion(2, 16);
      setColor(new Color(225, 0, 0));
      write("***  COMPROBANTE DE VENTA  ***");
      setColor(Color.BLACK);
      avanceDeLinea(5);
    }
  }

  // Escribe wStrCad en renglones de inSize caracteres
  private void cadena(int inSize) {
    // Each pass writes up to inSize characters from l, and the last writes substring(l); 300
    // characters at 139 give rows of 139, 139 and 22, and an empty wStrCad writes nothing.
    int l = 0, m = 0;
    while(m < wStrCad.length()) {
      m = m + inSize;
      if(m > wStrCad.length()) {
        write(wStrCad.substring(l));
      } else {
        write(wStrCad.substring(l, m));
      }
      l = l + inSize;
    }
  }

  /**
   * Writes the folio at column 0.2, saves gdaPos just after it, then the representation line, so
   * the total printed later at gdaPos shares that line's row. Without a fiscal folio a test notice
   * prints instead.
   */
  private void impFolio() {
    setColumnasPosicion(.2);
    setColumnasAlineacion(0);
    if (leeXml.wStrFolFis.length() > 0) {
      setFontNegrita(true);
      // Same test-certificate rule as pieReporte: numbers starting with 2 or 3 hide the folio.
      if (leeXml.wStrNumCert.startsWith("2") || leeXml.wStrNumCert.startsWith("3")) {
        write(FOLIO + "   ** DOCUMENTO DE PRUEBA **");
      } else {
        write(FOLIO + " " + leeXml.wStrFolFis);
      }
      gdaPos = getPosY();
      write(representacion);
      setFontNegrita(false);
    } else {
      write(FOLIO + "   ** DOCUMENTO DE PRUEBA **");
      gdaPos = getPosY();
      write("DOCUMENTO SIN VALIDES FISCAL");
    }
  }
}
