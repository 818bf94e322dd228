/*
 * Drives the Excel import, export and bulk-update screens, built here on the articles catalog.
 * Workbooks are written with POI, chosen through each screen's file button and mapped to the
 * screen's fields with its combos; the preview is then accepted and the database is read back.
 * Every test closes the windows it opened before it ends, waiting on Inicio's window lists, so the
 * next test starts with no screen on top. Keys and prices are checked with direct SQL on Origen
 * connections. Helpers search component trees depth-first for buttons, combos, tables and file
 * choosers.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.excel.ExcelActualizaColumna;
import com.dradero.excel.ExcelAgregarRegistros;
import com.dradero.excel.ExcelLecturaSecuencial;
import com.dradero.excel.ExcelModificaRegistros;
import com.dradero.util.ArmaPanel;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.BotonArch;
import com.dradero.util.DefineTabla;
import com.dradero.util.Inicio;
import com.dradero.util.NumeroDeFila;
import com.dradero.util.Origen;
import com.dradero.util.TablaCaptura;
import com.dradero.util.XTabla;
import com.lordavex.fd.Articu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Excel in capture tables. The program offers these pieces to its screens (TablaCaptura's import
 * and export buttons, com.dradero.excel) but no screen of it turns them on, so after the program's
 * start each test opens a screen built as a screen of the program would build it, on the articles
 * catalog. The workbooks are made here with POI.
 */
class ExcelTest {

    @BeforeAll
    static void arranca() throws Exception {
        Programa.arranca();
    }

    /** The capture table's "Importar excel": column A goes to the field after the row number, every row after the titles is added. */
    @Test
    void importaUnLibroEnLaTablaDeCaptura() throws Exception {
        // Row 0 holds the titles and is not imported, so three rows are expected. The last row
        // leaves its price cell out entirely through null.
        File libro = libro("captura.xlsx", new Object[][] {{"Clave", "Descripción", "Cantidad", "Precio"},
                {5.0, "Tornillo", 10.0, 12.5}, {6.0, "Tuerca", 2.5, "=2*3.5"}, {7.0, true, "abc", null}});
        // Columns are given as title and field pairs. The first is the row number, so workbook
        // column A lands in Clave and is shown with six digits, as in 000005.
        TablaCaptura tabla = tabla("#", new NumeroDeFila("#0"), "Clave", new Entero("000000"), "Descripción",
                new Texto(30), "Cantidad", new Numero("##,##0.000"), "Precio", new Moneda());
        tabla.setImportA_Excel(true);
        abre(pantalla(tabla), -1);
        // The import and export buttons sit three parents above the table component, so the search
        // for the button text starts from there.
        Programa.pulsa(tabla.getComponent().getParent().getParent().getParent(), "Importar excel");
        ArmaPanel importa = ultimaVentana("Importa archivo Excel");
        elige(importa, libro);
        Programa.enEDT(importa.aceptar::doClick);
        // The import is awaited through its row count instead of being assumed done when the click
        // returns.
        Programa.espera("las filas del libro", () -> tabla.getRowCount() == 3);

        assertArrayEquals(new String[] {"1", "000005", "Tornillo", "10.000", "12.50"}, fila(tabla, 0));
        // a formula is taken by its value
        assertArrayEquals(new String[] {"2", "000006", "Tuerca", "2.500", "7.00"}, fila(tabla, 1));
        // a true/false cell gives nothing, text in a number column gives zero
        assertArrayEquals(new String[] {"3", "000007", "", "0.000", "0.00"}, fila(tabla, 2));
        // Cancelling the screen and waiting until the table is hidden lets the next test start
        // with no screen open.
        Programa.enEDT(Inicio::cancel);
        Programa.espera("cerrar", () -> !tabla.getComponent().isShowing());
    }

