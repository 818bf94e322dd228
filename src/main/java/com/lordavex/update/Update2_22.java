/*
 * Changes the text of Fref620 option 5 by setting both keys and the text, then calling regraba
 * without a prior read.
 */
package com.lordavex.update;

import com.dradero.fd.MenuDet;

/*
 * Para cambiar la descripción del menu
 */


public class Update2_22 {

    public Update2_22() {
        MenuDet menuDet = new MenuDet();
        menuDet.men1Menu.setDato("Fref620");
        menuDet.men1Opc.setDato(5);
        menuDet.men1Tex.setDato("Consultar facturas por fechas");
        menuDet.regraba();
    }

}
