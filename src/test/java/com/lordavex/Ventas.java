package com.lordavex;

import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.Fref626v40;
import com.dradero.campos.Numero;
import com.dradero.util.Inicio;
import com.dradero.util.RegFacmes1;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;

import java.util.ArrayList;

/**
 * Sales documents for the report and query tests: invoices 4.0 made and stamped by the program's
 * own Fref626v40 (what the invoice screen calls on Aceptar), and stored older CFDIs inserted as the
 * rows the program would hold (facmes, facmes1, cfd with its XML and version).
 */
final class Ventas {

    private Ventas() {
    }

    /** Client 2 and article 10 (price with 16% IVA). */
    static void catalogos() {
        Clientes cli = cliente();
        cli.cliDir.setDato("CALLE UNO 1");
        cli.cliFormaPag.setDato(3);
        cli.cliUso.setDato("G03");
        cli.insert();
        articulos(new Object[] {10, "TORNILLO", 1, "116.00", 6});
    }

    /** Client 2, BERENICE XIMO QUEZADA, régimen 612, not yet inserted. */
    static Clientes cliente() {
        Clientes cli = new Clientes();
        cli.cliNum.setDato(2);
        cli.cliNom.setDato("BERENICE XIMO QUEZADA");
        cli.cliReg.setDato("XIQB891116QE4");
        cli.cliRegimen.setDato(612);
        cli.cliCod.setDato(88000);
        return cli;
    }

    /** Articles of SAT code 84111506: key, name, IVA indicator, price, unit. */
    static void articulos(Object[]... articulos) {
        for (Object[] a : articulos) {
            Articu art = new Articu();
            art.artLla.setDato((Integer) a[0]);
            art.artNom.setDato((String) a[1]);
            art.artIndIva.setDato((Integer) a[2]);
            art.artPre.setDato((String) a[3]);
            art.artUnidad.setDato((Integer) a[4]);
            art.artCodSat.setDato(84111506);
            art.insert();
        }
    }

    /**
     * An invoice to client 2 of that many TORNILLO at 116.00 with IVA, sealed, stamped and printed
     * by Fref626v40 as the invoice screen does; its preview is closed.
     */
    static void factura(int cantidad) {
        RegFacmes1 r = new RegFacmes1();
        r.clave = "10";
        r.cveSAT = "84111506";
        r.cantidad = String.valueOf(cantidad);
        r.precioCapturado = "116.00";
        r.descripGraba = "TORNILLO";
        r.descripcion = "TORNILLO";
        r.indIva = 1;
        r.unidad = "6";
        ArrayList<RegFacmes1> detalle = new ArrayList<>();
        detalle.add(r);
        String sub = String.valueOf(cantidad * 100), iva = String.valueOf(cantidad * 16), tot = String.valueOf(cantidad * 116);
        int antes = Inicio.panelesVentana.size();
        Programa.enEDT(() -> new Fref626v40(detalle, "2", sub, "0", iva, tot, "3", "0", "0", "", "MXN", "", 0, null, "",
                "G03", "", new Numero("0.000000"), new Numero("0.000000"), null, null, true));
        Programa.espera("la vista previa", () -> Inicio.panelesVentana.size() > antes);
        Programa.enEDT(Inicio::cancel);
        Programa.espera("cerrar la vista previa", () -> Inicio.panelesVentana.size() == antes);
    }

    /** A stored CFDI of an older version: its facmes and facmes1 rows and the cfd row with the XML. */
    static void guardado(String folio, String fecha, int version, String xml, String subtotal, String iva, String total,
            String[]... lineas) {
        Facmes fac = new Facmes();
        fac.facLLames.setDato(folio);
        fac.facNumCte.setDato(2);
        fac.facFecha.setDato(fecha);
        fac.facHora.setDato("10:00:00");
        fac.facImpBto.setDato(subtotal);
        fac.facImpIva.setDato(iva);
        fac.facImpFac.setDato(total);
        fac.facSt.setDato(0);
        fac.facTpoDocto.setDato(0);
        fac.facMoneda.setDato("MXN");
        fac.insert();
        for (int i = 0; i < lineas.length; i++) {
            Facmes1 det = new Facmes1();
            det.fac1Serie.setDato(folio.substring(0, 1));
            det.fac1NoFac.setDato(folio.substring(1));
            det.fac1ArtCon.setDato(i);
            det.fac1Artic.setDato(lineas[i][0]);
            det.fac1Canti.setDato(lineas[i][1]);
            det.fac1PreNet.setDato(lineas[i][2]);
            det.fac1PreVe.setDato(lineas[i][2]);
            det.fac1Descr.setDato(lineas[i][3]);
            det.insert();
        }
        Cfd cfd = new Cfd();
        cfd.cfdLLa.setDato(folio);
        cfd.cfdXMLv2.setDato(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        cfd.cfdVersion.setDato(version);
        cfd.insert();
    }
}