    /** The read-only table's "Excel" button writes its titles and rows, numbers and dates as such. */
    @Test
    void exportaLaTablaDeConsulta() throws Exception {
        TablaCaptura tabla = tabla("#", new NumeroDeFila("#0"), "Clave", new Entero("000000"), "Descripción",
                new Texto(30), "Precio", new Moneda(), "Fecha", new Fecha());
        tabla.setSoloLectura(true);
        tabla.setExportarA_Excel(true);
        abre(pantalla(tabla), -1);
        // The rows are filled by copying display strings straight into the table's data array
        // after agregaReg adds each row.
        String[][] filas = {{"1", "000011", "Tornillo", "12.50", "2024-01-15"}, {"2", "000012", "Tuerca", "3.75", "2024-02-01"}};
        Programa.enEDT(() -> {
            for (int i = 0; i < filas.length; i++) {
                tabla.agregaReg();
                System.arraycopy(filas[i], 0, tabla.getComponent().dataArray.get(i), 0, filas[i].length);
            }
        });
        File salida = new File("exportado.xlsx").getAbsoluteFile();
        // Deleting any earlier file makes sure the workbook read below comes from this export.
        salida.delete();
        Programa.pulsa(tabla.getComponent().getParent().getParent().getParent(), "Excel");
        JFileChooser chooser = selector();
        Programa.enEDT(() -> {
            chooser.setSelectedFile(salida);
            chooser.approveSelection();
        });
        // The export's message dialog is answered before the file is opened.
        Programa.pulsa(Programa.dialogo("Mensaje"), "OK");

        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(salida))) {
            Sheet hoja = wb.getSheetAt(0);
            // getLastRowNum is zero-based, so 2 means the title row plus the two data rows.
            assertEquals(2, hoja.getLastRowNum());
            assertEquals("Descripción", hoja.getRow(0).getCell(2).getStringCellValue());
            Row fila = hoja.getRow(2);
            // The display text "000012" must come out as the number 12, and "3.75" as 3.75, not as
            // text cells.
            assertEquals(12, fila.getCell(1).getNumericCellValue());
            assertEquals("Tuerca", fila.getCell(2).getStringCellValue());
            assertEquals(3.75, fila.getCell(3).getNumericCellValue());
            assertTrue(DateUtil.isCellDateFormatted(fila.getCell(4)));
            assertEquals("2024-02-01", new java.text.SimpleDateFormat("yyyy-MM-dd").format(fila.getCell(4).getDateCellValue()));
        }
        Programa.enEDT(Inicio::cancel);
        Programa.espera("cerrar", () -> !tabla.getComponent().isShowing());
    }

    /** ExcelAgregarRegistros: new articles with the next keys, the unit looked up by its name, a fixed IVA. */
    @Test
    void agregaArticulosDesdeUnLibro() throws Exception {
        File libro = libro("articulos.xlsx", new Object[][] {{"Descripción", "Precio", "Unidad"},
                {"Martillo", 150.0, "PIEZA"}, {"Serrucho", "$1,234.50", "CAJA"}, {true, null, null}});
        // If, say, the highest key is 40, Martillo must get 41 and Serrucho 42.
        int siguiente = Programa.entero("SELECT MAX(artLla) FROM articu") + 1;
        Articu art = new Articu();
        // Links the unit field to the unit catalog's description, so unit names from the workbook
        // are looked up. The checks below expect PIEZA to be stored as unit 6 and CAJA as 20.
        art.artUnidad.ligarCampos(new CatUnid().catUDes);
        ExcelAgregarRegistros agrega = new ExcelAgregarRegistros();
        agrega.init(art, "Agregar artículos", null);
        agrega.agregaColumna("Descripción", art.artNom, true, true);
        agrega.agregaColumna("Precio", art.artPre, true, false);
        agrega.agregaColumna("Unidad", art.artUnidad, false, false);
        // a column to look up that is left without its workbook column
        agrega.agregaColumna("Clave SAT", art.artCodSat, false, true);
        // artIndIva is given the fixed value 2 rather than a workbook column, and Martillo's row
        // is checked for it below.
        agrega.defaultValues(art.artIndIva, "2");
        abre(agrega, 0);
        elige(agrega, libro);
        // Workbook columns A, B and C go to description, price and unit. The fourth combo, for
        // Clave SAT, stays at none.
        columnas(agrega, 1, 2, 3);
        Programa.enEDT(agrega.aceptar::doClick);
        ArmaPanel previa = ultimaVentana("Agregar artículos");
        // the row of a true/false cell has nothing to add and is left out
        assertEquals(2, tablaDe(previa).getRowCount());
        Programa.enEDT(previa.aceptar::doClick);
        Programa.pulsa(Programa.dialogo("Proceso terminado"), "OK");
        // the preview and its screen close when done
        Programa.espera("cerrar las ventanas", () -> Inicio.ventana.isEmpty());

        assertEquals(siguiente, entero("SELECT artLla FROM articu WHERE artNom=? AND artPre=150 AND artUnidad=6 AND artIndIva=2", "Martillo"));
        // The price text "$1,234.50" must be stored as the number 1234.50.
        assertEquals(siguiente + 1, entero("SELECT artLla FROM articu WHERE artNom=? AND artPre=1234.50 AND artUnidad=20", "Serrucho"));
        // The highest key rising by exactly two shows that no article was added for the true/false
        // row.
        assertEquals(siguiente + 1, Programa.entero("SELECT MAX(artLla) FROM articu"));
        cierraVentanas();
    }

    /** ExcelModificaRegistros: each row's key names the article whose description and price change; an unknown key changes nothing. */
    @Test
    void modificaArticulosDesdeUnLibro() throws Exception {
        // Keys 50 and 51 are inserted directly so the workbook has articles to change; key 99 has
        // none.
        articulo(50, "Pinza", "10");
        articulo(51, "Lima", "20");
        File libro = libro("cambios.xlsx", new Object[][] {{"Clave", "Descripción", "Precio"},
                {50.0, "Pinza de presión", 15.0}, {51.0, "Lima plana", "=2*11"}, {99.0, "No existe", 1.0}});
        Articu art = new Articu();
        DefineTabla columnas = new DefineTabla();
        columnas.add("#", new NumeroDeFila("####0"));
        columnas.add("Clave", art.artLla);
        columnas.add("Descripción actual", new Texto(40));
        columnas.add("Descripción nueva", art.artNom);
        columnas.add("Precio actual", new Moneda());
        columnas.add("Precio nuevo", art.artPre);
        // Turning off the only-different-rows choice keeps all three rows in the preview. The
        // empty ejecutaInsert means an unknown key such as 99 adds nothing, which the count of
        // zero below confirms.
        ExcelModificaRegistros modifica = new ExcelModificaRegistros() {
            @Override
            public boolean getSoloRegistrosDiferentes() {
                return false;
            }

            @Override
            public void ejecutaInsert(String clave, String alLeer) {
            }
        };
        // The DefineTabla gives the preview's columns, with the current and new value side by side
        // for both description and price.
        modifica.init(art, "Modificar artículos", null, columnas);
        modifica.agregaColumna("Clave", art.artLla, true, true);
        modifica.agregaColumna("Descripción", art.artNom, false, false);
        modifica.agregaColumna("Precio", art.artPre, false, false);
        abre(modifica, 0);
        elige(modifica, libro);
        columnas(modifica, 1, 2, 3);
        Programa.enEDT(modifica.aceptar::doClick);
        ArmaPanel previa = ultimaVentana("Modificar artículos");
        assertEquals(3, tablaDe(previa).getRowCount());
        Programa.enEDT(previa.aceptar::doClick);
        Programa.pulsa(Programa.dialogo("¡Confirmación!"), "Si");
        Programa.pulsa(Programa.dialogo("Mensaje:"), "OK");

        assertEquals(1, entero("SELECT COUNT(*) FROM articu WHERE artLla=50 AND artNom=? AND artPre=15", "Pinza de presión"));
        // The formula cell "=2*11" is stored by its value, 22.
        assertEquals(1, entero("SELECT COUNT(*) FROM articu WHERE artLla=51 AND artNom=? AND artPre=22", "Lima plana"));
        assertEquals(0, entero("SELECT COUNT(*) FROM articu WHERE artLla=99 OR artNom=?", "No existe"));
        cierraVentanas();
    }

    /** ExcelActualizaColumna: the preview shows the current and the new price; only changed rows are written. */
    @Test
    void actualizaElPrecioDesdeUnLibro() throws Exception {
        articulo(60, "Brocha", "30");
        articulo(61, "Rodillo", "40");
        // a blank row between the rows, and the last row read too
        File libro = libro("precios.xlsx", new Object[][] {{"Clave", "Precio"}, {60.0, 33.0}, null, {61.0, 40.0}, {98.0, 5.0}});
        Precios precios = new Precios();
        abre(precios, 0);
        elige(precios, libro);
        columnas(precios, 1, 2);
        Programa.enEDT(precios.aceptar::doClick);
        ArmaPanel previa = ultimaVentana(precios.getName());
        TablaCaptura tabla = tablaDe(previa);
        // Keys 60, 61 and 98 give three preview rows; the blank sheet row adds none.
        assertEquals(3, tabla.getRowCount());
        // Row 0 shows key 60 with its current price, 30.00, next to the new price from the
        // workbook, 33.00.
        assertArrayEquals(new String[] {"1", "000060", "Brocha", "30.00", "33.00"}, fila(tabla, 0));
        assertEquals("*** No existe registro", tabla.getValueAt(2, 2));
        Programa.enEDT(previa.aceptar::doClick);
        Programa.pulsa(Programa.dialogo("¡Confirmación!"), "Si");
        Programa.pulsa(Programa.dialogo("Mensaje:"), "OK");

        assertEquals(1, entero("SELECT COUNT(*) FROM articu WHERE artLla=60 AND artPre=33 AND artNom=?", "Brocha"));
        assertEquals(1, entero("SELECT COUNT(*) FROM articu WHERE artLla=61 AND artPre=40 AND artNom=?", "Rodillo"));
        // Only key 60 changed: key 61 already had the price 40, and key 98 has no article.
        assertEquals("[60]", precios.actualizadas.toString());
        cierraVentanas();
    }

    /** A required column must be chosen, also before a workbook is: Aceptar only tells so. */
    @Test
    void sinLaColumnaNecesariaNoProcesa() throws Exception {
        File libro = libro("sinprecio.xlsx", new Object[][] {{"Clave", "Precio"}, {60.0, 1.0}, {61.0, 2.0}});
        Precios precios = new Precios();
        abre(precios, 0);
        // Aceptar is pressed before any workbook is chosen, and the screen only shows the notice
        // in its message line.
        Programa.enEDT(precios.aceptar::doClick);
        Programa.espera("el aviso", () -> "Seleccione un datos".equals(precios.getComponent().mensajeErr.getText()));
        elige(precios, libro);
        // Column A is picked for the key and none for the price, so the price column the screen
        // needs is still unset.
        columnas(precios, 1, 0);
        // Clearing the message first proves that the second notice is new and not the one left
        // from the first press.
        Programa.enEDT(() -> precios.getComponent().mensajeErr.setText(""));
        Programa.enEDT(precios.aceptar::doClick);
        Programa.espera("el aviso", () -> "Seleccione un datos".equals(precios.getComponent().mensajeErr.getText()));
        assertTrue(precios.getComponent().isShowing());
        // Only this screen is open, so no preview was started.
        assertEquals(1, Inicio.ventana.size());
        cierraVentanas();
    }

    /** Price update of the articles catalog, as a screen of the program would declare it. */
    static class Precios extends ExcelActualizaColumna {
        // the constructor asks for these before this class's fields are set, so the table is kept here
        static Articu articu;
        final List<String> actualizadas = new ArrayList<>();

        @Override
        public XTabla getTabla() {
            // A new Articu is made each time the table is asked for and stored in the static
            // field. The other getters read that field, so they rely on getTabla having been
            // called first.
            articu = new Articu();
            return articu;
        }

        @Override
        public XCampo getCampoActualizacion() {
            return articu.artPre;
        }

        @Override
        public String getEtiquetaCampoActualizacion() {
            return "Precio";
        }

        @Override
        public AbstractCampo getCampoDescripcion() {
            return articu.artNom;
        }

        @Override
        public String getEtiquetaCampoDescripcion() {
            return "Descripción";
        }

        @Override
        public String getNombreCatalogo() {
            return "artículos";
        }

        @Override
        public boolean getSoloRegistrosDiferentes() {
            return true;
        }

        @Override
        public void despuesDeActualizar(boolean actualizado, String clave, String valueAnt, String valueNvo) {
            if (actualizado) {
                // Keys arrive padded with zeros; dropping them records 000060 as 60.
                actualizadas.add(clave.trim().replaceFirst("^0+", ""));
            }
        }

        @Override
        public void ejecutaInsert(String clave, String alLeer) {
        }
    }

    /**
     * Builds a capture table whose row processing and row-deletion hook do nothing, so only its
     * own import and export behavior runs.
     */
    private static TablaCaptura tabla(Object... columnas) {
        return new TablaCaptura(columnas) {
            @Override
            public void procesa(int fila) {
            }

            @Override
            public void despuesdeBorrarFila(int fila) {
            }
        };
    }

    /**
     * Builds a screen named Captura with an empty program body, holding only the given table.
     */
    private static ArmaPanel pantalla(TablaCaptura tabla) {
        ArmaPanel pantalla = new ArmaPanel() {
            @Override
            public void ejecutaPrograma() {
            }
        };
        pantalla.setName("Captura");
        pantalla.setTipoDeLinea23(2);
        pantalla.agregar(tabla);
        return pantalla;
    }

    /**
     * Cancels one window at a time and waits for the count to drop before the next cancel, so no
     * cancel lands on a window that is already closing.
     */
    private static void cierraVentanas() {
        while (!Inicio.ventana.isEmpty()) {
            int abiertas = Inicio.ventana.size();
            Programa.enEDT(Inicio::cancel);
            Programa.espera("cerrar", () -> Inicio.ventana.size() < abiertas);
        }
    }

    /**
     * Shows the panel with the given window type, then waits until its component is on screen.
     */
    private static void abre(ArmaPanel panel, int tipoVentana) {
        Programa.enEDT(() -> panel.despliegaPanel(tipoVentana));
        Programa.espera(panel.getName(), () -> panel.getComponent().isShowing());
    }

    /** The file button's choice, as the chooser hands it on. */
    private static void elige(ArmaPanel panel, File libro) {
        // The first BotonArch in the screen's tree is taken as its file button. The file goes
        // straight to ejecuta, followed by a half-second pause.
        BotonArch boton = busca(panel.getComponent(), BotonArch.class).get(0);
        Programa.enEDT(() -> boton.ejecuta(libro));
        Programa.pausa(500);
    }

    /** Picks, for each column the screen asks for, the workbook column (1 = A, 0 = none). */
    private static void columnas(ArmaPanel panel, int... elegidas) {
        @SuppressWarnings("rawtypes")
        List<JComboBox> combos = busca(panel.getComponent(), JComboBox.class);
        // The first combo must hold more than its single starting entry, which shows the workbook
        // titles were loaded before any index is set.
        Programa.espera("los títulos del libro", () -> combos.get(0).getItemCount() > 1);
        Programa.enEDT(() -> {
            for (int i = 0; i < elegidas.length; i++) {
                combos.get(i).setSelectedIndex(elegidas[i]);
            }
        });
    }

    /** The topmost inner window with that title (a preview, not the screen that opens it), once it has done its first reading. */
    private static ArmaPanel ultimaVentana(String titulo) {
        // All conditions read the last entry of Inicio.panelesVentana. In
        // agregaArticulosDesdeUnLibro the screen opening the preview has the same title, Agregar
        // artículos, so the title alone is not enough, and ExcelLecturaSecuencial screens are
        // excluded by type.
        Programa.espera(titulo, () -> !Inicio.panelesVentana.isEmpty() && titulo.equals(armaPanel(ultima()).getName())
                && ultima().isShowing() && !(armaPanel(ultima()) instanceof ExcelLecturaSecuencial));
        Programa.pausa(1000);
        return armaPanel(ultima());
    }

    private static Component ultima() {
        return Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1);
    }

    private static ArmaPanel armaPanel(Component c) {
        // Each inner window's component carries its ArmaPanel under the client property XCampo,
        // which maps a component back to its screen.
        return (ArmaPanel) ((ArmaPanelComponent) c).getClientProperty("XCampo");
    }

    private static TablaCaptura tablaDe(ArmaPanel panel) {
        // Uses the same client-property lookup on the first table component found in the preview.
        return (TablaCaptura) busca(panel.getComponent(), com.dradero.util.TablaCapturaComponent.class).get(0).getClientProperty("XCampo");
    }

    private static JFileChooser selector() {
        JFileChooser[] hallado = new JFileChooser[1];
        Programa.espera("el selector de archivo", () -> {
            for (Window w : Window.getWindows()) {
                // Only showing dialogs are searched, and the chooser is the first JFileChooser
                // inside one.
                if (w instanceof JDialog && w.isShowing() && !busca(w, JFileChooser.class).isEmpty()) {
                    hallado[0] = busca(w, JFileChooser.class).get(0);
                    return true;
                }
            }
            return false;
        });
        return hallado[0];
    }

    private static String[] fila(TablaCaptura tabla, int fila) {
        String[] valores = new String[tabla.getComponent().getColumnCount()];
        for (int i = 0; i < valores.length; i++) {
            // Each cell is trimmed before comparison, so surrounding spaces in the displayed
            // values do not matter.
            valores[i] = tabla.getValueAt(fila, i).trim();
        }
        return valores;
    }

    /**
     * Collects matches in pre-order, a container before its children and children left to right,
     * and keeps descending into matches, so get(0) is the first match in tree order.
     */
    private static <T> List<T> busca(Container donde, Class<T> clase) {
        List<T> hallados = new ArrayList<>();
        for (Component c : donde.getComponents()) {
            if (clase.isInstance(c)) {
                hallados.add(clase.cast(c));
            }
            if (c instanceof Container) {
                hallados.addAll(busca((Container) c, clase));
            }
        }
        return hallados;
    }

    private static void articulo(int clave, String nombre, String precio) throws Exception {
        // Each test article is inserted with unit 6 and with its price passed as text such as
        // "10".
        try (PreparedStatement ps = new Origen(true).getConn().prepareStatement(
                "INSERT INTO articu (artLla, artNom, artPre, artUnidad) VALUES (?, ?, ?, 6)")) {
            ps.setInt(1, clave);
            ps.setString(2, nombre);
            ps.setString(3, precio);
            ps.executeUpdate();
        }
    }

    private static int entero(String qry, String valor) throws Exception {
        try (PreparedStatement ps = new Origen(true).getConn().prepareStatement(qry)) {
            ps.setString(1, valor);
            ResultSet rs = ps.executeQuery();
            // Returns -1 when the query finds no row, a value no checked count or key can equal.
            return rs.next() ? rs.getInt(1) : -1;
        }
    }

    /** A workbook of one sheet: doubles, true/false, "=formula" and text cells; null leaves the row or cell out. */
    private static File libro(String nombre, Object[][] filas) throws Exception {
        File archivo = new File(nombre).getAbsoluteFile();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(archivo)) {
            Sheet hoja = wb.createSheet("Hoja1");
            for (int i = 0; i < filas.length; i++) {
                // A skipped null row leaves later rows at their index i, so the sheet gets a gap:
                // {titles, A, null, B} fills rows 0, 1 and 3.
                if (filas[i] == null) {
                    continue;
                }
                Row row = hoja.createRow(i);
                for (int j = 0; j < filas[i].length; j++) {
                    Object v = filas[i][j];
                    if (v == null) {
                        continue;
                    }
                    Cell c = row.createCell(j);
                    // A String starting with = becomes a formula without the sign, so "=2*3.5" is
                    // stored as the formula 2*3.5.
                    if (v instanceof Double) {
                        c.setCellValue((Double) v);
                    } else if (v instanceof Boolean) {
                        c.setCellValue((Boolean) v);
                    } else if (((String) v).startsWith("=")) {
                        c.setCellFormula(((String) v).substring(1));
                    } else {
                        c.setCellValue((String) v);
                    }
                }
            }
            wb.write(out);
        }
        return archivo;
    }
}
