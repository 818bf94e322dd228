/*
 * Declares an XTabla record of five Texto/Entero fields for an option entry and a two-choice
 * status Enumerado, all built before the constructor's init(2) call.
 */
package com.dradero.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Texto;
import com.dradero.util.XTabla;

public class MenuDet extends XTabla {
    public MenuDet() {
        init(2);
    }
    public Texto men1Menu = new Texto(15);//Grupo de opciones
    public Entero men1Opc = new Entero("00");
    public Texto men1Tex = new Texto(60);
    public Texto men1Class = new Texto(50);// ClasseComplete
    public Texto men1Param = new Texto(50);// Parameters
    public Enumerado men1Sta = new Enumerado(new String[]{"0) ACTIVO", "1) SUSPENDIDO"});
}
