/*
 * Renders an invoice or credit note as a report from the data already parsed into a LeeXML object,
 * by extending Imprime and overriding its header, detail, page-footer and report-footer hooks. The
 * constructor reads fiscal, observation and folio records and scans the item rows to pick column
 * positions and footer height. It then chooses an output target (a PDF file, or the printer path
 * from Folios, optionally with an email button) and calls init. The column positions set in the
 * constructor are shared by encabezado and detalle, and pieReporte sets ultimaPag, which piePagina
 * reads. The field gdaPos holds a saved vertical position that pieReporte and impFolio both
 * overwrite and restore.
 */
package com.lordavex;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.cfdi.ConstantCFDI;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.fd.ImgEmp;
import com.dradero.imprime.Imprime;
import com.dradero.util.Constant;
import com.lordavex.archivar.LeeXML;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class Fref630a extends Imprime {

    /**
     * Read as fiscal record 1 in the constructor; only its fisDirec text is printed, under the
     * issuer block.
     */
    private Fiscales fiscal = new Fiscales();
    private Facmes facmes = new Facmes();
    private Facmes1 facmes1 = new Facmes1();
    private Clientes clientes = new Clientes();
    private FormaPago formaPago = new FormaPago();
    private LeeXML leeXml;
    /**
     * Format patterns for the Numero fields used in each detail row; wCanti1 keeps three decimals
     * and is used instead of wCanti when any quantity has a fractional part.
     */
    private Numero wArtic = new Numero("000000");
    private Numero wCanti = new Numero("###,###");
    private Numero wCanti1 = new Numero("##,###.000");
    private Numero wImpArt = new Numero("#,###,##0.00");
    private Numero wPreArt = new Numero("-#,###,##0.00");
    private String wStrCad;
    private String wFolio;
    private String wArtNom;
    private String wArtUnid;
    /**
     * Pattern for the total as it is embedded in the QR code query string.
     */
    private Numero wCodTot = new Numero("0000000000.000000");
    private double gdaPos;
    private int wConArt = 0;
    private String[] facObser;
    private boolean conObs = false;
    byte[] bytes;
    /**
     * Set when any quantity string does not end in ".000", which switches the layout and the
     * quantity format.
     */
    private boolean indDec = false;
    private int sizeUnid = 0;

    /**
     * Column positions and description width in report units; posCanE places the header's quantity
     * column, while posCan places the detail rows and is reset to 1.3 in detalle.
     */
    private double posCan = 1.2;
    private double posCanE = 1.2;
    private double posCve = 1.4;
    private double posUni = 2.6;
    private double posDes = 3.8;
    private double logDescr = 8.8;
    private double logGdaDescr = 8.8;


    public Fref630a(String wFolio, int wTpoRep, LeeXML leeXML, int copias) {
        super();

        this.wFolio = wFolio;
        this.leeXml = leeXML;

        // Fiscal record 1 must be loaded before encabezado runs, since it prints fisDirec.
        fiscal.fisNum.setDato(1);
        fiscal.leeRandom();
        // The retention legend is only set when retentions are enabled and either IVA or ISR
        // retained is positive; it reserves extra footer height below.
        if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
            if (leeXml.wIvaRet.mayorQue(0) || leeXml.wIsrRet.mayorQue(0)) {
                leyenda = "Impuesto Retenido de Conformidad a la ley del Impuesto al Valor Agregado";
            }
        }
        setAltoPiePag(0.6);

        // Base footer height 6.1, plus 0.9 when any observation line is non-empty and 0.6 when
        // there is a legend; for example, both present gives 7.6.
        double altoPieRep = 6.1;
        if (ConstantLordavex.getUSA_OBSERVACIONES().getValor()) {
            facmes.facLLames.setDato(wFolio);
            facmes.leeRandom(facmes.facObs);
            facObser = facmes.facObs.getDato().split("\n");
            // The loop stops at the first non-empty line, so conObs only says whether there is
            // something to print; pieReporte prints the whole text.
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

        setAltoPieReporte(altoPieRep);
        setColor(Color.BLACK);
        Folios folios = new Folios();
        folios.folLla.setDato(1);
        folios.leeRandom(folios.folImp);

        // Only quantity strings longer than 4 characters are inspected: "2.500" ends in ".500" and
        // sets indDec, while "10.000" does not. The longest unit is also only measured inside this
        // check.
        for (int i = 0; i < leeXml.registro.size(); i++) {
            if (leeXml.registro.get(i)[0].length() > 4) {
                if (!(leeXml.registro.get(i)[0].substring(leeXml.registro.get(i)[0].length() - 4, leeXml.registro.get(i)[0].length()).equals(".000"))) {
                    indDec = true;
                }
                if (sizeUnid < leeXml.registro.get(i)[3].length()) {
                    sizeUnid = leeXml.registro.get(i)[3].length();
                }
            }
        }

        // Decimal quantities need wider quantity columns, so every later column shifts right and
        // the description narrows by 0.5.
        if (indDec) {
            posCan = 1.4;
            posCanE = 1.6;
            posCve = 1.9;
            posUni = 3.1;
            posDes = 4.3;
            logDescr = logDescr - 0.5;
        }
        // Long unit texts push the description column right and narrow it; for example, a unit of
        // 10 characters with indDec gives posDes 4.3+1=5.3 and logDescr 8.8-0.5-1.2=7.1.
        if (sizeUnid > 6 && sizeUnid <= 9) {
            posDes = posDes + 0.5;
            logDescr = logDescr - 0.3;
        } else if (sizeUnid > 9 && sizeUnid < 12) {
            posDes = posDes + 1;
            logDescr = logDescr - 1.2;
        } else if (sizeUnid >= 12) {
            posDes = posDes + 1.3;
            logDescr = logDescr - 0.5;
        }



        String strFile = "";
        // The PDF path is PATH_CFDIXML, then an Empresa_ folder in multi-company mode, then the
        // first seven characters of the invoice date as a folder, then the folio plus ".pdf".
        if (wTpoRep == 2) { //si es 2 es porque se mando a PDF el reporte
            facmes.facLLames.setDato(wFolio);
            facmes.leeRandom(facmes.facFecha);
            strFile = ConstantCFDI.PATH_CFDIXML + "/";
            if (Init.getMultiEmpresa()) {
                strFile = strFile + "Empresa_" + Constant.NUM_EMPRESA + "/";
            }
            strFile = strFile + facmes.facFecha.getDato().substring(0, 7) + "/" + wFolio + ".pdf";
            // Write errors are only logged, so init still runs with the same path.
            try {
                FileOutputStream file = new FileOutputStream(strFile);
                bytes = getStream().toByteArray();
                file.write(bytes);
                file.close();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(Fref630a.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(Fref630a.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            // For any other mode, the output target is the folImp value of folio record 1, read
            // above.
            strFile = folios.folImp.getDato();
            if (ConstantLordavex.getENVIAR_CORREOS().getValor()) {
                // The email button is only added in mode 4 when sending mail is enabled.
                if (wTpoRep == 4) {
                    JButton button = new JButton("Enviar Correo", new ImageIcon(getClass().getResource("/com/lordavex/images/correo24.png")));
                    button.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // On click, the report is regenerated with mode 6, the customer's
                            // email is read through the invoice's customer number, and the
                            // resulting stream bytes are handed to EnviaFac.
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
        }
        init(wTpoRep, strFile, copias);
    }

    @Override
    public void detalle() {
        // logGdaDescr saves the normal description width so that the wider width used for
        // continuation lines can be restored after each item.
        setColumnasAlineacion(1, 0, 0, 0, 1, 1);
        posCan = 1.3;
        logGdaDescr = logDescr;
        setColumnasPosicion(posCan, posCve, posUni, posDes, 15.2, 17.8);
        // Each row holds quantity, code, description, unit, unit price and amount at indexes 0 to
        // 5.
        for (int i = 0; i < leeXml.registro.size(); i++) {
            wCanti1.setDato(leeXml.registro.get(i)[0]);
            wCanti.setDato(leeXml.registro.get(i)[0]);
            wArtic.setDato(leeXml.registro.get(i)[1]);
            //Obtiene descripcion del producto
            wArtNom = leeXml.registro.get(i)[2].trim();
            wArtUnid = leeXml.registro.get(i)[3];
            wPreArt.setDato(leeXml.registro.get(i)[4]);
            wImpArt.setDato(leeXml.registro.get(i)[5]);
            // A negative amount is printed as positive, for example -150.00 becomes 150.00; zero
            // stays zero.
            if (wImpArt.menorIgualQue(0)) {
                wImpArt.setDato(wImpArt.getBigDecimal().multiply(new BigDecimal(-1)));
            }
            /*
             * Lee el precio neto del articulo de esta factura
             */
            facmes1.fac1Serie.setDato(wFolio.substring(0, 1));
            // The line is keyed by the folio's first character as series and the rest as number,
            // so wFolio must be at least one character; "A123" gives series "A" and number "123".
            facmes1.fac1NoFac.setDato(wFolio.substring(1));
            facmes1.fac1ArtCon.setDato(wConArt);
            facmes1.leeRandom(facmes1.fac1PreNet);
            /*
             * Para el cliente 1 se usa el precio neto guardado como
             * precio unitario y se recalcula el importe
             * */
            if (leeXml.cliente.cliNum.igual(1)) {
                // The stored net price replaces the XML price and the amount is recomputed, using
                // the three-decimal quantity when indDec is set; for example, 2.5 units at 100.00
                // gives 250.00.
                wPreArt.setDato(facmes1.fac1PreNet);
                //Calcula el importe
                if (indDec) {
                    wImpArt.setDato(wPreArt.multiply(wCanti1));
                } else {
                    wImpArt.setDato(wPreArt.multiply(wCanti));
                }
                wConArt++;

            }
            // The description is wrapped to the current column width; only the first piece goes on
            // the item row.
            ArrayList<String> area = cuadroTextoToArray(wArtNom, 50, logDescr);

            // A row with code 0 prints only its description, with no quantity, unit, price or
            // amount.
            if (wArtic.igual(0)) {
                write("", "", "", area.get(0), "", "");
            } else {
                if (indDec) {
                    write(wCanti1, wArtic, wArtUnid, area.get(0), wPreArt, wImpArt);
                } else {
                    write(wCanti, wArtic, wArtUnid, area.get(0), wPreArt, wImpArt);
                }
            }
            // Leftover pieces are joined and re-wrapped 3.5 units wider, written in the
            // description column alone, and then the width is restored.
            if (area.size() > 1) {
                String strDescr = "";
                for (int ind = 1; ind < area.size(); ind++) {
                    strDescr = strDescr + area.get(ind);
                }
                logDescr = logGdaDescr + 3.5;
                ArrayList<String> area1 = cuadroTextoToArray(strDescr, 50, logDescr);
                for (int ind = 0; ind < area1.size(); ind++) {
                    write("", "", "", area1.get(ind));
                }
                logDescr = logGdaDescr;
            }
        }
    }

    @Override
    public void encabezado(int numPag) {
        // Company image record 1 is drawn as the logo only if it can be read.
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
        // The type "egreso" is titled as a credit note; otherwise "FACTURA:" and the folio are
        // placed side by side at y 0.3, at 13.9 and 15.9.
        if (leeXml.tipoDeComprobante.equals("egreso")) {
            write("NOTA DE CREDITO:");
        } else {
            setPosY(0.3);
            setColumnasPosicion(13.9);
            setColumnasAlineacion(0, 0);
            write("FACTURA:");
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
        write("No. de Serie del Certificado del SAT:");
        write(leeXml.wCerSAT);
        write("Fecha y hora de certificación:");
        write(leeXml.wStrFecTim);
        write("No. de serie del certificado CSD:");
        write(leeXml.wStrNumCert);
        write("Efectos fiscales al pago");

        avanceDeLinea(1);

        write("Forma de pago:");
        write("Pago en una sola exhibición");
        String strMetPag = "";
        // A null method is turned into an empty string so that the equals and isEmpty checks below
        // cannot fail.
        if (leeXml.wStrMet == null) {
            leeXml.wStrMet = "";
        }
        // "NA" shows the name of payment form record 0; a numeric value shows its code, formatted
        // with the "00" pattern, and its name; a non-numeric value falls through unchanged.
        if (leeXml.wStrMet.equals("NA")) {
            formaPago.formaPagoNum.setDato(0);
            if (formaPago.leeRandom()) {
                strMetPag = formaPago.formaPagoNom.getDato();
            }
        } else {
            try {
                Integer.parseInt(leeXml.wStrMet);
                formaPago.formaPagoNum.setDato(leeXml.wStrMet);
                if (formaPago.leeRandom()) {
                    Entero entero = new Entero("00");
                    entero.setDato(formaPago.formaPagoNum);
                    strMetPag = entero.getDato() + " " + formaPago.formaPagoNom.getDato();
                }
            } catch (NumberFormatException e) {
                // no es numerico: se muestra el texto del metodo tal cual
            }
        }
        // Fallback when no record matched: the raw text is shown with only its first letter in
        // capitals, so "EFECTIVO" becomes "Efectivo".
        if (strMetPag.equals("") && !leeXml.wStrMet.isEmpty()) {
            strMetPag = leeXml.wStrMet.substring(0, 1).toUpperCase() + leeXml.wStrMet.substring(1).toLowerCase();
        }

        // Methods longer than 25 characters go on the line after the label, to fit the right-hand
        // column.
        if (strMetPag.length() > 25) {
            write("Método de pago:");
            write(strMetPag);
        } else {
            write("Método de pago:" + strMetPag);
        }
        if (!leeXml.wStrNumCta.equals("")) {
            write("Referencia de pago: " + leeXml.wStrNumCta);
        } else {
            write("");
        }
        if (!leeXml.wMoneda.equals("")) {
            write("Moneda:" + leeXml.wMonDescrip);
            if (!leeXml.wTipoCambio.equals("")) {
                write("Tipo Cambio:" + leeXml.wTipoCambio);
            }
        }
        if (!leeXml.wCondPago.equals("")) {
            write("Condiciones de pago:" + leeXml.wCondPago);
        }

        setColumnasPosicion(0);
        // The issuer block always starts at the fixed height 3, whatever the right-hand column
        // printed.
        setPosY(3);
        setFontSize(8);

        setFontNegrita(true);
        // Saving and restoring the position puts the bold label and the RFC on the same line.
        gdaPos = getPosY();
        write("Emisor:");
        setColumnasPosicion(1.3);
        setFontNegrita(false);
        setPosY(gdaPos);
        write("R.F.C. " + leeXml.wDatFis4);
        setColumnasPosicion(0);
        write(leeXml.wStrEmp);
        write(leeXml.wStrRegimen);
        setFontNegrita(false);
        writeCuadroTexto(fiscal.fisDirec.getDato(), 3, 13);
        setColumnasAlineacion(0);

        setFontNegrita(true);
        gdaPos = getPosY();
        write("Receptor:");
        setColumnasPosicion(1.3);
        setFontNegrita(false);
        setPosY(gdaPos);

        write("R.F.C. " + leeXml.wStrRfcCli);

        setColumnasPosicion(0, 11, 13);
        write(leeXml.wStrCte);
        writeCuadroTexto(leeXml.wStrDirCli, 3, 13);
        writeCuadroTexto("Lugar de expedición: " + leeXml.wStrExped, 3, 13);

        setColumnasPosicion(0, 18);
        setColumnasAlineacion(0, 1);
        write("Fecha y hora de expedición: " + leeXml.wStrEmi, "Página:" + numPag + "/" + "NUMERO_DE_HOJAS_NUMERO_DE_HOJAS");
        avanceDeLinea(1);
        setColumnasAlineacion(1, 0, 0, 0, 1, 1);

        // The header uses posCanE while detalle uses posCan, so the two quantity columns can
        // differ.
        setColumnasPosicion(posCanE, posCve, posUni, posDes, 15.2, 17.8);

        write("Cantidad", "Clave", "Unidad", "Descripción", "Precio unitario", "Importe");
        dibujaLinea(0, getAnchoImpresion() - 0.9);
        avanceDeLinea(1);
    }

    @Override
    public void piePagina(int numPag, boolean ultimaPagina) {
        // The page frame is only drawn while ultimaPag is false, that is until pieReporte has
        // begun.
        if (!ultimaPag) {
            dibujaCuadro(0, 238, 510, 470, 10);
        }
        setColumnasPosicion(0);
        setColumnasAlineacion(2);
        setFontSize(9);
        setColor(new Color(0, 0, 150));
        setFontNegrita(true);
        write("Facturación electrónica fácil y rápido solo con: www.facturacion.example");
    }
    private boolean ultimaPag = false;
    String[] wlineas;
    String[] wlineas1;
    private String leyenda = "";

    @Override
    public void pieReporte() {
        ultimaPag = true;
        setFontSize(8);
        // Observation and legend lines are printed here; they match the height reserved in the
        // constructor.
        if (conObs) {
            setColumnasPosicion(0.5);
            writeCuadroTexto(facmes.facObs.getDato(), 2, 18);
            setFontSize(5);
            write("");
        }
        if (!leyenda.equals("")) {
            setColumnasPosicion(0.5);
            setFontSize(8);
            write(leyenda);
            setFontSize(5);
            write("");
        }

        gdaPos = getPosY();
        // A certificate number starting with "2" or "3" marks a test document; impFolio checks the
        // same prefixes.
        if (leeXml.wStrNumCert.startsWith("2") || leeXml.wStrNumCert.startsWith("3")) {
            setFontNegrita(true);
            setColor(new Color(225, 0, 0));
            setColumnasPosicion(4.0, 14.0);
            setColumnasAlineacion(2);
            setFontSize(13);
            write("DOCUMENTO SIN VALIDES FISCAL:");
            write("\"FACTURA DE PRUEBA\"");
            setFontNegrita(false);
            setColor(Color.BLACK);
        }
        setFontSize(8);

        // The boxes are drawn and the totals start from the position saved before the test banner,
        // so the banner overlaps the totals area.
        setPosY(gdaPos);
        dibujaCuadro(0, 237, 510, 295, 10);
        dibujaCuadro(0, 535, 369, 55, 10);
        dibujaCuadro(369, 535, 141, 55, 10);
        setColumnasAlineacion(0, 0, 1);
        setColumnasPosicion(0.2, 13.1, 17.9);
        String moneda = "";
        // A currency suffix is added to amounts unless the currency is empty or "M.N.".
        if (!leeXml.wMoneda.equals("") && !leeXml.wMoneda.equals("M.N.")) {
            moneda = " " + leeXml.wMoneda;
        }
        // Tax lines are shown only when the customer is not number 1 and there is IVA or a nonzero
        // ISR; otherwise only the two wPeso lines are printed.
        if ((!leeXml.facmes.facNumCte.igual(1)) && (!leeXml.wTotIva.getDato().equals("") || !leeXml.wIsrRet.igual(0))) {
            if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
                write("", "SUBTOTAL   :", leeXml.wSubTot.getDato() + moneda);
                if (leeXml.wTotIva.getDato().equals("")) {
                    write("");
                } else {
                    write(leeXml.wPeso1, "I.V.A." + leeXml.wTasIva + "%:", leeXml.wTotIva.getDato() + moneda);
                }
                if (leeXml.wIvaRet.mayorQue(0) || leeXml.wIsrRet.mayorQue(0)) {
                    if (leeXml.wIvaRet.mayorQue(0)) {
                        write(leeXml.wPeso2, "IVA RETENIDO:", leeXml.wIvaRet.getDato() + moneda);

                    } else {
                        write("");
                    }
                    // After the retention lines, the position is rewound so that impFolio prints
                    // beside the totals instead of below them.
                    gdaPos = getPosY();
                    write("", "ISR RETENIDO:", leeXml.wIsrRet.getDato() + moneda);
                    setPosY(gdaPos);
                    impFolio();
                    setPosY(gdaPos);
                } else {
                    write(leeXml.wPeso2);
                    gdaPos = getPosY();
                    write("");
                    setPosY(gdaPos);
                    impFolio();
                    setPosY(gdaPos);
                }
            } else if (leeXml.wImpLocalImpor.menorIgualQue(0)) {
                write("");
                write(leeXml.wPeso1, "SUBTOTAL   :", leeXml.wSubTot.getDato() + moneda);
                write(leeXml.wPeso2, "I.V.A." + leeXml.wTasIva + "%:", leeXml.wTotIva.getDato() + moneda);
                impFolio();
                setPosY(gdaPos);
            } else {
                write("", "SUBTOTAL   :", leeXml.wSubTot.getDato() + moneda);
                write(leeXml.wPeso1, "I.V.A." + leeXml.wTasIva + "%:", leeXml.wTotIva.getDato() + moneda);
                double gda1 = getPosY();

                write(leeXml.wPeso2, "", leeXml.wImpLocalImpor.getDato() + moneda);
                impFolio();
                setColumnasPosicion(13.1);
                setPosY(gda1);
                writeCuadroTexto(leeXml.strImpLocalDescr, 2, 3);
                setColumnasPosicion(0.2, 13.1, 17.9);
                setPosY(gdaPos);

            }
        } else {
            write("");
            write(leeXml.wPeso1);
            write(leeXml.wPeso2);
            impFolio();
            setPosY(gdaPos);
        }
        setFontSize(10);
        setFontNegrita(true);
        setColumnasAlineacion(0, 0, 1);
        setColumnasPosicion(0.2, 13.1, 17.9);
        write("", "T O T A L :", leeXml.wTotTot.getDato() + moneda);
        setFontNegrita(false);

        // The QR encodes issuer RFC, receiver RFC, the formatted total and the fiscal folio as
        // query parameters.
        wCodTot.setDato(leeXml.wTotTot);
        QRCode code = new QRCode();
        dibujaImagen(code.getCodigo("?re=" + leeXml.wRfc1 + "&rr=" + leeXml.wRfc2 + "&tt=" + wCodTot + "&id=" + leeXml.wStrFolFis), 405, 605, 120, 120);
        setFontSize(7);
        setColumnasPosicion(0.0);
        setColumnasAlineacion(0);

        avanceDeLinea(1);
        // A fiscal folio means the document is stamped: the CFD seal, the SAT seal and the
        // certification chain are printed in monospaced 6-point text, in chunks of 139 and then
        // 112 characters.
        if (leeXml.wStrFolFis.length() > 0) {
            setFontName("LUCIDA CONSOLE");
            int inSize = 139;
            setFontSize(6);
            // When both seals are shorter than 344 characters, a blank line is added before them.
            if (leeXml.wSelloCFD.length() < 344 && leeXml.wSelloSAT.length() < 344) {
                avanceDeLinea(1);
            }
            wStrCad = "Sello digital CFDI:" + leeXml.wSelloCFD;

            cadena(inSize);
            inSize = 112;
            wStrCad = leeXml.wSelloSAT;
            setFontSize(3);
            write("");
            setFontSize(6);
            cadena(inSize);
            // The certification chain is built from version 1.0, the fiscal folio, the stamp date,
            // the CFD seal and the SAT certificate number, joined with pipes.
            wStrCad = "Cadena Original del complemento de certificación digital del SAT:||1.0|" + leeXml.wStrFolFis + "|" + leeXml.wStrFecTim + "|" + leeXml.wSelloCFD + "|" + leeXml.wCerSAT + "||";
            setFontSize(3);
            write("");
            setFontSize(6);
            cadena(inSize);
        } else {

            // Without a fiscal folio, a red sale-receipt banner is printed instead of seals.
            setColumnasAlineacion(2);
            setColumnasPosicion(2.0, 16.0);
            setColor(new Color(225, 0, 0));
            write("***  COMPROBANTE DE VENTA  ***");
            setColor(Color.BLACK);
            avanceDeLinea(5);
        }

    }

    /**
     * Writes wStrCad in slices of inSize characters; for example, a length of 300 with size 112
     * gives slices 0-112, 112-224 and 224-300. An empty string writes nothing, and inSize must be
     * positive or the loop never ends.
     */
    private void cadena(int inSize) {
        int l = 0;
        int m = 0;
        while (m < wStrCad.length()) {

            m = m + inSize;
            if (m > wStrCad.length()) {

                write(wStrCad.substring(l));
            } else {

                write(wStrCad.substring(l, m));
            }
            l = l + inSize;
        }
    }

    /**
     * Prints the fiscal folio, or the test notice, and saves in gdaPos the position after the
     * first line; callers then rewind there, so the TOTAL line shares the row of the second line.
     */
    private void impFolio() {
        setColumnasPosicion(0.2);
        setColumnasAlineacion(0);
        if (leeXml.wStrFolFis.length() > 0) {
            setFontNegrita(true);
            if (!leeXml.wStrNumCert.startsWith("2") && !leeXml.wStrNumCert.startsWith("3")) {
                write("Folio Fiscal: " + leeXml.wStrFolFis);
            } else {
                write("Folio Fiscal:   ** DOCUMENTO DE PRUEBA **");
            }
            gdaPos = getPosY();
            write("Este documento es una representación impresa de un CFDI");
            setFontNegrita(false);
        } else {
            write("Folio Fiscal:   ** DOCUMENTO DE PRUEBA **");
            gdaPos = getPosY();
            write("DOCUMENTO SIN VALIDES FISCAL");
        }
    }
}
