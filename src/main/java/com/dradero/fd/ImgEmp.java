/*
 * Declares an XTabla record with an Entero and a Binario field, both built before init(1) runs.
 */
package com.dradero.fd;

import com.dradero.campos.Binario;
import com.dradero.campos.Entero;
import com.dradero.util.XTabla;

public class ImgEmp extends XTabla {
    public ImgEmp() {
        init(1);
    }
    public Entero imgNum= new Entero("000");
    public Binario imgImg= new Binario();   
}
