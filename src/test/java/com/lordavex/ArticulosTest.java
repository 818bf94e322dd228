/*
 * Drives the article screens of the running program, in a fixed order, because each test reads
 * what the earlier ones left. The first test adds articles 2 and 3, making a new unit for 3
 * through the unit catalog. It then changes the price of 3 and deletes key 1, and checks the
 * result on a reopened screen and in the articu table. The second test finds those two rows
 * through the F1 and F2 search lists. The third prints the range 2 to 3 and reads the PDF and
 * Excel files back.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.AbstractCampo;
import com.dradero.cfdi.ventas.Fref128;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Buscador;
import com.dradero.util.Inicio;
import com.dradero.util.PanelIni;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JComponent;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Módulo de artículos: the article catalog with its unit button, its search lists and the article list. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArticulosTest {

    /**
     * Runs once for the class, so all tests work on one program: the search test expects exactly
     * the two articles the catalog test leaves.
     */
    @BeforeAll
    static void inicia() throws Exception {
        Programa.arranca();
    }

    @AfterEach
    void cierra() {
        // Runs after each test, failing ones too, so a screen left open by a failed assertion does
        // not stop the next abre, which waits until no screen tab is open.
        Captura.cierraTodo();
    }

    @Test
    @Order(1)
    void catalogoDeArticulos() throws Exception {
        // Opens menu Fref200, then its option by text, and waits until the Fref201 screen is
        // showing.
        Fref201 articulos = Captura.abre(Fref201.class, "Fref200", "Catálogo de artículos");
        Captura.opcion(articulos, PanelIni.TpoOpcion.ALTAS);
        AbstractCampo unidad = Captura.campo(articulos, "artUnidad");
        Captura.escribe(Captura.campo(articulos, "artLla"), "2", Captura.campo(articulos, "artNom"), "TORNILLO HEXAGONAL");
        // a unit that is not in the catalog is refused
        Captura.escribe(unidad, "999");
        // Unit 999 has no row: the field stays not validated, and the description field shows the
        // not-found text, compared by its prefix only.
        assertFalse(unidad.isValidado());
        assertTrue(Captura.campo(articulos, "catUDes").getDato().startsWith(" ** Sin regis"));
        Captura.escribe(unidad, "2", Captura.campo(articulos, "artPre"), "12.50", Captura.campo(articulos, "artIndIva"), "1",
                Captura.campo(articulos, "artCodSat"), "31161500");
        // The true answers the confirmation dialog with "Si" after Aceptar.
        Captura.acepta(articulos, true);

        // the second one gets a new unit made through the button to the unit catalog
        Captura.escribe(Captura.campo(articulos, "artLla"), "3", Captura.campo(articulos, "artNom"), "ARANDELA PLANA");
        // Key and name are typed first, and then this button opens the unit catalog Fref128 over
        // the article screen.
        Programa.pulsa(articulos.getComponent(), "Editar catálogo");
        Programa.espera("Fref128", () -> Captura.pantalla() instanceof Fref128);
        // Adds one unit with the key the catalog proposes, filling only its description and SAT
        // unit columns.
        Captura.alta((Fref128) Captura.pantalla(), "catUDes", "ROLLO", "catUSAT", "XRO");
        // Closing the unit catalog returns to the article screen, which has already put the new
        // unit's key into its unit field.
        Programa.enEDT(Inicio::cancel);
        Programa.espera("volver a Fref201", () -> Captura.pantalla() == articulos);
        // The new unit's key comes back zero-padded to three digits, so "025" is unit 25, the
        // value typed into the field below.
        assertEquals("025", unidad.getDato());
        assertEquals("ROLLO", Captura.campo(articulos, "catUDes").getDato());
        Captura.escribe(unidad, "25", Captura.campo(articulos, "artPre"), "3.20", Captura.campo(articulos, "artIndIva"), "0",
                Captura.campo(articulos, "artCodSat"), "43211500");
        Captura.acepta(articulos, true);

        // Still on key 3 from the last altas: cambios reads it again and changes only the price,
        // from 3.20 to 3.50.
        Captura.opcion(articulos, PanelIni.TpoOpcion.CAMBIOS);
        Captura.escribe(Captura.campo(articulos, "artLla"), "3", Captura.campo(articulos, "artPre"), "3.50");
        Captura.acepta(articulos, true);
        Captura.opcion(articulos, PanelIni.TpoOpcion.BAJAS);
        Captura.escribe(Captura.campo(articulos, "artLla"), "1");
        Captura.acepta(articulos, true);

        // Reopening empties the capture, so the values checked next are read from the table by
        // consultas and not left over in the fields.
        Fref201 otra = Captura.reabre(Fref201.class, "Catálogo de artículos");
        Captura.consulta(otra, "3");
        assertEquals("ARANDELA PLANA", Captura.campo(otra, "artNom").getDato());
        assertEquals("ROLLO", Captura.campo(otra, "catUDes").getDato());
        // The price field is trimmed, so only its digits are compared.
        assertEquals("3.50", Captura.campo(otra, "artPre").getDato().trim());
        assertEquals(0, Programa.entero("SELECT COUNT(*) FROM articu WHERE artLla=1"));
        // Article 2 must keep unit 2 and the SAT code from its altas, because the later steps only
        // touched articles 3 and 1.
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM articu WHERE artLla=2 AND artUnidad=2 AND artCodSat=31161500"));
    }

    @Test
    @Order(2)
    void buscadorDeArticulos() throws Exception {
        Fref201 articulos = Captura.abre(Fref201.class, "Fref200", "Catálogo de artículos");
        AbstractCampo clave = Captura.campo(articulos, "artLla");

        // F1 lists every article; the chosen one is read
        Buscador lista = busca(clave, KeyEvent.VK_F1);
        // Two rows, the articles 2 and 3 from the first test; the rows are in key order, so row 1
        // is article 3.
        assertEquals(2, lista.tablaDetalleLectura.getRowCount());
        elige(lista, 1, articulos);
        assertEquals("ARANDELA PLANA", Captura.campo(articulos, "artNom").getDato());

        // F2 lists the articles whose description has every word typed
        Programa.pulsa(articulos.getComponent(), "Consultas");
        // The search list opens from the key field, so busca focuses that field before sending F2.
        Buscador busqueda = busca(clave, KeyEvent.VK_F2);
        // The words are typed in another order and case than the name, and the article is still
        // found, so each word is matched on its own.
        Captura.escribe(busqueda.campoBusca, "HEXA torn");
        // The table is polled until the filter has left a single row.
        Programa.espera("el filtro", () -> busqueda.tablaDetalleLectura.getRowCount() == 1);
        // The key column shows keys zero-padded to six digits: 2 becomes "000002".
        assertEquals("000002", busqueda.tablaDetalleLectura.getValueAt(0, 0));
        elige(busqueda, 0, articulos);
        assertEquals("TORNILLO HEXAGONAL", Captura.campo(articulos, "artNom").getDato());
    }

    @Test
    @Order(3)
    void listadoDeArticulos() throws Exception {
        Fref203 listado = Captura.abre(Fref203.class, "Fref200", "Listado de artículos");
        // The listing's fields are taken by their position in xCampo: 0 is the first article and 1
        // shows its description.
        AbstractCampo inicial = (AbstractCampo) listado.getComponent().xCampo.get(0);
        // an article that does not exist is refused
        Captura.escribe(inicial, "9");
        assertFalse(inicial.isValidado());
        // With article 9 missing, the description field at position 1 gets the not-found text.
        assertEquals("*** No existe registro", ((AbstractCampo) listado.getComponent().xCampo.get(1)).getDato());
        // Range from article 2 to article 3, with 1 in the field at position 4.
        Captura.escribe(inicial, "2", (AbstractCampo) listado.getComponent().xCampo.get(2), "3",
                (AbstractCampo) listado.getComponent().xCampo.get(4), "1");
        // No confirmation here; the report opens a screen named "Vista previa", and this waits
        // until it is on top.
        Captura.acepta(listado, false);
        Programa.espera("la vista previa", () -> Captura.pantalla() != null && "Vista previa".equals(Captura.pantalla().getName()));
        ArmaPanel vista = Captura.pantalla();

        File pdf = new File("articulos.pdf").getAbsoluteFile();
        Programa.pulsa(vista.getComponent(), "Generar PDF");
        // The button opens a file chooser; the absolute path chosen here is also the text the
        // message box then shows.
        Captura.guardaComo(pdf);
        Captura.aviso("Reporte generado en: \n" + pdf);
        String texto = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        assertTrue(texto.contains("TORNILLO HEXAGONAL") && texto.contains("ARANDELA PLANA") && texto.contains("3.50"), texto);

        File xlsx = new File("articulos.xlsx").getAbsoluteFile();
        Programa.pulsa(vista.getComponent(), "Generar Excel");
        Captura.guardaComo(xlsx);
        // The Excel message shows the path without its ".xlsx" ending.
        Captura.aviso("Reporte generado en: \n" + xlsx.getPath().replace(".xlsx", ""));
        try (XSSFWorkbook libro = new XSSFWorkbook(new FileInputStream(xlsx))) {
            // Sheet 0, row index 5, holds article 3: name in column 1 and price in column 3,
            // stored as the number 3.5, not the text "3.50".
            Row renglon = libro.getSheetAt(0).getRow(5);
            assertEquals("ARANDELA PLANA", renglon.getCell(1).getStringCellValue());
            assertEquals(3.5, renglon.getCell(3).getNumericCellValue());
        }
    }

    /** The key on the screen, then F1 or F2: the search list it opens. */
    private static Buscador busca(AbstractCampo clave, int tecla) throws Exception {
        // The key event is sent straight to the field's component, so focus is set and settled
        // first, as the screen's key handling expects.
        JComponent c = clave.getComponent();
        Captura.enEDTyEspera(c::requestFocusInWindow);
        // KEY_PRESSED with no modifiers and an undefined char, carrying only the F-key code.
        Programa.enEDT(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tecla, KeyEvent.CHAR_UNDEFINED)));
        Programa.espera("el buscador", () -> Captura.pantalla() instanceof Buscador);
        return (Buscador) Captura.pantalla();
    }

    /** Chooses a row and Aceptar: the list closes and the screen reads the chosen key. */
    private static void elige(Buscador buscador, int renglon, ArmaPanel pantalla) throws Exception {
        // Selecting the interval from renglon to renglon leaves exactly that one row selected for
        // Aceptar.
        Captura.enEDTyEspera(() -> buscador.tablaDetalleLectura.getComponent().setRowSelectionInterval(renglon, renglon));
        Captura.acepta(buscador, false);
        // The read is finished once the catalog is back on top with a name in artNom.
        Programa.espera("la lectura", () -> Captura.pantalla() == pantalla && !Captura.campo(pantalla, "artNom").getDato().isEmpty());
    }
}
