package com.dradero.excel;

import com.dradero.util.ArmaPanel;
import com.dradero.util.DefineTabla;
import com.dradero.util.TablaCaptura;

/**
 * Se mostrará una tabla con el resultado de la importación del Excel.(para ser grabado en una TablaCaptura). Para
 * determinar el resultado, implemente el metodo procesaFila() que podrá
 * determinar la forma en la que se grabaran cada registro.<br>
 * <p>
 * Se debe tener como parámetro el nombre del archivo
 *
 *
 */
public abstract class ExcelVistaPrevia extends ExcelLecturaSecuencial {

    TablaCaptura tablaVistaPrevia;
    DefineTabla defineTabla; //Define la tabla del detalle.

    /**
     * Keeps only digits, '.' and '-', e.g. "$ -1,234.50" becomes "-1234.50"; a parenthesised "(12)"
     * becomes "-12".
     */
    static String soloNumeros(String valor) {
        String numeros = "";
        for (char c : valor.toCharArray()) {
            if (Character.isDigit(c) || c == '.' || c == '-') {
                numeros += c;
            }
        }
        if (valor.contains("(") && valor.contains(")") && !numeros.isEmpty() && !numeros.startsWith("-")) {
            numeros = "-" + numeros;
        }
        return numeros;
    }

    public ExcelVistaPrevia() {
        setTipoDePrograma(1);
        avanceDeLinea(1);
        tabulacion(1);
    }

    @Override
    public void ejecutaPrograma() {
        // Must run before the table is built, because the subclass override prunes unselected
        // columns from defineTabla. TablaCaptura is then created from the pruned definition.
        ArmaPanel armaPanel = getArmaPanelVentana();
        tablaVistaPrevia = new TablaCaptura(defineTabla) {

            @Override
            public void despuesdeBorrarFila(int filaBorrada) {

            }

            @Override
            public void procesa(int selectedRow) {

            }
        };
        // Preview only: rows are shown but not edited or exported.
        tablaVistaPrevia.setSoloLectura(true);
        tablaVistaPrevia.setExportarA_Excel(false);
        armaPanel.setName(getName());
        armaPanel.agregaEnc("Datos que serán actualizados");
        avanceDeLinea(1);
        armaPanel.agregar(tablaVistaPrevia);
        tablaVistaPrevia.setMensaje("Presione Aceptar para grabar los registros");

        armaPanel.despliegaPanel(0);//Despliega la ventana con los filas que se grabaran
    }

    @Override
    public boolean procesaFila(String clave) {
        // Adds one preview row per key read and always continues.
        tablaVistaPrevia.agregaReg();
        return true;
    }

    @Override
    public void antesDeProcesafila() {
        // Prepares the next row before procesaFila adds it.
        tablaVistaPrevia.antesDeAgregaReg();
    }

    abstract ArmaPanel getArmaPanelVentana();

}
