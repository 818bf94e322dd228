package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.Numero;
import com.dradero.cfdi.Cancel01;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.Fref650b;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Faccan;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;
import com.dradero.util.Inicio;
import com.dradero.util.RegFacmes1;
import com.dradero.util.TablaCaptura;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Módulo de cancelaciones on three invoices stamped today: are cancelled (a missing
 * reason refused first), A-2 replaced by A-3; the pending list changes A-1's reason, sends both
 * to the provider's cancellation service and shows their new status.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CancelacionesTest {

    private static List<String> timbrados;

    @BeforeAll
    static void facturasTimbradas() throws Exception {
        Programa.arranca();
        Programa.registraEmisor();
        Clientes cli = Ventas.cliente();
        cli.insert();
        for (int folio = 1; folio <= 3; folio++) {
            factura(folio);
        }
        // the working folder keeps timbrados.txt from earlier runs: the last three lines are
        timbrados = Files.readAllLines(Path.of("timbrados.txt"));
        timbrados = timbrados.subList(timbrados.size() - 3, timbrados.size());
    }

    @Test
    @Order(1)
    void cancelarDocumentos() throws Exception {
        Fref650 pantalla = Captura.abre(Fref650.class, "Cancel00", "Cancelar documentos");
        // fecha de hoy, folio A-1, y el motivo vacío no se acepta
        Teclado.teclea("\nA\n1\n\n");
        Programa.pulsa(pantalla.getComponent(), "Aceptar");
        Programa.pausa(1000);
        assertEquals(0, Programa.entero("SELECT COUNT(*) FROM faccan"));
        assertEquals("fcanMot", KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getName());
        Teclado.teclea("2\n");
        Captura.acepta(pantalla, true);
        Captura.aviso("Venta cancelada");
        // A-2 con motivo 01, sustituida por A-3
        Teclado.teclea("\nA\n2\n1\nA\n3\n");
        Captura.acepta(pantalla, true);
        Captura.aviso("Venta cancelada");

        assertEquals("1|1|0", Programa.entero("SELECT facSt FROM facmes WHERE facNumFac=1") + "|"
                + Programa.entero("SELECT facSt FROM facmes WHERE facNumFac=2") + "|"
                + Programa.entero("SELECT facSt FROM facmes WHERE facNumFac=3"));
        Faccan faccan = cancelacion("A000001");
        assertEquals("2|1", faccan.fcanMot.getInt() + "|" + faccan.fcanUpdate.getInt());
        faccan = cancelacion("A000002");
        assertEquals("1|1|A000003", faccan.fcanMot.getInt() + "|" + faccan.fcanUpdate.getInt() + "|" + faccan.fcanRel.getDato());
        assertEquals(timbrados.get(2), faccan.fcanUUIDRel.getDato() + "|EKU9003173C9");
        Captura.cierraTodo();
    }

    @Test
    @Order(2)
    void envioDeCancelacionesAlSat() throws Exception {
        Cancel01 lista = Captura.abre(Cancel01.class, "Cancel00", "Envío de cancelaciones al SAT");
        TablaCaptura tabla = (TablaCaptura) campo(lista, "tablaDetalle");
        assertEquals("A000001|A000002|00000", tabla.getValueAt(0, 0) + "|" + tabla.getValueAt(1, 0) + "|" + tabla.getValueAt(0, 1));

        // A-1 pasa al motivo 03 con Modificar renglón
        Programa.enEDT(() -> tabla.getComponent().changeSelection(0, 0, false, false));
        Programa.pulsa(lista.getComponent(), "Modificar renglón");
        Programa.espera("Fref650b", () -> Captura.pantalla() instanceof Fref650b);
        ArmaPanel modifica = Captura.pantalla();
        Teclado.teclea("3\n");
        Captura.acepta(modifica, true);
        Captura.aviso("Venta cancelada");
        Programa.enEDT(Inicio::cancel);
        Programa.espera("la lista", () -> Captura.pantalla() == lista);

        Programa.pulsa(lista.getComponent(), "Aceptar");
        Programa.espera("el envío", () -> Captura.pantalla() != lista);
        String cancelados = Files.readString(Path.of("cancelados.txt"));
        for (int i = 0; i < 2; i++) {
            assertTrue(cancelados.contains(timbrados.get(i).split("\\|")[0]), cancelados);
        }
        assertTrue(acuse("A000001").contains("Motivo=\"03\" FolioSustitucion=\"\""), acuse("A000001"));
        assertTrue(acuse("A000002").contains("Motivo=\"01\" FolioSustitucion=\"" + cancelacion("A000002").fcanUUIDRel.getDato()
                + "\"><UUID>" + timbrados.get(1).split("\\|")[0] + "</UUID><EstatusUUID>201<"), acuse("A000002"));

        Cancel01 otraVez = Captura.abre(Cancel01.class, null, "Envío de cancelaciones al SAT");
        TablaCaptura nueva = (TablaCaptura) campo(otraVez, "tablaDetalle");
        for (int fila = 0; fila < 2; fila++) {
            assertEquals("00201|En proceso|Petición de cancelación realizada exitosamente", nueva.getValueAt(fila, 1) + "|"
                    + nueva.getValueAt(fila, 2) + "|" + nueva.getValueAt(fila, 4));
        }
    }

    private static Faccan cancelacion(String folio) {
        Faccan faccan = new Faccan();
        faccan.fcanLLa.setDato(folio);
        faccan.leeRandom();
        return faccan;
    }

    private static String acuse(String folio) {
        byte[] acuse = cancelacion(folio).fcanAcuse.getBytes();
        return acuse == null ? "" : new String(acuse, StandardCharsets.UTF_8);
    }

    private static Object campo(Object objeto, String nombre) throws Exception {
        Field f = objeto.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(objeto);
    }

    /** Invoice A-folio of today, 116.00 with IVA, recorded and stamped as Fref626v40 does it. */
    private static void factura(int folio) {
        Date hoy = GetDate.getDate();
        Facmes facmes = new Facmes();
        facmes.facSerie.setDato("A");
        facmes.facNumFac.setDato(folio);
        facmes.facNumCte.setDato(2);
        facmes.facFecha.setDato(hoy);
        facmes.facHora.setDato(hoy);
        facmes.facMetPag.setDato(3);
        facmes.facUso.setDato("G03");
        facmes.facImpBto.setDato("100.00");
        facmes.facImpIva.setDato("16.00");
        facmes.facImpFac.setDato("116.00");
        facmes.insert();
        Cfd cfd = new Cfd();
        cfd.cfdSer.setDato("A");
        cfd.cfdFol.setDato(folio);
        cfd.insert();
        RegFacmes1 linea = new RegFacmes1();
        linea.clave = "000010";
        linea.cantidad = "1.000";
        linea.precioCapturado = "116.00";
        linea.indIva = 1;
        linea.descripcion = "TORNILLO";
        linea.cveSAT = "84111506";
        linea.unidad = "6";
        ArrayList<RegFacmes1> lineas = new ArrayList<>();
        lineas.add(linea);
        new CfdiInitV40(facmes, lineas, "", "", null, "", null, new Numero("0.000000"), new Numero("0.000000"));
    }
}
