/*
 * Exports rows to Apache POI .xlsx workbooks, either from a table component or from a prepared
 * report list. Each constructor stores its input and calls proceso, which stops when there are no
 * rows, asks for a save path unless wTpo is 1, and then hands over to escribeLibro. escribeLibro
 * opens a workbook, writes titles and per-column formats for a component, and feeds each row
 * through procesaRegistro into creaCelda, which share the current workbook, sheet, row and column
 * counters. Rows passed through creaNuevoArch are split into numbered files past 5000;
 * cierraArchivo writes the last workbook to disk or to the stream returned by getStream.
 */
package com.dradero.imprime;

import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.ITableDetalleProcesoFor;
import com.dradero.util.Inicio;
import com.dradero.util.ProcesoFor;
import com.dradero.util.TablaAbstractComponent;
import com.dradero.util.TablaLecturaComponent;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CreaExcel {

    /**
     * Report entries of kind 2 and 3 overwrite the font name and size in procesaRegistro.
     */
    private String fontName = "ARIAL";
    private int fontSize = 10;
    /**
     * Widest data row seen so far; columns 0 to maxCol-1 get a fixed width before each write.
     */
    private int maxCol = 0;
    // Constructor
    /**
     * constructor cuando es llamado desde Tabla
     *
     * @param component
     */
    public CreaExcel(TablaAbstractComponent component) {
        // Component mode: rows and column names come from the component, and the whole export runs
        // inside the constructor.
        this.component = component;
        proceso();
    }

    /**
     *
     * @param component
     * @param wTpo 1 genera el archivo en memoria (ver getStream)
     */
    public CreaExcel(TablaAbstractComponent component, int wTpo) {
        // wTpo 1 skips the file dialog and part splitting, leaving the workbook in stream once
        // cierraArchivo runs.
        this.component = component;
        this.wTpo = wTpo;
        proceso();
    }

    // constructor con datos de reporte
    CreaExcel(ArrayList<Object> datos, ArrayList<Integer> tpoDatos, ArrayList<String[]> datos1, int totHojas) {
        // Report mode: datos, tpoDatos and datos1 are parallel lists read at the same index,
        // giving row values, entry kind and per-cell format codes; totHojas fills the page-count
        // placeholder.
        this.datos = datos;
        this.tpoDatos = tpoDatos;
        this.datos1 = datos1;
        this.totHojas = totHojas;

        proceso();
    }

    private ArrayList<Object> datos;
    private ArrayList<Integer> tpoDatos;
    private ArrayList<String[]> datos1;
    private TablaAbstractComponent component;
    // tipo de salida
    private int wTpo = 0;
    private int totHojas;
    /**
     * Format codes per column: empty for text, F for date, C for Casilla, otherwise a numeric
     * mask; formatoTitulos is all empty, so titles go in as text.
     */
    private String[] formatoColumnas;
    private String[] formatoTitulos;
    /**
     * One style per component column; null in report mode, where getStyle caches styles by mask
     * instead.
     */
    private CellStyle style[];
    private CellStyle styleFecha;
    /**
     * Data rows counted since the last split, compared with 5000 in creaNuevoArch.
     */
    private int cuenta;

    /**
     * Number of the next part file; it only grows after a split.
     */
    private int indFile = 1;
    private XSSFWorkbook wb;
    private XSSFSheet sheet;
    private FileOutputStream file1;
    /**
     * Chosen path without the .xlsx ending; suffix and extension are added at save time.
     */
    private String lp_path;

    private String[] tituloColumnas;

    /**
     * An empty source or a cancelled dialog returns before any workbook exists, so nothing is
     * written and getStream stays null.
     */
    private void proceso() {
        if (component != null) {
            if (component.getRowCount() == 0) {
                Inicio.mensajeAlert("No existen datos");
                return;
            }
        } else {
            if (datos.isEmpty()) {
                Inicio.mensajeAlert("No existen datos");
                return;
            }
        }
        // Memory mode needs no path, so lp_path stays null.
        if (wTpo == 1) {// en memoria

        } else {

            JFileChooser chooser = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    "xlsx", "xlsx");
            chooser.addChoosableFileFilter(filter);

            int returnVal = chooser.showSaveDialog(Inicio.getContainer());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                if (wTpo != 1) {
                    lp_path = chooser.getSelectedFile().getAbsolutePath();
                    // Strips a typed extension in any letter case so it is not doubled:
                    // Ventas.XLSX becomes Ventas, saved later as Ventas.xlsx or Ventas_1.xlsx.
                    if (lp_path.toLowerCase().endsWith(".xlsx")) {
                        lp_path = lp_path.substring(0, lp_path.length() - 5);
                    }

                }
            } else {
                return;
            }
        }
        escribeLibro();
    }

    /**
     * Sets up the first workbook and column formats, then picks how rows are read: a
     * TablaLecturaComponent drives its own loop, anything else runs through a ProcesoFor over row
     * indices.
     */
    private void escribeLibro() {

        abreExcel();

        if (component != null) {
            tituloColumnas = new String[component.getColumnCount()];
            formatoColumnas = new String[component.getColumnCount()];
            formatoTitulos = new String[component.getColumnCount()];
            style = new CellStyle[component.getColumnCount()];
            for (int j = 0; j < tituloColumnas.length; j++) {
                tituloColumnas[j] = component.getColumnName(j);
                formatoTitulos[j] = "";
                formatoColumnas[j] = "";

            }
            // ********* Crea Titulos
            creaTitulos();

            // creaTitulos has already created a style for each column, so numeric masks can be set
            // on them here; without that call style[i] would still be null.
            for (int i = 0; i < formatoColumnas.length; i++) {

                // Enumerado columns keep an empty code and are written as text, as do types not
                // matched below.
                if (component.campo2[i] instanceof com.dradero.campos.Enumerado) {
                    // los enumerados se graban como texto
                } else {
                    if (component.campo2[i] instanceof com.dradero.campos.NumeroAbstract) {
                        formatoColumnas[i] = ((com.dradero.campos.NumeroAbstract) component.campo2[i]).mascara;
                        style[i].setDataFormat(wb.getCreationHelper()
                                .createDataFormat().getFormat(formatoColumnas[i]));
                    } else {
                        if (component.campo2[i] instanceof com.dradero.campos.Fecha) { 
                            formatoColumnas[i] = "F";// Fecha
                        } else {
                            if(component.campo2[i] instanceof com.dradero.campos.Casilla){
                                formatoColumnas[i] = "C";// Casilla
                            }
                        }
                    }
                }

            }
        }
        // Split counting starts over for this export.
        cuenta = 0;

        if (component != null && component instanceof TablaLecturaComponent) {
            TablaLecturaComponent lecturaComponent = (TablaLecturaComponent) component;
            ITableDetalleProcesoFor detalleProcesoFor = new ITableDetalleProcesoFor() {

                @Override
                public boolean procesaFor(String[] values) {
                    // Counts the row and saves a part first when the limit is passed; a failed
                    // save returns false to ejecutaProcesoFor.
                    if (!creaNuevoArch()) {
                        return false;
                    }
                    procesaRegistro(values, 0, formatoColumnas);
                    return true;
                }
            };
            // The file is written only when ejecutaProcesoFor returns true.
            if (lecturaComponent.ejecutaProcesoFor(detalleProcesoFor, false) == true) {
                //when finish do:
                cierraArchivo();
            }

        } else {
            //Hide screen
            if (component != null) {
                component.setVisible(false);
            }
            // Each index goes to subLectura; component rows here skip creaNuevoArch, so a plain
            // component export stays in a single workbook.
            new ProcesoFor() {

                @Override
                public boolean subLectura(int i) {
                    if (component != null) {
                        Object object = component.dataArray.get(i);
                        procesaRegistro(object, 0, formatoColumnas);
                    } else {
                        // Only data rows of kind 0 count toward the 5000 limit; font entries do
                        // not.
                        if (tpoDatos.get(i) == 0) {// fila de datos
                            if (!creaNuevoArch()) {
                                return false;
                            }
                        }
                        // The same index selects the value, its kind and its format codes from the
                        // three parallel lists.
                        procesaRegistro(datos.get(i), tpoDatos.get(i), datos1.get(i));
                    }

                    return true;
                }

                @Override
                public int totIndices() {
                    if (component!=null) {
                        return component.getRowCount();
                    }else{
                        return datos.size();
                    }
                }

                @Override
                public void alTermino(boolean yaTermine) {
                    // Un-hide the form
                    if (component != null) {
                        component.setVisible(true);
                    }
                    // The form is shown again whatever happened, but the file is written only when
                    // yaTermine is true.
                    if (yaTermine) {
                        cierraArchivo();
                    }
                }

            };

        }

    }

    /**
     * Outside memory mode, once the count passes 5000 rows, the current workbook is saved with
     * suffix "_" + indFile, a new one is opened with its titles, and the current row goes into it.
     */
    private boolean creaNuevoArch() {
        // Example: rows 1 to 5000 fill the first workbook; the 5001st makes cuenta 5001, so the
        // workbook is saved as name_1.xlsx, indFile becomes 2 and a fresh workbook with titles
        // takes that row. cuenta restarts at 0 without counting that row, so each later part holds
        // 5001 data rows.
        cuenta++;
        if (wTpo != 1 && cuenta > 5000) {
            if (!grabarArch("_" + indFile)) {
                return false;
            }
            indFile++;
            cuenta = 0;
            abreExcel();
            creaTitulos();
        }
        return true;
    }

    private void cierraArchivo() {//When finish do
        String sufijo;
        // The last part takes the current indFile: with one split the files are name_1.xlsx and
        // name_2.xlsx; with none, just name.xlsx.
        if (indFile > 1) {
            sufijo = "_" + indFile;

        } else {
            sufijo = "";
        }
        if (wTpo == 1) {

            try {
                for (int i = 0; i < maxCol; i++) {
                    sheet.setColumnWidth(i, 3584);
                }
                // The whole workbook is written into memory and kept for getStream; on an
                // IOException stream keeps its previous value.
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                wb.write(stream1);
                stream = stream1;
            } catch (FileNotFoundException ex) {
                Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
            } catch (IOException ex) {
                Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
            }

        } else {
        // After all is said and done, we finish writing the worksheet. And save the file

            if (grabarArch(sufijo)) {
                JOptionPane.showMessageDialog(Inicio.getContainer(),
                        "Reporte generado en: \n" + lp_path, "Mensaje",
                        JOptionPane.WARNING_MESSAGE);
                // At the end of the process the message box of the program should be empty.
                ArmaPanelComponent.setMensaje("");
            }
        }

    }

    /**
     * Writes the current workbook to lp_path plus suffix plus .xlsx, returning false after an
     * alert when the file cannot be opened or written.
     */
    private boolean grabarArch(String sufijo) {
        try {
            for (int i = 0; i < maxCol; i++) {
                sheet.setColumnWidth(i, 3584);
            }
            file1 = new FileOutputStream(lp_path + sufijo + ".xlsx");
            wb.write(file1);
            file1.close();
            return true;
        } catch (FileNotFoundException ex) {
            Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
        } catch (IOException ex) {
            Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
        }
        return false;
    }

    /**
     * Dispatches one entry by kind: 0 writes a row, 2 and 3 only store a font name or size, and
     * any other kind is ignored.
     */
    private void procesaRegistro(Object dato, int tpoDato, String[] dato1) {
        switch (tpoDato) {
            case 0:// DATOS
                // Rows are named such as the statement of excel and not the
                // component. Remember that xls is not equal to a grid but
                // to a table. therefore row must be created as such
                colCount = 0;
                // rowCount1 is the next free row index, shared with creaTitulos, which resets it
                // to 0 for each new workbook.
                rowNva1 = sheet.createRow(rowCount1);
                // The value must be a String[]; component dataArray entries are cast the same way.
                String tmp1[] = (String[]) dato;
                if (tmp1.length > maxCol) {
                    maxCol = tmp1.length;
                }
                // Cells follow the format array's length, so the value array needs at least as
                // many entries.
                for (int ind = 0; ind < dato1.length; ind++) {
                    // Example with totHojas 3: Hoja 1 de NUMERO_DE_HOJAS_NUMERO_DE_HOJAS becomes
                    // Hoja 1 de 3, written back into the caller's array. Component mode leaves
                    // totHojas at 0, so no replacement happens there.
                    if (totHojas > 1) {
                        if (tmp1[ind] != null && tmp1[ind].contains("NUMERO_DE_HOJAS_NUMERO_DE_HOJAS")) {
                            tmp1[ind] = tmp1[ind].replace("NUMERO_DE_HOJAS_NUMERO_DE_HOJAS", Integer.toString(totHojas));
                            System.out.println(tmp1[ind]);
                        }
                    }
                    creaCelda(dato1[ind], tmp1[ind]);
                }
                rowCount1++;
                break;
            // Font entries write no row and do not move rowCount1.
            case 2:
                fontName = (String) dato;
                break;
            case 3:
                fontSize = (int) dato;
                break;
            default:
                break;

        }

    }

    private int rowCount1 = 0;
    private int colCount;

    /**
     * Row being filled; creaCelda adds each cell at colCount.
     */
    private XSSFRow rowNva1;

