/*
 * Builds an abstract Swing panel that imports an Excel sheet row by row and passes each row to a
 * subclass. init(tabla, titulo, campoClave) must run before agregaColumna, because each column
 * combo takes its height from the file button that init creates. Choosing a file opens it and
 * shows the first rows as a preview. It then fills every combo with the header labels, so the user
 * can map each registered field to a sheet column. ejecuta then walks the data rows from the
 * second row in blocks. For each row it copies the mapped cells into the fields and calls
 * existeRegistro to find a matching database record, then hands the result to procesaFila. The
 * field lists, combos, datos, indiceCombo and psBusca are parallel by index.
 */
package com.dradero.excel;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.ArmaPanel;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.BotonArch;
import com.dradero.util.Constant;
import com.dradero.util.DefineTabla;
import com.dradero.util.Inicio;
import com.dradero.util.NumeroDeFila;
import com.dradero.util.Origen;
import com.dradero.util.ProcesoSecuencial;
import com.dradero.util.TablaCaptura;
import com.dradero.util.Validacion;
import com.dradero.util.XTabla;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Ventana para realizar una lectura secuencial de los registros en un archivo Excel de Microsoft Office y soporta
 * archivos tipo xlsx y xls.
 *
 */
public abstract class ExcelLecturaSecuencial extends ArmaPanel {

    /**
     * File chosen through the button; abre reopens it for the preview and again for every block.
     */
    private File inputFile;
    /**
     * Number of sheet rows including the header, that is getLastRowNum()+1; used as the divisor
     * for the progress percentage.
     */
    private int totReg = 0;
    /**
     * Current row shared with getCellValue(int, XCampo); set to null after each row so that a call
     * between rows returns "".
     */
    public Row row;
    /**
     * Chooses XSSFWorkbook for files ending in .xlsx (any case); other files go to
     * WorkbookFactory, which detects the format itself.
     */
    private boolean isXLSX = false;
    /**
     * Set when procesaFila returns false; once true, the block loop in ejecuta stops at its next
     * check.
     */
    private boolean fin = false;
    AbstractCampo campoClave;
    XTabla tabla;
    public File fileOrigen;

    /**
     * Inicializa la ventana. Si no se asigna el campo clave, la busqueda de registros existentes se hace solo con
     * los campos a validar.
     *
     * @param tabla donde se buscan los registros existentes.
     * @param titulo nombre de la ventana.
     * @param campoClave Clave para busqueda de los registros, puede ser null.
     */
    public void init(XTabla tabla, String titulo, AbstractCampo campoClave) {
        setName(titulo);
        setTipoDePrograma(1);
        setValidarDatos(true);
        tabulacion(1);
        // When a file is picked, the callback stores it, sets the format flag and then builds the
        // preview, in that order, because the preview opens the file with that flag.
        botonArch = new BotonArch("Seleccione el archivo que contiene los datos", "Archivos Excel", "xls", "xlsx") {
            @Override
            public void ejecuta(File objFile) {
                fileOrigen = objFile;
                asignaArchivo(objFile);
                creaTablaMuestra();
            }

            @Override
            public String localConfigParam() {
                return Constant.CODIFICA_EXCEL;
            }
        };
        tabulacion(1);
        agregar(botonArch);

        // Holds the read-only preview table; its ejecutaPrograma is empty because it only displays
        // data.
        armaPanel = new ArmaPanel() {
            @Override
            public void ejecutaPrograma() {

            }
        };
        armaPanel.agregaEnc("Muestra de los datos:");
        armaPanel.setTipoDeLinea23(2);
        armaPanel.getComponent().setPreferredSize(new Dimension(800, 180));
        agregar(armaPanel);
        agregar("*** La primer fila debe contener los títulos");

        this.campoClave = campoClave;
        this.tabla = tabla;

        tabulacion(1, 12);
        avanceDeLinea(1);
        agregar("Seleccione las columnas que contienen la información, los datos marcados con * son necesarios.");

        // The key field is registered as a required column with validarSiExiste false, so it takes
        // index 0 in the parallel lists when present.
        if (campoClave != null) {
            agregaColumna("Clave:", campoClave, true,false);
        }

        tabulacion(1, 12);
    }

