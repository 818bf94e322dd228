/*
 * Queries one day's sales documents: entering a date loads that day's documents into a table and
 * fills footer totals of cancelled count, document count and amount of documents not cancelled.
 * Pressing enter on a row passes its folio to procesar, which reads the stored CFDI version and
 * opens the matching viewer: one reader for version 4, one for version 3, and an older one for
 * anything else. ejecutaPrograma does nothing, so all work happens in the date validator and the
 * row handler.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Fecha;
import com.dradero.campos.Numero;
import com.dradero.campos.TextoMay;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.cfdi.ventas.LeeXMLv40;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;
import com.dradero.util.Origen;
import com.dradero.util.TablaLectura;
import com.dradero.util.Validacion;
import com.lordavex.archivar.Fref630aV33;
import com.lordavex.archivar.LeeXML;
import com.lordavex.archivar.LeeXMLv33;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

public class Fref660 extends ArmaPanel {

    private Facmes facmes = new Facmes();
    private Clientes clientes = new Clientes();
    private Folios folios = new Folios();
    private Fecha fecha = new Fecha();
    private Numero impSinIva = new Numero("#,###,##0.00");
    private Numero imp = new Numero("#,###,##0.00");
    private Numero impConIva = new Numero("#,###,##0.00");
    private Numero wCont = new Numero("#,##0");
    private Numero wCanc = new Numero("#,##0");
    private Numero wCred = new Numero("#,##0");
    private BigDecimal[] intImp = new BigDecimal[3];
    private int intCont;
    private int intCanc;
    private int intCred;
    private JFileChooser chooser;

    private TablaLectura tablaDetalle;
    private Numero sihay = new Numero("#");
    private TextoMay stat = new TextoMay(10);
    Fref615 fref615;

    private String wSerie;
    
    
    public Fref660(int tipo) {
        
        setName("Consultar facturas por día");
        
        
        setTipoDeLinea23(2);
        facmes.facNumCte.ligarCampos(new AbstractCampo[] { clientes.cliNom });

        // The field's name is an SQL CASE expression, so the Importe column holds facImpFac for
        // status 0 rows and 0 for any other status.
        impConIva.setName("CASE WHEN facSt=0 THEN facImpFac ELSE 0 END AS importe");

        tablaDetalle = new TablaLectura("Docto.", facmes.facLLames, "Cliente", facmes.facNumCte, "Nombre del cliente",
                clientes.cliNom, "Importe", impConIva, "Status", facmes.facSt) {
            @Override
            public void procesaFila(int selectedRow) {
                // Column 0 holds facLLames, so procesar receives the selected row's folio.
                procesar(getValueAt(selectedRow, 0));
            }
        };

        agregaEnc("Fecha inicial", fecha);

        agregaPie("Canceladas", " ", wCanc, "Ventas", " ", wCont, "Imp. Total", " ", imp);

        wCont.setEnabled(false);
        wCanc.setEnabled(false);
        wCred.setEnabled(false);
        imp.setEnabled(false);

        tablaDetalle.setMensaje("Presione enter para consultar factura");
        agregar(tablaDetalle);

        // Validación del campo fecha
        fecha.addValidacion(new Validacion() {
            @Override
            public boolean valida() {

                // The queries run only when the date field is not in its initial state; otherwise
                // the date is rejected.
                if (!fecha.isInicializado()) {
                    System.out.println("UsuarioABC:" + facmes.facFecha);

                    if (tablaDetalle.init("facFecha>=" + fecha.getDatoDelim() + "and facFecha=" + fecha.getDatoDelim(), facmes)) {
                        
                        Origen origen=new Origen();
                        try {
                            
                            // Three separate queries for the same day: status 1 rows give the
                            // cancelled count, all rows give the document count, and facImpFac
                            // summed over status 0 rows gives the amount. For example, 10
                            // documents with 2 cancelled show Canceladas 2 and Ventas 10, and the
                            // amount leaves out the 2 cancelled ones.
                            ResultSet resultSet = origen.executeQuery("SELECT COUNT(*) FROM facmes WHERE facSt=1 AND facFecha=" + fecha.getDatoDelim());
                            
                            if (resultSet.next()) {
                                wCanc.setDato(resultSet.getInt(1));
                            }
                            
                            resultSet = origen.executeQuery("SELECT COUNT(*) FROM facmes WHERE facFecha=" + fecha.getDatoDelim());
                            
                            if (resultSet.next()) {
                                wCont.setDato(resultSet.getInt(1));
                            }
                            
                            resultSet = origen.executeQuery("SELECT SUM(facImpFac) FROM facmes WHERE facFecha=" + fecha.getDatoDelim() + " and facSt=0");
                            
                            if (resultSet.next()) {
                                // getDouble returns 0 when SUM yields SQL NULL.
                                imp.setDato(resultSet.getDouble(1));
                            }
                        } catch (SQLException ex) {
                            Logger.getLogger(Fref660.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        return true;

                    } else {
                        fecha.mensajeError = "No existen facturas en este día";
                        return false;
                    }

                } else
                    return false;
            }
        });

    }

    public void procesar(String folio) {
        Cfd cfd = new Cfd();
        cfd.cfdLLa.setDato(folio);
        // Only cfdVersion is read from the Cfd record keyed by the folio.
        cfd.leeRandom(cfd.cfdVersion);

        // Versions 4 and 3 each get their own XML reader and viewer; any other version value falls
        // back to LeeXML and Fref630a, and all three viewers receive the same 4 and 1 arguments.
        if (cfd.cfdVersion.getInt() == 4) {
            LeeXMLv40 leeXML = new LeeXMLv40(folio);
            new Fref630aV40(folio,4,leeXML,1);
        } else {
            if (cfd.cfdVersion.getInt() == 3) {
                LeeXMLv33 leeXML = new LeeXMLv33(folio);
                new Fref630aV33(folio, 4, leeXML, 1);
            } else {
                LeeXML leeXML = new LeeXML(folio);
                new Fref630a(folio, 4, leeXML, 1);
            }
        }

    }

    @Override
    public void inicializa() {
        // Each reset puts today in the date and clears the footer counters and the amount.
        fecha.setDato(GetDate.getDate());
        wCont.inicializa();
        wCanc.inicializa();
        wCred.inicializa();
        imp.inicializa();

    }

    @Override
    public void ejecutaPrograma() {}

}
