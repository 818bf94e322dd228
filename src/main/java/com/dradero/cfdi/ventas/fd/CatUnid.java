/*
 * Table definition with a numeric id, a 15-character description and a 3-character text field.
 * Pressing F1 in the id field opens a Buscador listing Id and Nombre from a second CatUnid
 * instance and returns the chosen row into the field that triggered it.
 */
package com.dradero.cfdi.ventas.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class CatUnid extends XTabla {

    public Entero catUUni = new Entero("000");
    public Texto catUDes = new Texto(15);
    public Texto catUSAT = new Texto(3);

    public CatUnid() {
        init(1);
        catUUni.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
            @Override
            public void ejecutaBuscador(XCampo campoReturn) {
                // The lookup table is built on the first F1 press and reused by later searches.
                if (catunid == null) {
                    catunid = new CatUnid();
                }
                buscador = new Buscador(catunid, "Id", catunid.catUUni, "Nombre", catunid.catUDes);
                buscador.busca(campoReturn);
            }
        });
    }
    private Buscador buscador;
    private CatUnid catunid;
}
