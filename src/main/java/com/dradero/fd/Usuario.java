/*
 * Declares an XTabla record whose number field gets two search key listeners. When a listener
 * fires, it builds a fresh Usuario, hands that object's fields and column labels to a Buscador,
 * and runs busca on the field it was given. Field initializers run before the constructor body, so
 * usuNum already holds its object when the listeners are attached.
 */
package com.dradero.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Password;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class Usuario extends XTabla {
    public Usuario() {
        init(1);
        usuNum.getComponent().addKeyListener(new BuscadorListener(112) {

            @Override
            public void ejecutaBuscador(XCampo campoReturn) {
                // A second Usuario gives the search its own field objects, apart from this
                // record's; its constructor attaches its own pair of listeners too.
                Usuario usuario = new Usuario();
                Buscador buscador=new Buscador(usuario,"Clave",usuario.usuNum,"Nombre",usuario.usuNom);
                buscador.busca(campoReturn);
            }
        });
        usuNum.getComponent().addKeyListener(new BuscadorListener(113) {

            @Override
            public void ejecutaBuscador(XCampo campoReturn) {
                Usuario usuario = new Usuario();
                // Same search as above, but usuNom is passed as an extra first argument and the
                // first label is Id instead of Clave.
                Buscador buscador=new Buscador(usuario.usuNom,usuario,"Id",usuario.usuNum,"Nombre",usuario.usuNom);
                buscador.busca(campoReturn);
            }
        });
    }
    public Entero usuNum = new Entero("000");
    public Texto usuNom = new Texto(50);
    public Enumerado usuTipo = new Enumerado(new String[]{"0) Normal", "1) Administrador", "2) Sin acceso al sistema"});
    public Password usuClave = new Password();
    public Enumerado usuStatus = new Enumerado(new String[]{"0) Activo", "1) Suspendido"});
}
