/*
 * Declares an XTabla record of three TextoMay fields and a five-choice Enumerado, all built before
 * the constructor's init(2) call.
 */
package com.dradero.fd;

import com.dradero.campos.Enumerado;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Passw extends XTabla {
    public Passw() {
        init(2);
    }
    public TextoMay pwProg = new TextoMay(8);
    public Enumerado pwOpc = new Enumerado(new String[]{"0) Global", "1) Solo altas", "2) Solo bajas", "3) Solo cambios", "4) Solo consulta"});
    public TextoMay pwPassw = new TextoMay(10);
    public TextoMay pwComentario = new TextoMay(40);    
}
