/*
 * Lets the user pick an Excel file, loads its first sheet into memory and copies each data row
 * into the fields of a TablaCaptura, adding one record per row. Choosing a file through the button
 * calls validaExcel, which builds the workbook, sheet, formula evaluator and formatter.
 * ejecutaPrograma then calls cargaDatos only when a sheet was loaded. cargaDatos takes the column
 * count from the first row, skips that row, and for each later row asks rowValues for text, which
 * sets the shared row field that getCellValue reads. Each cell goes through getValue; formula
 * cells are evaluated first and then converted by getValorFormula.
 */
package com.dradero.excel;

import com.dradero.util.ArmaPanel;
import com.dradero.util.BotonArch;
import com.dradero.util.Inicio;
import com.dradero.util.ProcesoFor;
import com.dradero.util.TablaCaptura;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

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

public class ImportExcel extends ArmaPanel {

    public File fileExcel;
    TablaCaptura tDetalle;

    public ImportExcel(TablaCaptura tablaDetalle) {
        super();
        setName("Importa archivo Excel");
        setTipoDePrograma(1);
        tDetalle = tablaDetalle;
        // A null file also sets fileExcel to null, so ejecutaPrograma will not load anything until
        // another file is chosen.
        BotonArch botonArch = new BotonArch("Seleccione el archivo que contiene los datos", "Archivos Excel", "xls", "xlsx") {
            @Override
            public void ejecuta(File file) {
                fileExcel = file;
                if (fileExcel != null) {
                    validaExcel(fileExcel);
                }
            }

            @Override
            public String localConfigParam() {
                return "";
            }
        };
        agregar("* La primer fila del archivo no será incluida en el proceso.");
        agregar("* Las columnas del archivo Excel deben coincidir en el orden de la tabla");
        agregar("* Solo se cargarán los datos editables de la tabla; los demás se llenarán automáticamente."
        );
        tabulacion(1);
        agregar(botonArch);
    }

    /**
     * Set only by validaExcel and kept for the formula evaluator built from it.
     */
    private Workbook workbook = null;

    public Sheet sheet;
    private DataFormatter objDefaultFormat;
    public FormulaEvaluator evaluator;
    private boolean isXLSX = false;

