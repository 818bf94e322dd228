package com.dradero.excel;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.NumeroAbstract;
import com.dradero.util.ArmaPanel;
import com.dradero.util.DefineTabla;
import com.dradero.util.Inicio;
import com.dradero.util.Origen;
import com.dradero.util.ProcesoFor;
import com.dradero.util.XTabla;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *Actualiza la tabla con los valores leidos del Excel.<br>
 Con base en cada campo que leyó, crea un Update (con todos los campos) y ejecuta (excuteUpdate)
 *
 */
public abstract class ExcelModificaRegistros extends ExcelVistaPrevia {
    /**
     * Reported after ejecuta() runs; the alert appears only when it is above zero.
     */
    int numError = 0;
    public Origen origen = new Origen();

    /**
     * Stores the detail definition before calling the three-argument init, so defineTabla is
     * already set for anything that init starts.
     */
    public void init(XTabla tabla, String titulo, AbstractCampo campoMarca, DefineTabla defineTabla) {
        this.defineTabla = defineTabla;
        init(tabla, titulo, campoMarca);

    }

    @Override
    ArmaPanel getArmaPanelVentana() {
        //Quita de la definición de la tabla las columnas que no fueron seleccionadas
        for (int i = 1; i < listCampos.size(); i++) {
            if (combos.get(i).getSelectedIndex() == 0) {
                for (int j = 0; j < defineTabla.arrayList.size(); j++) {
                    if (listCampos.get(i) == defineTabla.arrayList.get(j)) {
                        defineTabla.arrayList.remove(j);
                        if (j > 0 && defineTabla.arrayList.get(j - 1) instanceof String) {
                            defineTabla.arrayList.remove(j - 1);
                        }
                        break;
                    }
                }
            }
        }
        ArmaPanel armaPanel = new ArmaPanel() {
            @Override
            public void ejecutaPrograma() {
                try {
                    //Prepara el Select (para validar que exista el registro)
                    XTabla xTabla = ((AbstractCampo) listCampos.get(0)).getTablaParent();
                    // The first camposEnLlave-1 key fields of the parent table are written into
                    // the SQL text with their current values, fixed for the whole run. Only the
                    // last key part is a per-row parameter. For example, with key fields A, B, C
                    // the condition reads "A=<a> AND B=<b> AND C=?"; with one key field the filter
                    // stays empty.
                    String filtro = "";
                    for (int i = 0; i < xTabla.camposEnLlave - 1; i++) {
                        if (!filtro.equals("")) {
                            filtro += " AND ";
                        }
                        filtro += xTabla.campos[i].getName() + "=" + xTabla.campos[i].getDatoDelim();
                    }
                    // The trailing AND lets the last key condition be appended directly.
                    if (!filtro.equals("")) {
                        filtro += " AND ";
                    }
                    if (validarSiExisteRegistro) {
                        String qryLee = "SELECT * FROM " + ExcelModificaRegistros.this.tabla.getName() + " WHERE " + filtro
                                + xTabla.campos[xTabla.camposEnLlave - 1].getName() + "=?";
                        System.out.println(qryLee);

                        psLee = origen.getConn().prepareStatement(qryLee);
                    }

                    //Prepara el Update
                    int numCampos = 0;
                    String qry = "";
                    for (int i = 1; i < listCampos.size(); i++) {
                        if (indiceCombo[i] > 0) {
                            if (!qry.equals("")) {
                                qry += ", ";
                            }
                            qry += listCampos.get(i).getName() + "=?";
                            numCampos++;
                        }
                    }
                    qry = "UPDATE " + ExcelModificaRegistros.this.tabla.getName() + " SET " + qry + " WHERE " + filtro
                            + listCampos.get(0).getName() + "=?";
                    System.out.println(qry);
                    // Prepared once and rebound for every row.
                    psRegraba = origen.getConn().prepareStatement(qry);
                    //Lee los datos de tablaVistaPrevia y ejecuta el Update
                    actualizaRegistro(numCampos);
                    Inicio.mensajeAlert("¡Proceso terminado!");
                } catch (SQLException ex) {
                    Logger.getLogger(ExcelVistaPrevia.class.getName()).log(Level.SEVERE, null, ex);
                    cerrarSentencias();
                    Inicio.mensajeAlert("No se pudo preparar la actualización: " + ex.getMessage());
                }

            }

            @Override
            public void inicializa() {
                // Loads the preview first, then warns about missing rows; those rows are left out
                // when processing.
                ExcelModificaRegistros.this.ejecuta();
                if (numError > 0) {
                    Inicio.mensajeAlert("Se detectaron " + numError + " filas que no existen."
                            + "\nRevise la columna de observaciones."
                            + "\n" + "Puede continuar, los filas sin registro NO serán procesadas.");
                }
            }
        };
        armaPanel.setTipoDePrograma(1);
        armaPanel.setPregunta();
        return armaPanel;
    }
    private PreparedStatement psRegraba;
    private PreparedStatement psLee;

