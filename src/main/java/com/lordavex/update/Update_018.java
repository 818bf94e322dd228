/*
 * Fills articles whose artPre is zero with the net price from their latest invoice line. For each
 * such article, buscaPrecio scans the facmes1 lines for that article with a positive price, in
 * descending invoice-number order. It keeps the first line found and stops right after it.
 */
package com.lordavex.update;

import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Origen;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Facmes1;

/**
 * Synchroniza el precio entre tabla articu y facmes1
 */
public class Update_018 {

    private Articu   articu = new Articu();
    
    public Update_018() {
        new LecturaSecuencial(articu,"artPre=0") {
            @Override
            public void subLectura() {
                System.out.println(articu.artLla+" "+articu.artPre);
                buscaPrecio(articu.artLla.getInt());
                articu.artPre.setDato(precio);
                if (!articu.artPre.isInicializado()) articu.regraba();
            }
        };
    }

    private Origen origen = new Origen();
    private Facmes1 facmes1 = new Facmes1();
    /**
     * Holds the result of buscaPrecio and is reset to an empty string before each search, so an
     * article with no priced line gets an empty value.
     */
    private String  precio;
    
    private void buscaPrecio(int artLla){
        precio="";
        new LecturaSecuencial(facmes1,"fac1PreNet>0 AND fac1Artic="+artLla,"fac1NoFac DESC"){

            @Override
            public void subLectura() {
                System.out.println(facmes1.fac1Serie.getDato()+facmes1.fac1NoFac
                        +" "+facmes1.fac1Artic
                        +" "+facmes1.fac1PreNet);
                precio=facmes1.fac1PreNet.getDato();
                setFin();
            }
        };
    }    
}
