/*
 * Drives the catalog screens through the Captura helper, against the program that Programa.arranca
 * starts once for the class. Each test opens a screen by its menu path, adds rows and checks that
 * one wrong entry is refused. It then reopens the screen and reads a row back, both on screen and
 * from its table through Programa.entero. The keys asserted after the two additions show how each
 * catalog numbers new rows, so the tests depend on the rows the new company already holds.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.AbstractCampo;
import com.dradero.cfdi.ventas.Fref128;
import com.dradero.cfdi.ventas.Fref134;
import com.dradero.cfdi.ventas.Fref262;
import com.dradero.predial.Fref131;
import com.dradero.util.PanelIni;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The catalogs under Configuración y mantenimiento: each opens from its menu entry on a new
 * company, saves two rows that a second opening finds, and refuses one wrong entry.
 */
class CatalogosTest {

    /**
     * Menu entry and submodule title shared by the first four tests. Monedas opens straight from
     * Fref800 and folios from another submodule, so those two tests spell out their own paths.
     */
    private static final String[] CATALOGOS = {"Fref800", "Módulo de catálogos"};

    @BeforeAll
    static void inicia() throws Exception {
        // Runs once for the class, so every test works in the same started program and database.
        Programa.arranca();
    }

    @AfterEach
    void cierra() {
        // Runs after every test, whether it passes or fails, so the screens one test opens are not
        // left open into the next.
        Captura.cierraTodo();
    }

    @Test
    void catalogoDeUnidades() throws Exception {
        Fref128 unidades = Captura.abre(Fref128.class, CATALOGOS[0], CATALOGOS[1], "Catálogo de unidad de venta");
        // The assertions after reopening show where these rows land: ROLLO is counted under
        // catUUni=25, and consulta 26 brings back TRAMO.
        Captura.alta(unidades, "catUDes", "ROLLO", "catUSAT", "XRO");
        Captura.alta(unidades, "catUDes", "TRAMO", "catUSAT", "XTR");
        // altas over an existing id is refused
        Captura.opcion(unidades, PanelIni.TpoOpcion.ALTAS);
        // Key 1 already exists, so altas refuses it; the warning is checked right after the key is
        // typed, before any other field is filled.
        Captura.escribe(Captura.campo(unidades, "catUUni"), "1");
        Captura.aviso("Ya existe un registro con esa clave");

        // Reopening makes the checks read values back through a fresh screen instead of the one
        // that wrote them.
        unidades = Captura.reabre(Fref128.class, "Catálogo de unidad de venta");
        Captura.consulta(unidades, "26");
        assertEquals("TRAMO", Captura.campo(unidades, "catUDes").getDato());
        assertEquals("XTR", Captura.campo(unidades, "catUSAT").getDato());
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM catunid WHERE catUUni=25 AND catUDes='ROLLO'"));
    }

    @Test
    void catalogoDeCorreos() throws Exception {
        Fref125 correos = Captura.abre(Fref125.class, CATALOGOS[0], CATALOGOS[1], "Catálogo de correos");
        // a clave that is not there is refused in consultas
        Captura.consulta(correos, "7");
        Captura.aviso("No existe registro");
        // The two correos are stored under claves 1 and 2, as the checks after reopening show.
        Captura.alta(correos, "confMUsua", "facturas@empresa.mx", "confMOrig", "facturas@empresa.mx", "confMPass", "secreto",
                "confMSmtp", "127.0.0.1", "confMPort", "25");
        Captura.alta(correos, "confMUsua", "avisos@empresa.mx", "confMOrig", "avisos@empresa.mx", "confMPass", "otra",
                "confMSmtp", "smtp.empresa.mx", "confMPort", "587");

        correos = Captura.reabre(Fref125.class, "Catálogo de correos");
        Captura.consulta(correos, "1");
        assertEquals("127.0.0.1", Captura.campo(correos, "confMSmtp").getDato());
        // The port typed as 25 reads back padded to three digits.
        assertEquals("025", Captura.campo(correos, "confMPort").getDato());
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM confmail WHERE confMCve=2 AND confMPort=587"));
    }

    @Test
    void catalogoDePredios() throws Exception {
        Fref131 predios = Captura.abre(Fref131.class, CATALOGOS[0], CATALOGOS[1], "Catálogo de predios");
        // The first predio leaves predCveSAT blank and the second gives it; they are stored as
        // predNum 2 and 3.
        Captura.alta(predios, "predDesc", "LOCAL COMERCIAL CENTRO", "predNumPre", "001-002-0033");
        Captura.alta(predios, "predDesc", "BODEGA NORTE", "predNumPre", "001-009-0100", "predCveSAT", "80131502");
        Captura.opcion(predios, PanelIni.TpoOpcion.ALTAS);
        // predNum 1 already exists on the new company, so altas refuses it.
        Captura.escribe(Captura.campo(predios, "predNum"), "1");
        Captura.aviso("Ya existe un registro con esa clave");

        predios = Captura.reabre(Fref131.class, "Catálogo de predios");
        Captura.consulta(predios, "2");
        assertEquals("001-002-0033", Captura.campo(predios, "predNumPre").getDato());
        // a new predio takes the default SAT key
        assertEquals("80131500", Captura.campo(predios, "predCveSAT").getDato());
        // Here predCveSAT is compared as a number, the value given in the second alta.
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM predial WHERE predNum=3 AND predCveSAT=80131502"));
    }

