/*
 * Records a carta porte transfer document and generates its CFDI, all from the constructor.
 * grabaFacmes first reserves the next free series and folio, then writes the Facmes header, a Cfd
 * row and one Facmes1 row per detail entry. A CartaPorteComplementoV3 built from the Porte and the
 * detail goes to CfdiInitV40. The generated XML is then read back through facLLames and passed to
 * Fref630aV40 twice.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.cfdi.ventas.LeeXMLv40;
import com.dradero.util.GetDate;
import com.dradero.util.RegFacmes1;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;

import java.util.ArrayList;
import java.util.Date;

public class Porte002aV40 {
    private Cfd cfd = new Cfd();
    private Folios folios = new Folios();
    private Facmes facmes = new Facmes();

    /**
     * Loop flag used only while searching for a free folio.
     */
    private int wCont;

    public Porte002aV40(Porte porte, ArrayList<RegFacmes1> regFacmes1s) {
        grabaFacmes(porte.porCli.getInt(), regFacmes1s);
        CartaPorteComplementoV3 porteComplemento = new CartaPorteComplementoV3(porte, regFacmes1s);
        new CfdiInitV40(facmes, regFacmes1s, "", "", porteComplemento, "", null, null, null);
        // leemos el xml creado para obtener los datos y grabarlos en la base
        LeeXMLv40 leeXML = new LeeXMLv40(facmes.facLLames.getDato());
        // Both calls share one LeeXMLv40 instance and differ only in the second argument, 4 and
        // then 2.
        new Fref630aV40(facmes.facLLames.getDato(), 4, leeXML, 1);
        new Fref630aV40(facmes.facLLames.getDato(), 2, leeXML, 1);
    }

    private void grabaFacmes(int cliNum, ArrayList<RegFacmes1> regFacmes1s) {
        facmes.inicializa();
        // Reads the folio record with key 9, whose series and current number seed the search.
        folios.folLla.setDato(9);
        folios.leeRandom();
        facmes.facSerie.setDato(folios.folSer);
        facmes.facNumFac.setDato(folios.folFol);

        // busca el primer folio libre a partir del folio actual
        wCont = 0;
        // Tries numbers upward until one is not already in Facmes. For example, with a current
        // number of 120 and folios 120 and 121 taken, 122 is inserted. The stored folio then
        // becomes 123.
        while (wCont == 0) {
            if (!facmes.leeRandom(facmes.facSerie, facmes.facNumFac)) {
                facmes.insert();
                wCont = 1;
            } else {
                facmes.facNumFac.setDato(facmes.facNumFac.getInt() + 1);
            }
        }
        folios.folFol.setDato(facmes.facNumFac);
        folios.folFol.setDato(folios.folFol.getInt() + 1);
        folios.regraba();

        // grabamos los datos del documento en la tabla de ventas
        facmes.facTpoDocto.setDato(Facmes.DOCTO_TRASLADO);
        // The same Date value supplies both the date and the time.
        Date date = GetDate.getDateMenosCinco();
        facmes.facFecha.setDato(date);
        facmes.facHora.setDato(date);
        facmes.facNumCte.setDato(cliNum);

        facmes.facImpBto.setDato(0);
        facmes.facImpIva.setDato(0);

        facmes.facSt.setDato(0);
        facmes.facUso.setDato("S01");
        facmes.regraba();

        // The Cfd row shares the header's series and folio.
        cfd.cfdSer.setDato(facmes.facSerie);
        cfd.cfdFol.setDato(facmes.facNumFac);
        cfd.insert();

        // grabar detalle
        Facmes1 facmes1 = new Facmes1();
        facmes1.fac1Serie.setDato(facmes.facSerie);
        facmes1.fac1NoFac.setDato(facmes.facNumFac);

        facmes1.fac1Desct[0].setDato(0);
        facmes1.fac1Desct[1].setDato(0);
        facmes1.fac1Desct[2].setDato(0);

        int ind = 0;
        for (RegFacmes1 regFacmes1 : regFacmes1s) {
            ind++;
            facmes1.fac1ArtCon.setDato(ind);
            facmes1.fac1Artic.setDato(regFacmes1.clave);
            facmes1.fac1Canti.setDato(regFacmes1.cantidad);
            facmes1.fac1PreNet.setDato(regFacmes1.precioCapturado);
            facmes1.fac1PreVe.setDato(regFacmes1.precioCapturado);
            facmes1.fac1Unidad.setDato(regFacmes1.unidad);
            facmes1.fac1IndIva.setDato(regFacmes1.indIva);
            facmes1.insert();
        }
    }
}
