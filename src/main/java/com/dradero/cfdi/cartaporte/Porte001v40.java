/*
 * Builds the first capture panel of a carta porte, a grid of articles with quantity, weight and
 * SAT code. It chains Porte002v40 as the next panel. A panel-level check requires every used row's
 * SAT code to exist in Codigos with codCarta equal to 1. On execution the used rows become
 * RegFacmes1 entries, which are handed to the second panel before it runs.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Numero;
import com.dradero.cfdi.ventas.fd.Codigos;
import com.dradero.util.ArmaPanel;
import com.dradero.util.RegFacmes1;
import com.dradero.util.TablaCaptura;
import com.dradero.util.Validacion;
import com.lordavex.fd.Articu;

import java.util.ArrayList;

public class Porte001v40 extends ArmaPanel {
    /**
     * The second panel, registered in the constructor; it receives the detail list built here.
     */
    private Porte002v40 porte002 = new Porte002v40();
    private TablaCaptura tDetalle;
    private Articu articu = new Articu();
    private Codigos codigos = new Codigos();
    private Numero cantidad = new Numero("###,##0.00");
    private Numero peso = new Numero("##,##0.00");

    public Porte001v40() {
        setTipoDePrograma(1);
        setName("Registar Carta Porte");
        agregaPanelSig(this);
        agregaPanelSig(porte002);

        // The description column cannot be edited.
        articu.artNom.setEnabled(false);
        articu.artCodSat.ligarCampos(new AbstractCampo[]{codigos.codNum});
        articu.artCodSat.setMensaje("F1=Listar, F2=Buscar, F3=Listar por grupo");
        // The column order fixes the indexes used by getValueAt: 0 is the key, 1 the description,
        // 2 the quantity, 3 the weight and 4 the SAT code.
        tDetalle = new TablaCaptura("Clave", articu.artLla
                , "Descripción", articu.artNom
                , "Cantidad", cantidad
                , "Peso(Kg)", peso
                , "Código SAT", articu.artCodSat) {
            public void despuesdeBorrarFila(int filaBorrada) {

            }

            public void procesa(int selectedRow) {
            }
        };

        agregar(tDetalle);

        // An article key is accepted only when articu.leeRandom() finds it.
        articu.artLla.addValidacion(new Validacion() {
            public boolean valida() {
                return articu.leeRandom();
            }
        });

        // Rows with an empty key or a quantity of exactly "0" are skipped, the same filter
        // creaDetalle uses. The first row whose code is missing, or has codCarta other than 1,
        // stops the loop and fails the check.
        addValidacion(new Validacion() {
            public boolean valida() {
                boolean pasa = true;
                for (int i = 0; i < tDetalle.getRowCount(); i++) {
                    if (!tDetalle.getValueAt(i, 0).equals("") && !tDetalle.getValueAt(i, 2).equals("0")) {
                        // The SAT code text from column 4 becomes the Codigos lookup key.
                        codigos.codNum.setDato(tDetalle.getValueAt(i, 4));
                        if (codigos.leeRandom()) {
                            if (codigos.codCarta.getInt() != 1) {
                                pasa = false;
                                break;
                            }
                        } else {
                            pasa = false;
                            break;
                        }
                    }
                }
                if (pasa) {
                    getComponent().mensajeErr.setText("");
                } else {
                    getComponent().mensajeErr.setText("¡¡¡ Dato invalido en Código SAT !!!.");
                }

                return pasa;
            }
        });


    }


    @Override
    public void ejecutaPrograma() {
        // Runs before the second panel executes, so that Porte002aV40 receives this list.
        porte002.regFacmes1s = creaDetalle();
    }

    /**
     * Converts each used grid row into a RegFacmes1, keeping grid order. Every entry gets
     * precioCapturado "0" and indIva 0.
     */
    private ArrayList<RegFacmes1> creaDetalle() {
        ArrayList<RegFacmes1> detalle = new ArrayList<>();

        for (int i = 0; i < tDetalle.getRowCount(); i++) {
            if (!tDetalle.getValueAt(i, 0).equals("") && !tDetalle.getValueAt(i, 2).equals("0")) {
                RegFacmes1 regFacmes1 = new RegFacmes1();
                regFacmes1.clave = tDetalle.getValueAt(i, 0);
                regFacmes1.descripcion = tDetalle.getValueAt(i, 1);
                regFacmes1.cantidad = tDetalle.getValueAt(i, 2);
                regFacmes1.precioCapturado = "0";
                regFacmes1.peso = tDetalle.getValueAt(i, 3);
                regFacmes1.indIva = 0;
                regFacmes1.cveSAT = tDetalle.getValueAt(i, 4);
                detalle.add(regFacmes1);
            }
        }
        return detalle;
    }
}
