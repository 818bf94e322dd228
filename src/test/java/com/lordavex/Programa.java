package com.lordavex;

import com.dradero.cfdi.Registro1;
import com.dradero.cfdi.fd.Certifi;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.util.Inicio;
import com.dradero.util.Origen;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

/**
 * Test helper: starts the program as a user does (Init.main) in this JVM's working folder, made
 * fresh first, and waits for what the screen shows. Each test class runs in its own JVM.
 */
public final class Programa {

    private Programa() {
    }

    /** Fresh working folder with sucursal.conf (Derby, company 01, no update server) plus extras. */
    public static void preparaCarpeta(String... extras) throws IOException {
        for (String dir : new String[] {"datos", "cfdiXML", "lib", "temp", "respaldos"}) {
            borra(new File(dir).toPath());
        }
        Files.writeString(Path.of("sucursal.conf"),
                "TIPO_DB=derby\nNUM_EMP=01\nCLIENT_HOST=NULL\n" + String.join("\n", extras) + "\n");
    }

    /** Starts the program on the prepared folder and waits for the main menu. */
    public static void inicia() {
        Init.main(new String[0]);
        espera("el menú principal", () -> Inicio.getContainer() != null && Inicio.getContainer().isShowing()
                && Inicio.tabbedMenus != null && Inicio.tabbedMenus.getTabCount() > 0);
    }

    public static void arranca(String... extras) throws IOException {
        preparaCarpeta(extras);
        inicia();
    }

    public static void espera(String que, BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 180_000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("No apareció: " + que);
            }
            pausa(200);
        }
        pausa(300);
    }

    /** Runs on the event thread without waiting: screens block their caller while shown. */
    public static void enEDT(Runnable accion) {
        EventQueue.invokeLater(accion);
        pausa(300);
    }

    /** The visible dialog with that title, waited for. */
    public static JDialog dialogo(String titulo) {
        JDialog[] hallado = new JDialog[1];
        espera("el diálogo " + titulo, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && titulo.equals(((JDialog) w).getTitle())) {
                    hallado[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        return hallado[0];
    }

    /** Clicks the button with that text inside a dialog. */
    public static void pulsa(java.awt.Container donde, String texto) {
        for (java.awt.Component c : donde.getComponents()) {
            if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())) {
                enEDT(((AbstractButton) c)::doClick);
                return;
            }
            if (c instanceof java.awt.Container) {
                pulsa((java.awt.Container) c, texto);
            }
        }
    }

    /**
     * Fiscal record of a SAT test RFC and its certificate (made with openssl, src/test/resources/cfdi),
     * then the program's own account check, which answers "Cuenta registrada".
     */
    public static void registraEmisor() throws Exception {
        Fiscales fis = new Fiscales();
        fis.fisNum.setDato(1);
        fis.fisReg.setDato("EKU9003173C9");
        fis.fisNom.setDato("ESCUELA KEMPER URGATE");
        fis.fisRegFis.setDato(601);
        fis.fisCP.setDato(26015);
        fis.fisDirec.setDato("AV. REFORMA 100");
        if (!fis.regraba()) {
            fis.insert();
        }
        Certifi cer = new Certifi();
        cer.cerNum.setDato(1);
        cer.cerCerti.setDato("30001000000500003416");
        cer.cerArchPass.setDato("12345678a");
        cer.cerArchCer.setDato(Programa.class.getResourceAsStream("/cfdi/csd.cer").readAllBytes());
        cer.cerArchKey.setDato(Programa.class.getResourceAsStream("/cfdi/csd.key").readAllBytes());
        if (!cer.regraba()) {
            cer.insert();
        }
        enEDT(Registro1::validaCuenta);
        pulsa(dialogo("¡Felicidades!"), "OK");
    }

    public static int entero(String qry) throws SQLException {
        ResultSet rs = new Origen(true).executeQuery(qry);
        rs.next();
        return rs.getInt(1);
    }

    public static void pausa(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private static void borra(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
