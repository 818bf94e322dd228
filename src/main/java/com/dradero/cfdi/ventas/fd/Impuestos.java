/*
 * Tax table definition: an id, a 60-character name, a rate with mask #0.00, a three-option choice
 * of how VAT and withholding combine, and an amount. F1 in the id field opens a Buscador over a
 * lazily created second Impuestos, showing Id and Descripción and writing the pick back to the
 * calling field.
 */
package com.dradero.cfdi.ventas.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class Impuestos extends XTabla {

    public Entero impuNum = new Entero("0");
    public Texto impuNom = new Texto(60);
    public Numero impuTasa = new Numero("#0.00");
    public Enumerado impuIvaAnt = new Enumerado(new String[]{"0) Calcula IVA antes de retener", "1) Calcula IVA despues de retener", "2) Retener cantidad fija"});
    public Moneda impuImpor = new Moneda();

    public Impuestos() {
        init(1);
        impuNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
            @Override
            public void ejecutaBuscador(XCampo campoReturn) {
                // Created on the first F1 press and kept for later searches.
                if (impuestos == null) {
                    impuestos = new Impuestos();
                }
                buscador = new Buscador(impuestos, "Id", impuestos.impuNum, "Descripción", impuestos.impuNom);
                buscador.busca(campoReturn);
            }
        });
    }
    private Buscador buscador;
    private Impuestos impuestos;
}