    /**
     * Agrega la validacion de que las columnas necesarias esten seleccionadas.
     */
    @Override
    public void init() {

        // The check reads the combo selections at validation time, so it applies to whatever file
        // is currently loaded.
        addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                for (int i = 0; i < listCampos.size(); i++) {
                    // The lists are parallel by index; a required column must not be left on the
                    // placeholder item 0, nor empty (-1) before a file is chosen.
                    if (listNecesario.get(i) == true && combos.get(i).getSelectedIndex() <= 0) {
                        getComponent().mensajeErr.setText("Seleccione un datos");
                        combos.get(i).requestFocus();
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private void asignaArchivo(File objFile) {
        inputFile = objFile;
        // Example: "ventas.XLSX" splits into ["ventas","XLSX"] and gives true; "ventas.xls" gives
        // false. A name with no dot leaves the previous flag as it was.
        String[] ext = objFile.getName().split("[.]");
        if (ext.length > 1) {
            isXLSX = ext[ext.length - 1].toLowerCase().equals("xlsx");
        }
    }

    /**
     * Parallel lists: entry i of each one describes the same mapped column, in the order
     * agregaColumna was called.
     */
    ArrayList<XCampo> listCampos = new ArrayList();
    ArrayList<Boolean> listNecesario = new ArrayList();
    ArrayList<Boolean> listValidacion = new ArrayList();
    ArrayList<String> listTitulos = new ArrayList();
    ArrayList<JComboBox> combos = new ArrayList();

    /**
     * Filled by ejecuta with one statement per column, or null where the column is not checked for
     * existence, so index i lines up with listValidacion.
     */
    ArrayList<PreparedStatement> psBusca = new ArrayList();
    private final Origen origen = new Origen();
    private BotonArch botonArch;
    private ArmaPanel armaPanel;

    /**
     * Para llamar desde init utilizado para agrgar las columnas que se presentan en Excel.
     *
     * @param titulo del campo
     * @param campo que incluira en la captura
     * @param necesario. El valor del campo es necesario
     * @param validarSiExiste. Si es true entonces toma el campo como la clave y revisa si ya existe.
     */
    public void agregaColumna(String titulo, XCampo campo, boolean necesario, boolean validarSiExiste) {
        // All five lists get an entry together; dropping one would break the index pairing used by
        // valida, procesaBloque and existeRegistro.
        listCampos.add(campo);
        listNecesario.add(necesario);
        listValidacion.add(validarSiExiste);
        listTitulos.add(titulo);
        JComboBox comboBox = new JComboBox();
        // Width is 25 character widths; the height copies botonArch, which is null until
        // init(tabla, titulo, campoClave) has run.
        comboBox.setPreferredSize(new Dimension(25*Inicio.anchoLetra, botonArch.getPreferredSize().height));
        combos.add(comboBox);

        // The leading "*" marks required columns, as the instruction text above the combos
        // explains.
        if (necesario) {
            titulo = "*" + titulo;
        } else {
            titulo = " " + titulo;
        }
        agregar(titulo, comboBox);
    }

    private Workbook workbook = null;
    public Sheet sheet;

    private DataFormatter objDefaultFormat;
    /**
     * Sheet row index read by the current block; it advances by one after each row.
     */
    int indice;
    /**
     * Snapshot of each combo's selected index taken in ejecuta. 0 means unmapped and k means sheet
     * column k-1.
     */
    int[] indiceCombo;

    /**
     * Evaluates formula cells in getValue; it is rebuilt with each workbook.
     */
    public FormulaEvaluator evaluator;

    /**
     * Resets sheet first, so that after any failure sheet stays null and callers that check it
     * stop. The stream is closed by try-with-resources once the workbook is built.
     */
    private void abre() {
        sheet = null;
        try (FileInputStream fis = new FileInputStream(inputFile)) {
            // XSSFWorkbook handles only the xlsx format; WorkbookFactory is left to detect any
            // other format.
            if (isXLSX) {
                workbook = new XSSFWorkbook(fis);
            } else {
                workbook = WorkbookFactory.create(fis);
            }
            // Only the first sheet is ever read.
            sheet = workbook.getSheetAt(0);
            evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            objDefaultFormat = new DataFormatter();
        } catch (InvalidFormatException ex) {
            Inicio.mensajeError("El archivo parace estar dañado.\nAbralo con Excel y guardelo nuevamente\npara intentar corregirlo.");
        } catch (RuntimeException e) {
            Inicio.mensajeError("El archivo parace estar dañado.\nQuite el formato condicional y reintente.");
            Logger.getLogger(ExcelLecturaSecuencial.class.getName()).log(Level.SEVERE, null, e);
        } catch (FileNotFoundException ex) {
            Inicio.mensajeError("No se pudo leer el archivo.");
            Logger.getLogger(ExcelLecturaSecuencial.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Inicio.mensajeError("No se pudo leer el archivo.");
            Logger.getLogger(ExcelLecturaSecuencial.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception | OutOfMemoryError e) {
            Inicio.mensajeError("El archivo parace estar dañado o es demasiado grande.\nAbralo con Excel y guardelo nuevamente\npara intentar corregirlo.\nTambién puede intentar subdividirlo");
        }
    }

    /**
     * Reopens the workbook and reads rows ind1 through ind2 inclusive, starting at indice = ind1.
     */
    private void procesaBloque(int ind1, int ind2) {
        indice = ind1;
        abre();

        new ProcesoSecuencial() {
            @Override
            public boolean subLectura() {
                // Subclass hook runs before each row is read, including rows that turn out empty.
                antesDeProcesafila();
                // getRow returns null for a row with no cells; getCellValue then gives "" for
                // every column, so the row is skipped but still counted.
                row = sheet.getRow(indice);
                boolean pasa = false;
                try {
                    for (int i = 0; i < combos.size(); i++) {
                        // Columns left on the placeholder are not read, and their datos entry
                        // keeps its earlier value (null on the first row).
                        if (indiceCombo[i] > 0) {
                            datos[i] = getCellValue(indiceCombo[i] - 1, listCampos.get(i));
                            if (!datos[i].equals("")) {
                                // A row goes to procesaFila only if at least one mapped cell is
                                // non-empty.
                                pasa = true;
                            }
                            AbstractCampo ligado = null;
                            // When the field has linked fields, the cell value is stored in the
                            // first linked field instead; existeRegistro reads that field to look
                            // up the related id.
                            if (listCampos.get(i) instanceof AbstractCampo) {
                                AbstractCampo abstractCampo = (AbstractCampo) listCampos.get(i);
                                if (abstractCampo.getCamposLigados() != null) {
                                    ligado = abstractCampo.getCamposLigados()[0];
                                }
                            }

                            if (ligado != null) {
                                ligado.setDato(datos[i]);
                            } else {
                                listCampos.get(i).setDato(datos[i]);
                            }
                        }
                    }
                    // existeRegistro runs only for rows that pass. A false from procesaFila sets
                    // fin and ends this block at once.
                    if (pasa && !procesaFila(existeRegistro())) {
                        fin = true;
                        return false;
                    }

                    row = null;
                    // Integer percentage: for example, indice 1500 with totReg 3001 gives
                    // 150000/3001 = 49.
                    int porcen = indice * 100 / totReg;
                    ArmaPanelComponent.setMensaje(" " + porcen + "%  |  Registro: " + indice + " / " + totReg);
                    indice++;
                    // Returns whether the next index is still inside this block.
                    return (indice <= ind2);

                } catch (Exception e) {
                    Logger.getLogger(ExcelLecturaSecuencial.class.getName()).log(Level.SEVERE, null, e);
                    return false;
                }
            }
        };
    }

    /**
     * Proceso realización antes de procesar la fila
     */
    public abstract void antesDeProcesafila();

    /**
     * Proceso a realizar una vez que se haya leido la fila.
     *
     * @param claveArchivo clave del registro existente en la base de datos, vacia si no existe
     * @return true para continuar procesando o false para detener el proceso
     */
    public abstract boolean procesaFila(String claveArchivo);

    /**
     * Turns a cell into trimmed text: null cells give "", and any type the switch does not list
     * also gives "".
     */
    private String getValue(Cell cell, XCampo campo) {

        if (cell == null) {
            return "";
        }
        String value = "";
        // Any other type, such as boolean or error, yields "".
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                DecimalFormat df = null;
                // A NumeroAbstract field formats numbers with its own DecimalFormat; otherwise
                // DataFormatter applies the format stored in the cell.
                if (campo != null && campo instanceof NumeroAbstract) {
                    df = ((NumeroAbstract) campo).df;
                }

                if (df != null) {
                    value = df.format(cell.getNumericCellValue());
                } else {
                    value = objDefaultFormat.formatCellValue(cell);
                }
                break;
            case Cell.CELL_TYPE_STRING:
                value = cell.getStringCellValue();
                break;
            case Cell.CELL_TYPE_FORMULA:
                // If formula evaluation throws, the cell reads as "" and the row goes on.
                try {
                    CellValue cellValue = evaluator.evaluate(cell);
                    value = getValorFormula(cellValue);
                    break;
                } catch (Exception e) {
                    value = "";
                    break;
                }

            case Cell.CELL_TYPE_BLANK:
                value = cell.getStringCellValue();
                break;

        }

        return value.trim();
    }

    /**
     * Converts an evaluated formula result. Numbers use String.valueOf(double), so a result of 5
     * becomes "5.0", unlike plain numeric cells.
     */
    private String getValorFormula(CellValue valor) {

        if (valor == null) {
            return "";
        }
        String value = "";
        switch (valor.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                value = String.valueOf(valor.getNumberValue());
                break;
            case Cell.CELL_TYPE_STRING:
                value = valor.getStringValue();
                break;
            case Cell.CELL_TYPE_FORMULA:
                value = valor.getStringValue();
                break;
            case Cell.CELL_TYPE_BLANK:
                value = valor.getStringValue();
                break;
            default:
                break;

        }

        return value.trim();
    }

    /**
     *
     * @param row objeto que contiene los datos
     * @param numCol columna que se desea obtener el dato
     * @param campo o clase utilizada para decidir la informacion principal
     * @return dato obtenido
     */
    public String getCellValue(Row row, int numCol, XCampo campo) {
        return getValue(row.getCell(numCol), campo);
    }

    /**
     *
     * @param numCol columna que se desea obtener el dato
     * @param campo o clase utilizada para decidir la informacion principal
     * @return dato obtenido
     */
    public String getCellValue(int numCol, XCampo campo) {
        if (row != null) {
            return getValue(row.getCell(numCol), campo);
        }

        return "";
    }

    /**
     * Widest getLastCellNum seen so far; it only grows and sets how many columns the preview has.
     */
    public int numCols = 0;

    /**
     * Returns null for a missing row. Each array is sized to numCols at the time it is read, so
     * earlier rows can be shorter than later ones.
     */
    private String[] rowValues(int ind) {

        row = sheet.getRow(ind);
        if (row == null) {
            return null;
        }

        if (row.getLastCellNum() > numCols) {
            numCols = row.getLastCellNum();
        }
        String[] tmp = new String[numCols];
        for (int i = 0; i < numCols; i++) {
            tmp[i] = getCellValue(i, null);
        }
        return tmp;
    }

    private TablaCaptura tablaDetalle;

    /**
     * Crea muestra con los primeros 10 registros (incluye el de los títulos).
     */
    private void creaTablaMuestra() {
        ArrayList<String[]> datosMuestra = new ArrayList();

        abre();
        if (sheet == null) {
            return;
        }
        for (int i = 0; i < 10; i++)
        {
            String[] tmp = rowValues(i);
            if (tmp != null) {
                datosMuestra.add(tmp);
            }
        }

        DefineTabla defineTabla = new DefineTabla();
        // Column 0 shows the row number; sheet column j is placed in table column j+1 and is
        // labeled A, B, C and so on.
        char letra = 'A';
        defineTabla.add(" ", new NumeroDeFila("#0"));
        for (int i = 0; i < numCols; i++) {
            defineTabla.add(letra + "", new Texto(50));
            letra++;
        }

        tablaDetalle = new TablaCaptura(defineTabla) {
            @Override
            public void procesa(int selectedRow) {

            }

            @Override
            public void despuesdeBorrarFila(int filaBorrada) {

            }
        };

        tablaDetalle.setSoloLectura(true);
        tablaDetalle.setExportarA_Excel(false);

        armaPanel.agregar(tablaDetalle);

        for (int i = 0; i < datosMuestra.size(); i++) {
            tablaDetalle.agregaReg();
            // Loops to each row's own length, so shorter early rows leave trailing cells empty.
            for (int j = 0; j < datosMuestra.get(i).length; j++) {
                tablaDetalle.setValueAt(datosMuestra.get(i)[j], i, j + 1);
            }
        }

        cargaTitulos();
    }

    /**
     * Refills every combo. Item 0 is the placeholder and item i is preview column i, that is sheet
     * column i-1. Example: header "Nombre","RFC" gives items placeholder, "Nombre", "RFC", and
     * choosing "RFC" (index 2) maps to column B.
     */
    private void cargaTitulos() {
        if (tablaDetalle == null) {
            return;
        }
        if (tablaDetalle.getRowCount() > 0) {
            tablaDetalle.getComponent().setRowSelectionInterval(0, 0);
        }

        for (JComboBox combo : combos) {
            combo.removeAllItems();
            combo.addItem("Seleccione una opción");
            for (int i = 1; i < tablaDetalle.getComponent().getColumnCount(); i++) {
                String tmp = "";
                if (tablaDetalle.getComponent().getRowCount() > 0) {
                    if (!tmp.equals("")) {
                        tmp += " ";
                    }
                    tmp += tablaDetalle.getValueAt(0, i);
                }
                // Empty header cells, or an empty preview, fall back to "Column i".
                if (tmp.equals("")) {
                    tmp = "Column " + i;
                }
                combo.addItem(tmp.trim());
            }
            // Resetting to the placeholder forces the user to choose again after each new file.
            combo.setSelectedIndex(0);

        }
    }

    private ResultSet rs;
    /**
     * Trimmed cell text of the current row, indexed like combos; it is read by existeRegistro.
     */
    String[] datos;

    /**
     * Utiliza los valores cargados datos y psBusca y los listentes ligados datos para revisar si ya existe
     *
     * @return clave existente
     * @throws SQLException, por error con la conexion de base de datos
     */
    public String existeRegistro() throws SQLException {
        String clave = "";
        int numMar = -1;
        // With linked fields, the key's linked value is first turned into the id of its parent
        // table's first column; if nothing matches, the row counts as new and "" is returned
        // without checking the columns.
        if (campoClave != null && campoClave.getCamposLigados() != null) {
            AbstractCampo ligado = campoClave.getCamposLigados()[0];
            XTabla tabla1 = ligado.getTablaParent();
            XCampo llave1 = ligado.getTablaParent().campos[0];

            String qryTmp = "SELECT " + llave1.getName() + " FROM " + tabla1.getName() + " WHERE " + ligado.getName() + " = ?";
            // The statement is closed by try-with-resources on every path, including the early
            // return.
            try (PreparedStatement psLigado = origen.getConn().prepareStatement(qryTmp)) {
                psLigado.setString(1, ligado.getDato());
                rs = psLigado.executeQuery();
                if (rs.next()) {
                    numMar = rs.getInt(1);
                } else {
                    rs.close();
                    return "";
                }
            }
        }
        for (int i = 0; i < listValidacion.size(); i++) {
            // Only columns flagged validarSiExiste with a non-empty value are checked. The
            // parameter order matches getQry: with a key, the key goes first and the cell value
            // second.
            if (listValidacion.get(i) && datos[i] != null && !datos[i].equals("")) {
                if (campoClave != null) {
                    if (campoClave.getCamposLigados() != null) {
                        psBusca.get(i).setInt(1, numMar);
                    } else {
                        psBusca.get(i).setString(1, campoClave.getDato());
                    }
                    psBusca.get(i).setString(2, datos[i]);
                } else {
                    psBusca.get(i).setString(1, datos[i]);
                }
                rs = psBusca.get(i).executeQuery();
                if (rs.next()) {
                    clave = rs.getString(1);
                }
                rs.close();
                // Stops at the first column that finds a record; later columns are not queried.
                if (!clave.equals("")) {
                    break;
                }

            }
        }
        return clave;
    }

    /**
     * Ejecuta lectura secuencial. La primer fila es la de titulos por lo tanto incia con la segunda.
     */
    public void ejecuta() {
        // Nothing runs until a file has been opened successfully.
        if (sheet == null) {
            return;
        }
        for (int ind = 0; ind < listValidacion.size(); ind++) {
            if (listValidacion.get(ind)) {
                String qry = getQry(ind);
                try {
                    PreparedStatement preparedStatement = origen.getConn().prepareStatement(qry);
                    psBusca.add(preparedStatement);
                } catch (SQLException ex) {
                    Logger.getLogger(ExcelLecturaSecuencial.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                // The null placeholder keeps psBusca aligned by index with listValidacion.
                psBusca.add(null);
            }
        }

        datos = new String[combos.size()];
        indiceCombo = new int[combos.size()];

        // Selections are copied once, so combo changes during the run do not affect it.
        for (int i = 0; i < combos.size(); i++) {
            indiceCombo[i] = combos.get(i).getSelectedIndex();
        }

        //Procesara la primera fila con encabezado entonces asi la omite porque inicia en 1
        totReg = sheet.getLastRowNum() + 1;
        int ind1 = 1;
        while (true) {
            // The loop also stops when fin is set by procesaFila or when Inicio.cerrando is true.
            if (ind1 >= totReg || fin || Inicio.cerrando) {
                break;
            }
            // Blocks hold up to 3001 rows. For example, with totReg 7001 the blocks are rows
            // 1–3001, 3002–6002 and 6003–7000.
            int ind2 = ind1 + 3000;
            if (ind2 >= totReg) {
                ind2 = totReg - 1;
            }

            procesaBloque(ind1, ind2);
            ind1 = ind2 + 1;
        }
        for (PreparedStatement ps : psBusca) {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException ex) {
                    Logger.getLogger(ExcelLecturaSecuencial.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        // Clearing the list lets the next ejecuta prepare fresh statements at matching indexes.
        psBusca.clear();
        ArmaPanelComponent.setMensaje("Registro:" + totReg + "/" + totReg + "   100%");
    }

    /**
     * Arma la consulta para buscar si ya existe un registro con el valor de la columna indicada. Si hay campo clave
     * tambien se filtra por la clave.
     *
     * @param ind indice de la columna
     * @return consulta con sus parametros
     */
    public String getQry(int ind) {
        String qry;
        // Without a key, the query returns the column at position camposEnLlave-1 of the table;
        // with a key, it returns the first column and also filters by the key field.
        if (campoClave == null) {
            int campoEnLlave = tabla.camposEnLlave - 1;
            qry = "SELECT " + tabla.campos[campoEnLlave].getName() + " FROM " + tabla.getName() + " WHERE ";
            qry += listCampos.get(ind).getName() + "=?";
        } else {
            qry = "SELECT " + tabla.campos[0].getName() + " FROM " + tabla.getName() + " WHERE " + campoClave.getName() + "=? AND ";
            qry += listCampos.get(ind).getName() + "=?";
        }
        return qry;
    }
}
