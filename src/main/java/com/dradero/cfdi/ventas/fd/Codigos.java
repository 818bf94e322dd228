/*
 * Table definition for numbered codes with a 150-character name and a codCarta flag. The id field
 * opens one Buscador on F1 and another on F2, both listing Id and Nombre from a lazily built
 * second Codigos instance; when the table is built with cartaPorte 1, both searches are limited by
 * the filter codCarta=1.
 */
package com.dradero.cfdi.ventas.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class Codigos extends XTabla {

    public Entero codNum = new Entero("00000000");
    public Texto codNom = new Texto(150);
    public Entero codCarta = new Entero("0");

    public Codigos() {
        // Passing 0 leaves both searches unfiltered; the inner lookup instance is built this way.
        this(0);
    }

    public Codigos(final int cartaPorte) {
        init(1);
        // The displayed width is limited to 50, while the field keeps its 150-character size.
        codNom.setMaxSizeDisplay(50);
        codNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
            @Override
            public void ejecutaBuscador(XCampo campoReturn) {
                if (codigos == null) {
                    codigos = new Codigos();
                }
                buscador = new Buscador(codigos, "Id", codigos.codNum, "Nombre", codigos.codNom);
                if (cartaPorte == 1) {
                    buscador.setFiltro("codCarta=1");
                }
                buscador.busca(campoReturn);
            }
        });
        codNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F2) {
            @Override
            public void ejecutaBuscador(XCampo campoReturn) {
                if (codigos == null) {
                    codigos = new Codigos();
                }
                // Unlike the F1 search, this Buscador constructor also receives codNom as its
                // first argument.
                buscador = new Buscador(codigos.codNom, codigos, "Id", codigos.codNum, "Nombre", codigos.codNom);
                if (cartaPorte == 1) {
                    buscador.setFiltro("codCarta=1");
                }
                buscador.busca(campoReturn);
            }
        });
    }
    private Buscador buscador;
    private Codigos codigos;
}
