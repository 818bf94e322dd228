/*
 * Base for line-oriented text reports drawn with the AWT PrintJob. A subclass fills impresion()
 * with calls to armaLinea, which pads items into columns of the pending line salida, and to
 * imprimeLinea, which draws that line and advances a row counter. The first line drawn, and each
 * line past lineasPorPag, opens a new page through titulos. titulos creates the print job on first
 * use, without a dialog, and draws the page header. init runs the report body, then draws the
 * footer and closes the job.
 */
package com.dradero.imprime;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Fecha;
import com.dradero.campos.Numero;
import com.dradero.campos.TextoMay;
import com.dradero.util.GetDate;
import com.dradero.util.Inicio;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public abstract class ImprimeAbstract {

    public Graphics pagina;
    /**
     * Current row on the page. Each row is 12 drawing units tall, and -1 means a new page must be
     * started before drawing.
     */
    public int line = 0;
    public int margenIzq = 6;
    public int anchoDePag = 98;
    public int fontSize = 9;
    /**
     * Zero draws the program, company, page number, date and title header on each page; any other
     * value starts pages with no header.
     */
    public int TitSiNo = 0;
    /**
     * When 1, titulos appends the range between fechas[0] and fechas[1] to the title.
     */
    public int rangoFec = 0;
    public Fecha[] fechas = new Fecha().occurs(2);
    public String tituloReporte;
    public String fontTipo = "TIMES ROMAN";
    public JobAttributes theJobAttribs = new JobAttributes();
    int ent;
    PrintJob pj;
    int margenSup = 4;
    int lineasPorPag = 65;
    String salida = "";
    DecimalFormat pagFormat = new DecimalFormat("000");
    int numPag = 0;
    /**
     * Column just past the last item placed by armaLinea; the varargs form places the next item
     * there.
     */
    int pos = 0;
    String fecha;
    Class clase;

    public ImprimeAbstract(Class clase) {
        this.clase = clase;
        fecha = new SimpleDateFormat("dd-MMM-yyyy").format(GetDate.getDate());
        // Uppercases the month's first letter, so a lowercase result such as "05-ene-2024" becomes
        // "05-Ene-2024".
        fecha = fecha.substring(0, 3) + fecha.substring(3, 4).toUpperCase() + fecha.substring(4);
        theJobAttribs.setPrinter("PDFCreator");
    }

    public abstract void pieDeReporte();

    public abstract void impresion();

    /**
     * If the subclass drew nothing, the page is still null and the user is told there is no data.
     * Otherwise the footer is drawn and the last page and the job are closed.
     */
    public void init() {
        impresion();
        if (pagina == null) {
            JOptionPane.showMessageDialog(Inicio.getContainer(), "No existen datos");
        } else {
            pieDeReporte();
            pagina.dispose();
            pj.end();
        }
    }

    public void imprimeLinea(String salida, int avLinea) {
        this.salida = salida;
        imprimeLinea(avLinea);
    }

    public void imprimeLinea(int avLinea) {
        line += avLinea;
        imprimeLinea();
    }

    public void imprimeLinea(String salida) {
        this.salida = salida;
        imprimeLinea();
    }

    /**
     * Draws salida at the current row and advances one row. When the row has passed lineasPorPag,
     * or no page exists yet, a new page with its header is started first.
     */
    public void imprimeLinea() {
        pos = 0;
        if (line > lineasPorPag) {
            pagina.dispose(); // control de linea de impresion
            line = -1;
        }
        if (pagina == null) {
            line = -1;
        }
        if (line == -1) {
            // The header is built through armaLinea and imprimeLinea on the same salida, so the
            // pending text is set aside and restored after titulos.
            String gdaSalida = salida;
            salida = "";
            titulos();
            salida = gdaSalida;
        }
        // With margenIzq 6, the text starts 36 units in, and row 6 lands at y 72.
        pagina.drawString(salida, margenIzq * 6, line * 12);
        salida = "";
        line++;
    }

    /**
     * The job is created once, and each later call takes its next page from it. A header leaves
     * line at margenSup plus two rows, so body text starts on row 6, or on row 4 with no header.
     */
    public void titulos() {
        if (pj == null) {
            PageAttributes thePageAttribs = new PageAttributes();
            // No print dialog is shown; the job uses the attributes set in the constructor.
            theJobAttribs.setDialog(JobAttributes.DialogType.NONE);
            pj = Toolkit.getDefaultToolkit().getPrintJob(Inicio.getContainer(), getClass().getSimpleName(), theJobAttribs, thePageAttribs);
        }
        pagina = pj.getGraphics();
        pagina.setFont(new Font(fontTipo, Font.PLAIN, fontSize));
        pagina.setColor(Color.black);
        line = margenSup;
        if (TitSiNo == 0) {
            armaLinea("Prog :" + clase.getSimpleName());
            // Centers the company name in anchoDePag columns: a 20-character name starts at column
            // (98-20)/2 = 39.
            armaLinea(Inicio.EMPRESA, (anchoDePag - Inicio.EMPRESA.length()) / 2);
            // The counter is incremented before formatting, so the first page shows Página:001.
            armaLinea("Página:" + pagFormat.format(++numPag), anchoDePag - 10);
            imprimeLinea();
            armaLinea("Fecha:" + fecha);
            if (rangoFec == 1) {
                rangoFecha(fechas[0], fechas[1]);
            }
            // The title is centered after any date range has been appended, so the range counts
            // toward its length.
            armaLinea(tituloReporte, (anchoDePag - tituloReporte.length()) / 2);
            imprimeLinea();
        }
    }

    public void armaLinea(Object... object) {
        for (Object tmp : object) {
            armaLinea(tmp, pos);
        }
    }

    /**
     * Pads salida with spaces up to column pos, appends the item and leaves this.pos just past it.
     * If salida is already longer than pos, no padding is added and the item follows directly.
     * Example: salida "ABC" with "X" at 6 gives "ABC   X" and pos 7.
     */
    public void armaLinea(Object object, int pos) {
        String tmp;
       for (int i = salida.length() ; i < pos  ; i++)
           salida += " " ;
       this.pos = pos;
           
        if (object instanceof AbstractCampo) {
           tmp = ((AbstractCampo) object).getDato();
            // Numbers are right-aligned in their field: dato "12" with total size 5 becomes "
            // 12".
            if (object instanceof Numero) {
                for (int i = tmp.length(); i < ((AbstractCampo) object).getTotSize(); i++) {
                    tmp = " " + tmp;
                }
            }
            salida += tmp;
            this.pos += ((AbstractCampo) object).getTotSize();
        } else if (object instanceof JComboBox) {
            tmp = ((JComboBox) object).getSelectedItem().toString();
            salida += tmp;
            this.pos += tmp.length();
        } else {
            // Any other item is appended as text and, read as a String, advances pos by its
            // length.
            salida += object;
            this.pos += ((String) object).length();
        }
    }

    /**
     * Builds a Spanish range phrase from the day, full month name and year of each date. The year
     * is written once when both dates share it, and the month is also written once when month and
     * year both match.
     */
    public void rangoFecha(Fecha fec1, Fecha fec2) {
        AbstractCampo campo = new TextoMay(50);
        String dia1, mes1, año1, dia2, mes2, año2;
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("dd");
        dia1 = dateFormat.format(fec1.getDate());
        dateFormat = new SimpleDateFormat("MMMMM");
        mes1 = dateFormat.format(fec1.getDate());
        dateFormat = new SimpleDateFormat("yyyy");
        año1 = dateFormat.format(fec1.getDate());

        dateFormat = new SimpleDateFormat("dd");
        dia2 = dateFormat.format(fec2.getDate());
        dateFormat = new SimpleDateFormat("MMMMM");
        mes2 = dateFormat.format(fec2.getDate());
        dateFormat = new SimpleDateFormat("yyyy");
        año2 = dateFormat.format(fec2.getDate());
        if (año1.equals(año2)) {
            if (mes1.equals(mes2)) {
                campo.setDato(" del " + dia1 + " al " + dia2 + " de " + mes2 + " de " + año2);
            } else {
                campo.setDato(" del " + dia1 + " de " + mes1 + " al " + dia2 + " de " + mes2 + " de " + año2);
            }
        } else {
            campo.setDato(" del " + dia1 + " de " + mes1 + " de " + año1 + " al " + dia2 + " de " + mes2 + " de " + año2);

        }
        // The phrase is lowercased and appended to the title. Clearing rangoFec keeps later pages
        // from appending it again.
        tituloReporte += campo.getDato().toLowerCase();
        rangoFec = 0;
    }

}
