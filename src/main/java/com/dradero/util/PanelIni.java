package com.dradero.util;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Entero;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.XCampo;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;

/**
 * Tipo de panel con comportamiento especial para altas, bajas, cambios y consultas
 * integrados de manera automática con su respectivo objeto XTabla compatible así como
 * su objeto ArmaPanelComponent.
 * 
 */
public class PanelIni extends ArmaPanel {

    private XTabla tabla;
    
    /**
     * Establece y configura los elementos requeridos relacionados a la tabla.
     * 
     * @param tabla tabla asociada al panel.
     */
    public void setTabla(XTabla tabla) {

        this.tabla = tabla;

        setNumCamposEnLlave(tabla.camposEnLlave);

        // camposEnLlave must be at least 1. The last key field gets the folio logic only when it
        // is an Entero.
        if (tabla.campos[tabla.camposEnLlave - 1] instanceof Entero) {            

            final Entero campo = (Entero) tabla.campos[tabla.camposEnLlave - 1];

            campo.getComponent().addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    // In altas, entering an initialized integer key field proposes the next folio.
                    if (tpoOpcion == TpoOpcion.ALTAS && campo.isInicializado()) {
                            buscaFol();
                    }
                }
            });

            if (tabla.camposEnLlave > 1) {

                XCampo campo1 = tabla.campos[tabla.camposEnLlave-2];

                // With a composite key, the folio is recalculated each time the preceding key
                // field validates. The check always returns true, so it never blocks input.
                campo1.addValidacion(new Validacion() {

                    @Override
                    public boolean valida() {
                        if (tpoOpcion == TpoOpcion.ALTAS) {
                            buscaFol();
                        }

                        return true;
                    }
                });
            }
        }

        aceptar.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                
                if (tpoOpcion == TpoOpcion.CONSULTAS) {
                    setMensaje(mensajeConsultas);
                }

            }
        });
    }    

    /**
     * Obtiene el objeto XTabla relacionado a la tabla.
     * @return tabla asociada al panel.
     */
    public XTabla getTabla() {
        return tabla;
    }    

    /**
     * Inserta el registro en la tabla.
     * 
     * @return true si se insertó el registro.
     */
    public boolean insertaRegistro() {

        // One retry after recalculating the folio; the second result is returned as is.
        if (tabla.insert()) {
            return true;
        } else {
            // Reintenta con el siguiente folio.
            buscaFol();
        }

        return tabla.insert();
    }

    /**
     * Regraba el registro obtenido de la consulta previa.
     *
     * @return falso si existió algún error.
     */
    public boolean regrabaRegistro() {
        return tabla.regraba();
    }

    
    /**
     * Indica en que tipo de operación para la tabla se encuentra trabajando.
     */
    public static enum TpoOpcion {

        /**
         * Método de alta.
         */
        ALTAS,
        /**
         * Método de baja.
         */
        BAJAS,
        /**
         * Método de cambio.
         */
        CAMBIOS,
        /**
         * Método de consulta.
         */
        CONSULTAS
    };
    TpoOpcion tpoOpcion = TpoOpcion.CONSULTAS;
    
    /**
     * Asigna el objeto de tipo TpoOpcion y cambia el mensaje de diálogo acorde.
     * 
     * @param tpoOpcion altas, bajas, cambios o consultas.
     */
    public void setTpoOpcion(TpoOpcion tpoOpcion) {

        this.tpoOpcion = tpoOpcion;

        switch (tpoOpcion) {
            case ALTAS:
                setPregunta("Agregar registro?");
                break;
            // Bajas and consultas set no question; bajas confirms later in borraRegistro.
            case BAJAS:
                setPregunta("");
                break;
            case CAMBIOS:
                setPregunta("Aplicar cambios?");
                break;
            case CONSULTAS:
                setPregunta("");
                break;
        }
    }

    /**
     * Devuelve el valor del TpoOpcion.
     * 
     * @return altas, bajas, cambios o consultas.
     */
    public TpoOpcion getTpoOpcion() {
        return tpoOpcion;
    }

    /**
     * Valida la llave según el tipo de operación seleccionado.
     * @return false si la validación no es satisfactoria.
     */
    @Override
    public boolean ejecutaLlave() {

        // In altas an initialized last key field rejects the key before any lookup.
        if (tpoOpcion == TpoOpcion.ALTAS &&
                tabla.campos[tabla.camposEnLlave-1] instanceof AbstractCampo) {

            AbstractCampo campo = (AbstractCampo) tabla.campos[tabla.camposEnLlave-1];

            if (campo.isInicializado()) {
                return false;
            }
        }
        
        boolean ret = false;

        // A found record is an error only for altas, and a missing one is accepted only for altas.
        if ( leeRandom()) {
            switch (tpoOpcion) {
                case ALTAS:
                    JOptionPane.showMessageDialog(Inicio.getContainer(), "Ya existe un registro con esa clave", "", JOptionPane.WARNING_MESSAGE);
                    break;
                case BAJAS:
                    ret = true;
                    break;
                case CAMBIOS:
                    ret = true;
                    break;
                case CONSULTAS:
                    ret = true;
                    break;
            }
        } else {
            switch (tpoOpcion) {
                case ALTAS:
                    ret = true;
                    break;
                default:
                    JOptionPane.showMessageDialog(Inicio.getContainer(), mensajeError , "", JOptionPane.WARNING_MESSAGE);
                    break;
            }
        }

        return ret;
    }

    /**
     * Inicializa la tabla y sus campos.
     */
    @Override
    public void inicializa() {
        if (getTpoOpcion() == TpoOpcion.ALTAS) {

            if (tabla.campos[tabla.camposEnLlave - 1] instanceof NumeroAbstract) {

                buscaFol();
            }

        } else if (claveActualizada != null) {

            tabla.campos[tabla.camposEnLlave - 1].setDato(claveActualizada);
        }
    }

    public String mensajeError = "No existe registro";
    /**
     * Privada para evitar se asigne manualmentse.
     */
    private String claveActualizada;

    /**
     * Lee el registro de la tabla por su llave.
     * 
     * @return true si encontró el registro.
     */
    public boolean leeRandom() {        
        return tabla.leeRandom();
    }

    /**
     * Asigna la clave actualizada cuando la operación no es de altas.
     *
     * @param claveActualizada clave a asignar.
     */
    public void setClaveActualizada(String claveActualizada) {
        // Ignored during altas.
        if (tpoOpcion != TpoOpcion.ALTAS) {
            this.claveActualizada = claveActualizada;
        }
    }

    /**
     * Obtiene la última clave afectada por cambios o altas.
     * 
     * @return última clave actualizada.
     */
    String getClaveActualizada() {
        return claveActualizada;
    }

    /**
     * Ejecuta el programa al debido método seleccionado.
     */
    @Override
    public void ejecutaPrograma() {

        switch (tpoOpcion) {
            case ALTAS:

                if (insertaRegistro()) {
                    // The stored key comes from the last key field, the same field inicializa
                    // writes it back into.
                    claveActualizada = tabla.campos[tabla.camposEnLlave - 1].getDato();
                } else {
                    Inicio.mensajeError("No se pudo agregar el registro.\nEs posible que ya exista uno con esa clave.");
                }

                break;

            case BAJAS:

                borraRegistro();

                break;

            case CAMBIOS:

                if (regrabaRegistro()) {
                    claveActualizada = tabla.campos[tabla.camposEnLlave - 1].getDato();
                }
                break;
        }
    }
    
    /**
     * Borra el registro del servidor.
     * @return Bandera para saber que si ejecuto el borrado correctamente o no.
     */
    public boolean borraRegistro() {
        Pregunta pregunta = new Pregunta("Eliminar registro?");

        // Only an answer of 1 deletes. True then means the user confirmed and borra was called.
        if (pregunta.resp() == 1) {
            tabla.borra();
            return true;
        }
        
        return false;
    }
    
    private void buscaFol() {

        // Key fields that are not Entero are left unchanged.
        if (tabla.campos[tabla.camposEnLlave - 1] instanceof Entero) {

            Entero entero = (Entero) tabla.campos[tabla.camposEnLlave - 1];

            // The next folio is the maximum plus one: 41 gives 42, and a result of 0 becomes 1.
            int folio = entero.getMax() + 1;

            if (folio == 0) {
                folio = 1;
            }

            entero.setDato(folio);
        }
    }

    /**
     * Mensaje a desplegar al momento de validar la clave FK en el caso
     * de consultas.
     */
    public String mensajeConsultas = "Presione enter para otra consulta";
}