    private void cerrarSentencias() {
        try {
            if (psLee != null) {
                psLee.close();
            }
            if (psRegraba != null) {
                psRegraba.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(ExcelModificaRegistros.class.getName()).log(Level.SEVERE, null, ex);
        }
        psLee = null;
        psRegraba = null;
    }

    private void actualizaRegistro(int numCampos) {
        new ProcesoFor() {
            @Override
            public boolean subLectura(int ind) {
                try {
                    // Parameters are bound in the same loop order, with the same indiceCombo test,
                    // as the SET list, so indiceParam stays aligned with it.
                    int indiceParam = 1;
                    boolean hayCambios = false;
                    String clave = null;
                    String valueAnt = null, valueNvo = null;

                    for (int i = 0; i < combos.size(); i++) {
                        if (indiceCombo[i] > 0) {
                            // The "indice" property is the field's column in tablaVistaPrevia. The
                            // column just before it holds the previous value compared below.
                            int indiceCampo = ((Integer) listCampos.get(i).getComponent().getClientProperty("indice"));
                            String tmp = tablaVistaPrevia.getValueAt(ind, indiceCampo);
                            if (i > 0) {//No es la columna 0
                                valueAnt = tablaVistaPrevia.getValueAt(ind, indiceCampo - 1);
                                // The row is skipped only when no mapped column changed.
                                if (!valueAnt.equals(tmp)) {
                                    hayCambios = true;
                                }
                            }
                            if (listCampos.get(i) instanceof NumeroAbstract) {
                                //Deja solo dígitos, punto y signo en los números
                                tmp = soloNumeros(tmp);
                            }
                            // The key is the last UPDATE parameter and the only SELECT
                            // parameter. clave passes it to the callbacks.
                            if (i == 0) {//La columna 0 se agrega al final
                                psRegraba.setString(numCampos + 1, tmp);
                                if (validarSiExisteRegistro) {
                                    psLee.setString(1, tmp);
                                }
                                clave = tmp;
                            } else {
                                psRegraba.setString(indiceParam, tmp);
                                // When several columns are mapped, valueNvo and valueAnt keep
                                // only the last mapped column's values.
                                valueNvo = tmp;
                                indiceParam++;
                            }
                        }
                    }
                    if (hayCambios || !getSoloRegistrosDiferentes()) {
                        // Without the existence check every row is treated as existing and updated
                        // directly.
                        boolean existe = true;
                        if (validarSiExisteRegistro) {
                            /**
                             * Verifica que sí exista el registro. Si existe
                             * ejecuta el update, si no, llama a ejecutaInsert()
                             */
                            rsLee = psLee.executeQuery();
                            existe = rsLee.next();
                        }
                        if (existe) {
                            // Counts as updated only when exactly one row changed; zero or several
                            // affected rows both give false.
                            boolean actualizado = psRegraba.executeUpdate() == 1;
                            despuesDeActualizar(actualizado, clave, valueAnt, valueNvo);

                        } else {//No existe
                            // Receives the key and the last new value; the subclass decides what
                            // to insert.
                            ejecutaInsert(clave, valueNvo);
                        }
                    }

                    return true;//Continua, no hubo problemas.
                } catch (SQLException ex) {
                    Logger.getLogger(ExcelModificaRegistros.class.getName()).log(Level.SEVERE, null, ex);
                    // Any exception ends this row with false instead of true.
                    return false;
                } catch (Exception ex) {
                    Logger.getLogger(ExcelModificaRegistros.class.getName()).log(Level.SEVERE, null, ex);
                    return false;
                }
            }

            @Override
            public void alTermino(boolean exito) {
                cerrarSentencias();
            }

            @Override
            public int totIndices() {
                return tablaVistaPrevia.getRowCount();
            }

        };
    }
    private ResultSet rsLee;

    /**
     * Indica si se deben omitir las filas cuyo valor no cambió
     *
     * @return <b>true</b> para omitir las filas sin cambios. Implementar con
     * <b>return false;</b> si los registros de la tabla son acumulables
     */
    public abstract boolean getSoloRegistrosDiferentes();
    /**
     * Valida si debe ejecutar el Select para validar si existe el registro. Si no existe
     * se llama a ejecutaInsert()
     */
    public boolean validarSiExisteRegistro=false;

    /**
     * Si necesita aplicar algun cambio inmediatamente despues de actualizar
     * cada fila.<br>
     * Implemente <b>if(actualizado) ...</b> si desea validar si se actualizó o
     * no el registro
     *
     * @param actualizado
     * @param clave la clave del registro actualizado
     * @param valueAnt
     * @param valueNvo
     */
    public void despuesDeActualizar(boolean actualizado, String clave, String valueAnt, String valueNvo) {
        // The default only prints the outcome; override it to react per row.
        if (actualizado) {
            System.out.println("GRABADO");
        } else {
            System.out.println("ERROR");
        }
    }

    /**
     * Ejecuta cada vez que NO encuentra una clave
     *
     * @param clave
     * @param alLeer el valor recibido en el archivo para la clave que no se encontró
     */
    public abstract void ejecutaInsert(String clave, String alLeer);
}