// Procedure of new rows.    
    public void creaCelda(String strFormat, String strDato) {

        // A null value creates no cell, yet colCount still advances below, so later values stay in
        // their own columns.
        if (strDato != null) {
            try {

                XSSFCell newCell = rowNva1.createCell(colCount);
                //se graba el valor de acuerdo a su formato.
                switch (strFormat) {
                    case "":
                        // An empty string leaves the created cell blank.
                        if (!strDato.equals("")) {
                            newCell.setCellValue(strDato);
                        }
                        break;
                    case "F":
                        if (!strDato.equals("")) {// Que no sea vacio
                            try {
                                // Dashes and slashes are dropped, so year-month-day text in either
                                // style becomes eight digits for the yyyyMMdd parser; text that
                                // fails to parse is kept as a string.
                                String tmp = strDato.replace("-", "");
                                tmp = tmp.replace("/", "");
                                Date date = AAAAMMDD.parse(tmp);
                                newCell.setCellValue(date);
                                newCell.setCellStyle(styleFecha);
                            } catch (ParseException e) {
                                newCell.setCellValue(strDato);
                            }
                        }
                        break;
                    case "C":// CASILLA
                        // 1 becomes S, any other value N.
                        newCell.setCellValue(strDato.equals("1") ? "S" : "N");
                        break;
                    default:
                        // Thousands commas go and blanks count as zero: 1,250.75 becomes the
                        // number 1250.75, and an empty value becomes 0.
                        strDato = strDato.trim().replace(",", "");
                        if (strDato.equals("")) {
                            strDato = "0";
                        }
                        // Text that is not a number is stored as plain text, as in dates.
                        try {
                            newCell.setCellValue(Double.parseDouble(strDato));
                        } catch (NumberFormatException e) {
                            newCell.setCellValue(strDato);
                        }
                        // Report mode has no per-column array and uses the cached style for this
                        // mask; component mode uses the column's own style.
                        if (style == null){
                            newCell.setCellStyle(getStyle(strFormat));
                        }else{
                            newCell.setCellStyle(style[colCount]);
                        }
                        break;
                }
            } catch (Exception ex) {
                // Any other cell failure reports the error and ends the application.
                Inicio.mensajeError(ex);
                Logger.getLogger(CreaExcel.class.getName()).log(Level.SEVERE,
                        null, ex);
                System.exit(0);
            }

        }

        colCount++;
    }

    /**
     * Parallel lists: cellStyles.get(i) is the style made for mascaras.get(i) in the current
     * workbook.
     */
    private final ArrayList<CellStyle> cellStyles = new ArrayList<>();
    private final ArrayList<String> mascaras = new ArrayList<>();

    /**
     * Finds the mask by linear search and reuses its style, creating and caching one only on first
     * use, so each mask yields one style per workbook.
     */
    private CellStyle getStyle(String mascara) {
        int indice = -1;
        for (int i = 0; i < mascaras.size(); i++) {
            String get = mascaras.get(i);
            if (get.equals(mascara)) {
                indice = i;
                break;
            }
        }
        CellStyle cs;
        if (indice == -1) {
            cs = wb.createCellStyle();
            cs.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat(mascara));
            cellStyles.add(cs);
            mascaras.add(mascara);
        } else {
            cs = cellStyles.get(indice);
        }
        return cs;
    }
    /**
     * Parses the eight-digit date text built in creaCelda; as an instance field it is not shared
     * between exports.
     */
    private final SimpleDateFormat AAAAMMDD = new SimpleDateFormat("yyyyMMdd");

    private void abreExcel() {

        // Each call starts a fresh workbook with one sheet, dropping the previous one, so that one
        // must already have been saved.
        wb = new XSSFWorkbook();
        sheet = wb.createSheet();
        // POI cell styles belong to their workbook, so the date style is rebuilt with each new
        // one.
        styleFecha = wb.createCellStyle();
        styleFecha.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("DD/MMM/YYYY"));

        // Resets the list of formats after a new file was obtained.
        cellStyles.clear();
        mascaras.clear();

    }

    /**
     * Writes the title row at row 0 of the current workbook and, in component mode, remakes the
     * column styles for it, since styles from an earlier workbook cannot be used in a new one;
     * report mode writes no titles here.
     */
    private void creaTitulos() {
        rowCount1 = 0;
        if (component != null) {
            // Un estilo por columna en el libro actual
            for (int j = 0; j < style.length; j++) {
                style[j] = wb.createCellStyle();
                // The first call runs before the codes are filled and makes plain styles; after a
                // split the codes are set, so numeric masks apply at once.
                if (!formatoColumnas[j].equals("") && !formatoColumnas[j].equals("F")
                        && !formatoColumnas[j].equals("C")) {
                    style[j].setDataFormat(wb.getCreationHelper()
                            .createDataFormat().getFormat(formatoColumnas[j]));
                }
            }
            // Title cells use all-empty codes, so they go in as text and leave rowCount1 at 1.
            procesaRegistro(tituloColumnas, 0, formatoTitulos);
        }
    }

    /**
     * Set only in memory mode, after cierraArchivo writes; null otherwise.
     */
    private ByteArrayOutputStream stream;
// Return the stream as binary to the called.

    public ByteArrayOutputStream getStream() {
        return stream;
    }
}
