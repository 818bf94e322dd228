/*
 * Refills zero amounts in facmes from the stored CFDI XML. For each qualifying invoice it looks up
 * the Cfd record by folio and picks an XML reader by the Cfd version. It copies the subtotal, tax,
 * total and the two withholdings into the facmes record, and rewrites the record only when the
 * recovered subtotal is positive. A running counter and console lines trace the progress.
 */
package com.lordavex.update;

import com.dradero.cfdi.fd.Cfd;
import com.dradero.util.LecturaSecuencial;
import com.lordavex.archivar.LeeXML_TEMP;
import com.lordavex.archivar.LeeXMLv331_TEMP;
import com.lordavex.archivar.LeeXMLv40_TEMP;
import com.lordavex.fd.Facmes;

/**
 * Recupera los importes de facmes que estan en cero leyendolos del XML
 * del CFDI segun su version
 */

public class Update_017 {

    /**
     * Counts the invoices visited, used only for the numbered console trace.
     */
    private int cuenta = 0;
    private Facmes facmes = new Facmes();
    private Cfd cfd = new Cfd();

    public Update_017() {
        // Only documents with facTpoDocto below 2, a zero subtotal and a zero total, outside
        // series P, are visited.
        new LecturaSecuencial(facmes, "facTpoDocto<2 AND facImpBto=0 AND facImpFac=0 AND facSerie<>'P'") {
            @Override
            public void subLectura() {
                cuenta++;
                String folio = facmes.facLLames.getDato();
                System.out.println(cuenta + ") " + folio+" "+facmes.facFecha);
                cfd.cfdLLa.setDato(folio);
                // Invoices with no matching Cfd record are skipped and left unchanged.
                if (cfd.leeRandom(cfd.cfdVersion)) {
                    // Version 3 selects LeeXMLv331_TEMP, 4 selects LeeXMLv40_TEMP, and any other
                    // value LeeXML_TEMP; each reader is built from the folio and its w fields are
                    // copied in the same way.
                    switch (cfd.cfdVersion.getInt()) {
                        case 3:
                            LeeXMLv331_TEMP leeXML3 = new LeeXMLv331_TEMP(folio);
                            facmes.facImpBto.setDato(leeXML3.wSubTot);
                            facmes.facImpIva.setDato(leeXML3.wTotIva);
                            facmes.facImpFac.setDato(leeXML3.wTotTot);
                            facmes.facIsrRet.setDato(leeXML3.wIsrRet);
                            facmes.facIvaRet.setDato(leeXML3.wIvaRet);
                            break;
                        case 4:
                            LeeXMLv40_TEMP leeXML4 = new LeeXMLv40_TEMP(folio);
                            facmes.facImpBto.setDato(leeXML4.wSubTot);
                            facmes.facImpIva.setDato(leeXML4.wTotIva);
                            facmes.facImpFac.setDato(leeXML4.wTotTot);
                            facmes.facIsrRet.setDato(leeXML4.wIsrRet);
                            facmes.facIvaRet.setDato(leeXML4.wIvaRet);
                            break;
                        default:
                            LeeXML_TEMP leeXML = new LeeXML_TEMP(folio);
                            facmes.facImpBto.setDato(leeXML.wSubTot);
                            facmes.facImpIva.setDato(leeXML.wTotIva);
                            facmes.facImpFac.setDato(leeXML.wTotTot);
                            facmes.facIsrRet.setDato(leeXML.wIsrRet);
                            facmes.facIvaRet.setDato(leeXML.wIvaRet);
                            break;
                    }
                    // A subtotal still at zero means nothing was recovered, so the record is not
                    // rewritten; for example, a wSubTot of 0 leaves the zero row as it was.
                    if (facmes.facImpBto.mayorQue(0)) {
                        System.out.println(
                                cfd.cfdVersion
                                + " " + facmes.facImpBto
                                + " " + facmes.facImpIva
                                + " " + facmes.facImpFac
                                + " " + facmes.facIsrRet
                                + " " + facmes.facIvaRet
                        );
                        facmes.regraba();
                    }
                }
            }
        };
    }
}
