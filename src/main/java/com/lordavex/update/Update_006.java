/*
 * Strips carriage returns from fac1Descr in facmes1. Only rows whose text contains one are read;
 * each is printed with the returns shown as [rrr], then cleaned and rewritten.
 */
package com.lordavex.update;

import com.dradero.util.LecturaSecuencial;
import com.lordavex.fd.Facmes1;

/**
 * Quita los retornos de carro en fac1Descr
 */
@SuppressWarnings(value = "empty-statement")
public class Update_006 {

    private Facmes1 facmes1 = new Facmes1();

    public Update_006() {
        new LecturaSecuencial(facmes1, "fac1Descr LIKE '%\r%'") {

            @Override
            public void subLectura() {
                System.out.println(facmes1.fac1Descr.getDato().replace("\r", "[rrr]"));
                String tmp = facmes1.fac1Descr.getDato().replace("\r", "");
                facmes1.fac1Descr.setDato(tmp);
                facmes1.regraba();
            }
        };
    }
}
