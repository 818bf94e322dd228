package com.dradero.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.util.XTabla;

/**
 * Global configuration (table config): one value per parameter number, read and written by
 * ParametroAbstract.
 */
public class Config extends XTabla {
    public Config() {
        init(1);
    }

    public Entero confNum = new Entero("000");
    public Texto confValor = new Texto(120);
}
