package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.Numero;
import com.dradero.util.Inicio;
import com.dradero.util.TablaCaptura;
import com.dradero.util.TablaLectura;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.ConPag;
import com.lordavex.fd.FacmesCot;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Elaborar cotizaciones (Fref612) and Consultar cotizaciones y cambiar status (Fref614a) from the
 * menu: a quote is captured, stored in facmesCot/facmes1Cot and printed by Fref635, loaded again
 * and modified; then listed, its status changed and reprinted; a line's price changed with F6.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CotizacionTest {

    @BeforeAll
    static void inicia() throws Exception {
        Programa.arranca();
        Programa.registraEmisor();
        catalogos();
    }

    /** F6 on a line's quantity: the price changed in Editar producto/servicio also changes the line's importe and the total. */
    @Test
    @Order(0)
    void precioCambiadoConF6() throws Exception {
        Fref612 cotizacion = EnPantalla.abre("Fref612", Fref612.class);
        Teclado.teclea("10\n2\n");
        TablaCaptura tabla = EnPantalla.campo(cotizacion, "tDetalle");
        Programa.espera("el renglón", () -> tabla.getRowCount() > 0 && "232.00".equals(tabla.getValueAt(0, 5).trim()));
        Programa.enEDT(() -> tabla.getComponent().changeSelection(0, 3, false, false));
        EnPantalla.pulsaVisible("F6 Editar renglon");
        Fref652 edicion = EnPantalla.espera(Fref652.class);
        Captura.escribe(EnPantalla.campo(edicion, "total"), "58");
        EnPantalla.acepta(edicion);
        Programa.espera("el precio nuevo", () -> tabla.getValueAt(0, 4).trim().equals("58.0000"));
        assertEquals("116.00|116.00", tabla.getValueAt(0, 5).trim() + "|" + ((Numero) EnPantalla.campo(cotizacion, "wTot")).getDato().trim());
        Programa.enEDT(Inicio::cancel);
        Programa.espera("cerrar la cotización", () -> !(Captura.pantalla() instanceof Fref612));
    }

    @Test
    @Order(1)
    void cotizacionCapturadaGuardadaImpresaYModificada() throws Exception {
        Fref612 cotizacion = EnPantalla.abre("Fref612", Fref612.class);
        // 99 no existe; condición de pago 5 tampoco
        Teclado.teclea("99\n10\n3\n11\n2\n\u001b\n");
        Fref610v40 pie = EnPantalla.espera(Fref610v40.class);
        Teclado.teclea("\u00012\n\u00015\n");
        assertEquals("Sin registro **", ((ConPag) EnPantalla.campo(pie, "conPag")).conPagDes.getDato());
        Teclado.teclea("\u00012\n10\n");
        EnPantalla.acepta(pie);
        EnPantalla.espera("Vista previa");

        assertEquals("2|1300.00|10.00|43.20|1213.20|0|2", fila("SELECT facNumCte, facImpBto, facDescto, facImpIva, facImpFac, facSt, facTpoDocto"
                + " FROM facmescot WHERE facSerie='E' AND facNumFac=1"));
        assertEquals("10|3.000|116.0000|100.0000", fila("SELECT fac1Artic, fac1Canti, fac1PreNet, fac1PreVe FROM facmes1cot WHERE fac1ArtCon=0"));
        assertEquals("11|2.000|500.0000|500.0000", fila("SELECT fac1Artic, fac1Canti, fac1PreNet, fac1PreVe FROM facmes1cot WHERE fac1ArtCon=1"));
        assertEquals(0, Programa.entero("SELECT COUNT(*) FROM facmes"), "una cotización no es factura");
        String texto = pdf();
        assertTrue(texto.contains("E000001") && texto.contains("BERENICE XIMO QUEZADA") && texto.contains("CONSULTORIA")
                && texto.contains("MIL DOSCIENTOS TRECE PESOS 20/100"), texto);
        Programa.enEDT(Inicio::cancel);

        // Cargar cotizaciones: se modifica la misma, con su cliente
        EnPantalla.pulsaVisible("Cargar cotizaciones");
        EnPantalla.espera("Busca cotización");
        Teclado.teclea("\n");
        EnPantalla.pulsaVisible("Modificar");
        Programa.espera("la cotización cargada", () -> ((com.dradero.util.TablaCaptura) EnPantalla.campo(cotizacion, "tDetalle")).getRowCount() >= 2);
        EnPantalla.acepta(cotizacion);
        EnPantalla.espera(Fref610v40.class);
        Teclado.teclea("\n\n\n");
        EnPantalla.acepta(pie);
        EnPantalla.espera("Vista previa");
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM facmescot"));
        assertEquals(2, Programa.entero("SELECT facNumCte FROM facmescot WHERE facSerie='E' AND facNumFac=1"));
        assertEquals(2, Programa.entero("SELECT folFol FROM folios WHERE folLla=4"));
        Programa.enEDT(Inicio::cancel);
        Programa.enEDT(Inicio::cancel);
    }

    @Test
    @Order(2)
    void consultaCambiaStatusYReimprime() throws Exception {
        Fref614a consulta = EnPantalla.abre("Fref614a", Fref614a.class);
        TablaLectura tabla = EnPantalla.campo(consulta, "tablaDetalle");
        Programa.espera("la cotización en la lista", () -> tabla.getRowCount() == 1);
        assertEquals("E000001|BERENICE XIMO QUEZADA|0) Nueva", tabla.getValueAt(0, 0) + "|" + tabla.getValueAt(0, 2) + "|" + tabla.getValueAt(0, 5));

        clic(tabla, 0, 5);
        Fref614b status = EnPantalla.espera(Fref614b.class);
        // 9 no es un status: Enter no lo acepta
        Teclado.teclea("\u00019\n");
        assertFalse(((FacmesCot) EnPantalla.campo(status, "facmes")).facSt.isValidado());
        Teclado.teclea("\u00012\n");
        EnPantalla.acepta(status);
        Programa.espera("el status nuevo", () -> "2) Aceptada".equals(tabla.getValueAt(0, 5)));
        assertEquals(2, Programa.entero("SELECT facSt FROM facmescot WHERE facSerie='E' AND facNumFac=1"));
        assertEquals("0.00", tabla.getValueAt(0, 4).trim(), "solo una cotización nueva muestra su importe");

        clic(tabla, 0, 1);
        Teclado.teclea("\n");
        EnPantalla.espera("Vista previa");
        String texto = pdf();
        assertTrue(texto.contains("E000001") && texto.contains("CONSULTORIA"), texto);
    }

    /** The columns of the first row, joined with |. */
    private static String fila(String qry) throws Exception {
        java.sql.ResultSet rs = new com.dradero.util.Origen(true).executeQuery(qry);
        rs.next();
        String fila = "";
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
            fila += (i > 1 ? "|" : "") + rs.getString(i).trim();
        }
        return fila;
    }

    /** Generar PDF of the preview on top, saved through its file dialog; its text. */
    private static String pdf() throws Exception {
        File archivo = new File("cotizacion.pdf").getAbsoluteFile();
        archivo.delete();
        EnPantalla.pulsaVisible("Generar PDF");
        JFileChooser[] chooser = new JFileChooser[1];
        Programa.espera("guardar el PDF", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && (chooser[0] = (JFileChooser) busca(w)) != null) {
                    return true;
                }
            }
            return false;
        });
        Programa.enEDT(() -> {
            chooser[0].setSelectedFile(archivo);
            chooser[0].approveSelection();
        });
        EnPantalla.responde("Reporte generado en", "OK");
        return new PdfTextExtractor(new PdfReader(archivo.getPath())).getTextFromPage(1);
    }

    private static java.awt.Component busca(java.awt.Container c) {
        for (java.awt.Component hijo : c.getComponents()) {
            java.awt.Component hallado = hijo instanceof JFileChooser ? hijo : hijo instanceof java.awt.Container ? busca((java.awt.Container) hijo) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }

    /** A mouse click on a cell of the table (press, release, click, as the mouse gives them). */
    private static void clic(TablaLectura tabla, int fila, int columna) {
        javax.swing.JTable t = tabla.getComponent();
        Programa.enEDT(() -> {
            Rectangle r = t.getCellRect(fila, columna, true);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Client, articles and a payment condition with the program's own tables. */
    private static void catalogos() {
        Clientes cli = Ventas.cliente();
        cli.cliUso.setDato("G03");
        cli.insert();
        Ventas.articulos(new Object[] {10, "TORNILLO", 1, "116.00", 6}, new Object[] {11, "CONSULTORIA", 0, "500.00", 24});
        ConPag con = new ConPag();
        con.conPagCve.setDato(2);
        con.conPagDes.setDato("30 DIAS");
        con.insert();
    }
}
