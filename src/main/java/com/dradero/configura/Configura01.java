/*
 * Builds a read-only table of configuration parameters. init collects each ParametroAbstract
 * returned by the given object's no-argument declared methods, sorts them by indice and sets up
 * the table; inicializa then adds one row per parameter in that order. Pressing Enter on a row
 * runs procesa, which opens that parameter's edit panel and refreshes the shown value. Row numbers
 * match list positions because both follow the order of parametros.
 */
package com.dradero.configura;

import com.dradero.campos.Enumerado;
import com.dradero.campos.Texto;
import com.dradero.util.ArmaPanel;
import com.dradero.util.TablaCaptura;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Configura01 extends ArmaPanel {

    private Texto texto = new Texto(80);
    private Texto valor = new Texto(80);
    private Texto tipo = new Texto(20);
    private Texto observa = new Texto(80);
    private TablaCaptura tabla;

    public void init(Object object) {
        setName("Configuración del sistema");
        setTipoDeLinea23(2);
        setTipoDePrograma(1);
        tabla = new TablaCaptura("Variable", texto, "Valor", valor, "Tipo", tipo, "Observaciones", observa) {
            @Override
            public void despuesdeBorrarFila(int filaBorrada) {
            }

            @Override
            public void procesa(int tmp) {
                // Opens the parameter's own edit panel; afterwards the value cell of row tmp is
                // rewritten from the parameter's current value, masked the same way as in
                // inicializa.
                parametros.get(tmp).getPanel();
                if (parametros.get(tmp) instanceof ParametroBooleano) {
                    ParametroBooleano par = (ParametroBooleano) parametros.get(tmp);
                    Configura01.this.tabla.setValueAt(par.getValor() ? "Si" : "No", tmp, 1);
                } else if (parametros.get(tmp) instanceof ParametroPassword) {
                    Configura01.this.tabla.setValueAt("**********", tmp, 1);
                } else if (parametros.get(tmp) instanceof ParametroEnumerado) {
                    ParametroEnumerado par = (ParametroEnumerado) parametros.get(tmp);
                    Enumerado enumerado = par.getCampo();
                    Configura01.this.tabla.setValueAt(enumerado.getDisplay(par.getValorString()), tmp, 1);
                } else {
                    Configura01.this.tabla.setValueAt(parametros.get(tmp).getValorString(), tmp, 1);
                }
            }
        };
        tabla.setSoloLectura(true);
        tabla.setExportarA_Excel(false);
        tabla.setMensaje("Para modificar, seleccione una línea y presion Enter");
        agregar(tabla);

        ArrayList<ParametroAbstract> parametrosTmp = new ArrayList<>();
        // Every declared method is invoked with no arguments; those that need arguments or throw
        // are skipped by the empty catch, and results that are not parameters are ignored.
        Method methods[] = object.getClass().getDeclaredMethods();
        for (Method method : methods) {
            try {
                Object resultado = method.invoke(object);
                if (resultado instanceof ParametroAbstract) {
                    parametrosTmp.add((ParametroAbstract) resultado);
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ex) {
            }
        }
        // Ordena por el indice
        while (!parametrosTmp.isEmpty()) {
            // Selection by smallest indice: each pass moves exactly one item, so the loop ends,
            // and on ties the earlier item wins because of the strict comparison. Example: indices
            // 3, 1, 2 come out as 1, 2, 3. If no remaining indice is below 99999, the item at
            // position 0 is taken.
            int menorIndice = 99999;
            int posMenor = 0;
            for (int i = 0; i< parametrosTmp.size(); i++) {
                if (parametrosTmp.get(i).indice<menorIndice) {
                    menorIndice = parametrosTmp.get(i).indice;
                    posMenor = i;
                }
            }
            parametros.add(parametrosTmp.get(posMenor));
            parametrosTmp.remove(posMenor);
        }
    }

    /**
     * Parameters in ascending indice order; filled by init, then read by inicializa and by procesa
     * through the row number.
     */
    public ArrayList<ParametroAbstract> parametros = new ArrayList<>();

    @Override
    public void inicializa() {
        for (ParametroAbstract parametro : parametros) {
            // Columns are the label, the value (booleans as Si or No, passwords masked,
            // enumerations as their display text) and whether it is stored on the local PC or on
            // the server.
            texto.setDato(parametro.display);
            if (parametro instanceof ParametroBooleano) {
                ParametroBooleano par = (ParametroBooleano) parametro;
                valor.setDato(par.getValor() ? "Si" : "No");
            } else if (parametro instanceof ParametroPassword) {
                valor.setDato("**********");
            } else if (parametro instanceof ParametroEnumerado) {
                ParametroEnumerado par = (ParametroEnumerado) parametro;
                Enumerado enumerado = par.getCampo();
                valor.setDato(enumerado.getDisplay(parametro.getValorString()));
            } else {
                valor.setDato(parametro.getValorString());
            }
            if (parametro.configLocal) {
                tipo.setDato("Local (PC)");
            } else {
                tipo.setDato("Global (Servidor)");
            }
            // Adds a row from the field values set above, so rows follow the order of parametros.
            tabla.agregaReg();
        }
    }

    @Override
    public void ejecutaPrograma() {
        // No se usa
    }
}