    private void validaExcel(File file) {
        // Cleared first so that any failure below leaves sheet null, which makes ejecutaPrograma
        // skip cargaDatos.
        sheet = null;
        // The text after the last dot decides the reader, compared without case: "Ventas.XLSX"
        // gives isXLSX true.
        String ext[] = file.getName().split("[.]");
        if (ext.length > 1) {
            isXLSX = ext[ext.length - 1].toLowerCase().equals("xlsx");
        }
        // The workbook is read whole into memory, so the file is closed once it is built.
        try (FileInputStream fis = new FileInputStream(file)) {
            if (isXLSX) {//Office 2007+
                workbook = new XSSFWorkbook(fis);
            } else {//Office 2003
                // WorkbookFactory picks the format from the stream contents, so other formats are
                // handled here too.
                workbook = WorkbookFactory.create(fis);
            }

            sheet = workbook.getSheetAt(0);
            // The evaluator and formatter belong to this workbook and are used by getValue for
            // every cell read later.
            evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            objDefaultFormat = new DataFormatter();
        } catch (InvalidFormatException ex) {
            Inicio.mensajeError("El archivo parace estar dañado.\nAbralo con Excel y guardelo nuevamente\npara intentar corregirlo.");
        } catch (RuntimeException e) {
            Inicio.mensajeError("El archivo parace estar dañado.\nQuite el formato condicional y reintente.");
            Logger.getLogger(ImportExcel.class.getName()).log(Level.SEVERE, null, e);
        } catch (FileNotFoundException ex) {
            Inicio.mensajeError("No se pudo leer el archivo.");
            Logger.getLogger(ImportExcel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Inicio.mensajeError("No se pudo leer el archivo.");
            Logger.getLogger(ImportExcel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception | OutOfMemoryError e) {
            Inicio.mensajeError("El archivo parace estar dañado o es demasiado grande."
                    + "\nAbralo con Excel y guardelo nuevamente\npara intentar corregirlo."
                    + "\nTambién puede intentar subdividirlo");
        }

    }

    @Override
    public void ejecutaPrograma() {
        // Runs only after a file was chosen; sheet is null when the last validaExcel failed.
        if (fileExcel != null && sheet != null) {
            cargaDatos();
        }

    }
    public int numCols = 0;
    public Row row;

    /**
     * Lee las filas del archivo Excel con los indices = campos de tDetalle
     *
     */
    public void cargaDatos() {
        // getLastRowNum is the zero-based index of the last row, so totIndices adds one: rows 0 to
        // 10 give 11 indices.
        int numFilas = sheet.getLastRowNum();
        Row rowTot = sheet.getRow(0);//Toma el numero máximo de celdas de la primera fila para definir la matriz
        if (rowTot == null) {
            Inicio.mensajeError("La primer fila del archivo está vacía.");
            return;
        }
        // getLastCellNum is one past the last cell index of the header row, so it is the column
        // count; longer data rows are cut to this width.
        numCols = rowTot.getLastCellNum();
        new ProcesoFor() {
            @Override
            public boolean subLectura(int i) {
                // Row 0 is the header and is never loaded.
                if (i == 0) {
                    return true;
                }
                System.out.println("Fila" + i);
                Row fila = sheet.getRow(i);
                if (fila == null) {
                    return true;//El registro está vacío
                }
                // rowValues reads the same row again and replaces the shared row field; its null
                // case is already excluded by the check above.
                String tmp[] = rowValues(i);
                if (tmp != null) {
                    // antesDeAgregaReg must run before the fields are set and agregaReg after, so
                    // each Excel row becomes exactly one table record.
                    tDetalle.antesDeAgregaReg();
                    // Table field x takes Excel column x-1, so field 0 is never filled, and only
                    // enabled fields are set. With numCols 5, fields 1 to 5 take columns A to E.
                    for (int x = 1; x < tDetalle.getComponent().campo2.length; x++) {
                        if (x <= tmp.length && tDetalle.getComponent().campo2[x].isEnabled()) {
                            tDetalle.getComponent().campo2[x].setDato(tmp[x - 1]);
                        }
                    }
                    tDetalle.agregaReg();
                }
                return true;
            }

            @Override
            public int totIndices() {
                return numFilas + 1;
            }

            @Override
            public void alTermino(boolean exito) {

            }

        };

    }

    /**
     * Regresa los datos de cada columna en una matriz
     *
     * @param ind
     * @return
     */
    private String[] rowValues(int ind) {
        // Stored in the field rather than a local because getCellValue reads it; calls to
        // getCellValue return values from the row most recently set here.
        row = sheet.getRow(ind);
        if (row == null) {
            return null;
        }
        // Cells missing inside the row become "" through getValue, so the array always has numCols
        // entries.
        String[] tmp = new String[numCols];
        for (int i = 0; i < numCols; i++) {
            tmp[i] = getCellValue(i);
        }
        return tmp;
    }

    public String getCellValue(int numCol) {
        if (row != null) {
            return getValue(row.getCell(numCol));
        }
        return "";
    }

    private String getValue(Cell cell) {
        if (cell == null) {
            return "";
        }
        String value = "";
        // Boolean and error cells are read as "", so they load as empty fields.
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_BLANK:
                value = cell.getStringCellValue();
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                value = "";
                break;
            case Cell.CELL_TYPE_ERROR:
                value = "";
                break;
            case Cell.CELL_TYPE_FORMULA:
                try {
                    // Any failure while evaluating the formula turns the cell into "" instead of
                    // stopping the import.
                    CellValue cellValue = evaluator.evaluate(cell);
                    value = getValorFormula(cellValue);
                } catch (Exception e) {
                    value = "";
                }
                break;
            case Cell.CELL_TYPE_NUMERIC:
                // DataFormatter applies the cell's own display format, so numbers and dates come
                // out as text as shown in Excel.
                value = objDefaultFormat.formatCellValue(cell);
                break;
            case Cell.CELL_TYPE_STRING:
                value = cell.getStringCellValue();
                break;
        }

        // Trimmed so leading or trailing spaces in the sheet never reach the table fields.
        return value.trim();
    }

    private String getValorFormula(CellValue valor) {
        if (valor == null) {
            return "";
        }
        String value = "";
        switch (valor.getCellType()) {
            case Cell.CELL_TYPE_BLANK:
                value = valor.getStringValue();
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                value = "";
                break;
            case Cell.CELL_TYPE_ERROR:
                value = "";
                break;
            case Cell.CELL_TYPE_FORMULA:
                value = valor.getStringValue();
                break;
            case Cell.CELL_TYPE_NUMERIC:
                // Formula results are formatted from the raw double, so 5 becomes "5.0", unlike
                // plain numeric cells which use the display format.
                value = String.valueOf(valor.getNumberValue());
                break;
            case Cell.CELL_TYPE_STRING:
                value = valor.getStringValue();
                break;
        }

        return value.trim();
    }

}
