package com.dradero.fd;

import com.dradero.campos.Texto;
import com.dradero.util.XTabla;

/**
 * Menu header: its id and title. The options are in MenuDet, by men1Menu.
 */
public class MenuEnc extends XTabla {
    public MenuEnc() {
        init(1);
    }

    public Texto menMenu = new Texto(15);
    public Texto menTitulo = new Texto(60);
}
