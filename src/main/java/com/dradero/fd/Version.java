package com.dradero.fd;

import com.dradero.campos.Entero;
import com.dradero.util.XTabla;

/**
 * Version of the database, a single row with verNum 0. Actualizaciones raises verVer/verSub one
 * step at a time.
 */
public class Version extends XTabla {
    public Version() {
        init(1);
    }

    public Entero verNum = new Entero("0");
    public Entero verVer = new Entero("00");
    public Entero verSub = new Entero("00");
}
