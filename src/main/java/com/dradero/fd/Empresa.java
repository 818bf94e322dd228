/*
 * Declares a record's fields as public field objects; Java builds them before the constructor
 * body, so they all exist when init(1) runs.
 */
package com.dradero.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Texto;
import com.dradero.util.XTabla;

public class Empresa extends XTabla {
    public Empresa() {
        init(1);
    }

    public Entero empNum = new Entero("00");
    public Texto empNom = new Texto(80);
    public Fecha empAlta = new Fecha();
    public Area empBanco = new Area(3, 50, 250);
}