    @Test
    void catalogoDeImpuestos() throws Exception {
        Fref134 impuestos = Captura.abre(Fref134.class, CATALOGOS[0], CATALOGOS[1], "Catálogo de impuestos y retenciones");
        // Stored under key 1, as the consulta after reopening shows; the tasa reads back as 0.50
        // once trimmed.
        Captura.alta(impuestos, "impuNom", "RETENCION 5 AL MILLAR", "impuTasa", "0.50", "impuIvaAnt", "0");
        Captura.opcion(impuestos, PanelIni.TpoOpcion.ALTAS);
        // The second tax is typed by hand with key 2 and tasa 0 before its calculation is chosen.
        Captura.escribe(Captura.campo(impuestos, "impuNum"), "2", Captura.campo(impuestos, "impuNom"), "CUOTA FIJA MUNICIPAL",
                Captura.campo(impuestos, "impuTasa"), "0");
        // the calculation is one of its three choices: 5 is refused and keeps the focus
        AbstractCampo calculo = Captura.campo(impuestos, "impuIvaAnt");
        // 5 is not one of the allowed values, so the field stays unvalidated and keeps the focus,
        // and the next escribe still goes to it.
        Captura.escribe(calculo, "5");
        assertFalse(calculo.isValidado());
        assertTrue(calculo.getComponent().isFocusOwner());
        // With 2 accepted, impuImpor takes 100; the query after reopening checks that both values
        // were stored in the same row.
        Captura.escribe(calculo, "2", Captura.campo(impuestos, "impuImpor"), "100");
        Captura.acepta(impuestos, true);

        impuestos = Captura.reabre(Fref134.class, "Catálogo de impuestos y retenciones");
        Captura.consulta(impuestos, "1");
        assertEquals("0.50", Captura.campo(impuestos, "impuTasa").getDato().trim());
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM impuestos WHERE impuNum=2 AND impuIvaAnt=2 AND impuImpor=100"));
    }

    @Test
    void catalogoDeMonedas() throws Exception {
        Fref262 monedas = Captura.abre(Fref262.class, "Fref800", "Catálogo de monedas");
        // monSAT typed in lower case is stored in upper case, so eur reads back as EUR. Euros and
        // Libras take keys 2 and 3.
        Captura.alta(monedas, "monNom", "Euros", "monSAT", "eur");
        Captura.alta(monedas, "monNom", "Libras", "monSAT", "GBP");
        // in altas the key 0 (Pesos) is refused without a lookup: the focus stays on it
        Captura.opcion(monedas, PanelIni.TpoOpcion.ALTAS);
        AbstractCampo llave = Captura.campo(monedas, "monLla");
        // Key 0 is rejected at once; the only check is that the focus has not left the field.
        Captura.escribe(llave, "0");
        assertTrue(llave.getComponent().isFocusOwner());

        monedas = Captura.reabre(Fref262.class, "Catálogo de monedas");
        Captura.consulta(monedas, "2");
        assertEquals("Euros", Captura.campo(monedas, "monNom").getDato());
        assertEquals("EUR", Captura.campo(monedas, "monSAT").getDato());
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM monedas WHERE monLla=3 AND monSAT='GBP'"));
    }

    @Test
    void catalogoDeFolios() throws Exception {
        // Folios are saved without choosing altas or consulta: a clave is typed, then
        // Captura.acepta(…, false) runs and the Datos grabados warning follows.
        Fref833 folios = Captura.abre(Fref833.class, "Fref800", "Módulo de configuración de ventas", "Catálogo de folios");
        // a clave with no folio is refused
        AbstractCampo clave = Captura.campo(folios, "folLla");
        Captura.escribe(clave, "2");
        assertFalse(clave.isValidado());
        Captura.escribe(clave, "1", Captura.campo(folios, "folSer"), "A", Captura.campo(folios, "folFol"), "100");
        Captura.acepta(folios, false);
        Captura.aviso("Datos grabados");

        folios = Captura.abre(Fref833.class, null, "Catálogo de folios");
        // Clave 3 is given series b; the query at the end shows it stored as 'B' with folio 50.
        Captura.escribe(Captura.campo(folios, "folLla"), "3", Captura.campo(folios, "folSer"), "b",
                Captura.campo(folios, "folFol"), "50");
        Captura.acepta(folios, false);
        Captura.aviso("Datos grabados");

        folios = Captura.abre(Fref833.class, null, "Catálogo de folios");
        Captura.escribe(Captura.campo(folios, "folLla"), "1");
        // Folio 100 reads back padded to six digits, as 000100.
        assertEquals("000100", Captura.campo(folios, "folFol").getDato());
        assertEquals(1, Programa.entero("SELECT COUNT(*) FROM folios WHERE folLla=3 AND folSer='B' AND folFol=50"));
    }
}
