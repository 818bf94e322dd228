/*
 * Checks login at start, user switching from the toolbar and per-program passwords, with the
 * program started once for the class and the tests run in a fixed order, each continuing from the
 * state the one before it left. Before starting, the company database is unpacked from the
 * installer's zip, user 1 gets a password and a second user of type 1 is added over plain JDBC,
 * then Derby is shut down so the program opens the files itself. Assertions read the program's
 * static state in Inicio and ToolBarra: the logged-in user, the admin flag and the toolbar
 * buttons.
 */
package com.lordavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradero.campos.Password;
import com.dradero.fd.Passw;
import com.dradero.util.ArmaPanel;
import com.dradero.util.CreaLogin;
import com.dradero.util.Inicio;
import com.dradero.util.Menu;
import com.dradero.util.Seg001;
import com.dradero.util.ToolBarra;
import com.dradero.util.UnZip;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Login at the start (USUARIO_NECESARIO=SI), the toolbar user button, the lock button's program
 * password and the question for it. LordaVex's Init leaves ACCESO_USUARIOS and
 * CONTRASEÑA_POR_PROGRAMA off; they are turned on here as a product that uses them would.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UsuariosTest {

    @BeforeAll
    static void inicia() throws Exception {
        // USUARIO_NECESARIO=SI goes into sucursal.conf, so the start asks for a login before the
        // menu.
        Programa.preparaCarpeta("USUARIO_NECESARIO=SI");
        // a company with a second user, an administrator (the program has no user screen)
        new UnZip(Init.class.getResourceAsStream("/com/lordavex/install/datos.zip"), "datos/lordavex");
        try (Connection c = DriverManager.getConnection("jdbc:derby:datos/lordavex")) {
            try (PreparedStatement ps = c.prepareStatement("UPDATE usuario SET usuClave=? WHERE usuNum=?")) {
                ps.setString(1, "uno");
                ps.setInt(2, 1);
                ps.executeUpdate();
            }
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO usuario (usuNum, usuNom, usuTipo, usuClave) VALUES (?, ?, ?, ?)")) {
                ps.setInt(1, 2);
                ps.setString(2, "Ana Admin");
                // Type 1 is the one the second test expects to make USER_ADMIN true; user 1 stays
                // non-admin.
                ps.setInt(3, 1);
                ps.setString(4, "SECRETO");
                ps.executeUpdate();
            }
        }
        try {
            // The empty database name shuts down the whole engine, releasing the files before
            // Init.main boots Derby again.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException cerrada) {
            // Derby answers a shutdown with an exception
        }
        // Set before Init.main so both are already on when the program starts.
        Inicio.ACCESO_USUARIOS = true;
        Inicio.CONTRASEÑA_POR_PROGRAMA = true;
        // Init.main rather than Programa.inicia, which would wait for a main menu that only
        // appears after login.
        Init.main(new String[0]);
    }

    private static AbstractButton candado() {
        return EnPantalla.estatico(ToolBarra.class, "moreButton1");
    }

    @Test
    @Order(1)
    void inicioDeSesionAlArrancar() {
        // A wrong password keeps the login open with its error and leaves LOGIN_USER at 0.
        CreaLogin login = EnPantalla.espera(CreaLogin.class);
        Password clave = EnPantalla.campo(login, "wPass");
        Programa.enEDT(() -> clave.setDato("mala"));
        EnPantalla.acepta(login);
        assertEquals("Clave incorrecta", EnPantalla.error(login));
        assertEquals(0, Inicio.LOGIN_USER);

        Programa.enEDT(() -> clave.setDato("uno"));
        EnPantalla.acepta(login);
        // The right password for user 1 shows the menu; a non-admin user has the lock button
        // hidden.
        Programa.espera("el menú principal", () -> Inicio.tabbedMenus.getTabCount() > 0);
        assertEquals("Menú de inicio", Inicio.tabbedMenus.getTitleAt(0));
        assertEquals(1, Inicio.LOGIN_USER);
        assertEquals("Usuario 1", ToolBarra.moreButton.getText());
        assertFalse(Inicio.USER_ADMIN);
        assertFalse(candado().isVisible());
    }

    @Test
    @Order(2)
    void cambioDeUsuarioDesdeLaBarra() throws Exception {
        // Clicking the user button while logged in opens its menu, where "Cerrar sesión" logs out.
        Programa.enEDT(ToolBarra.moreButton::doClick);
        EnPantalla.pulsaVisible("Cerrar sesión");
        // a click on the item also closes the menu
        Programa.enEDT(MenuSelectionManager.defaultManager()::clearSelectedPath);
        // Logged out: no user and an empty button text.
        assertEquals(0, Inicio.LOGIN_USER);
        assertEquals("", ToolBarra.moreButton.getText());

        // With nobody logged in, the same button opens the login instead of its menu.
        Programa.enEDT(ToolBarra.moreButton::doClick);
        CreaLogin login = EnPantalla.espera(CreaLogin.class);
        JComboBox<?> usuarios = EnPantalla.campo(login, "comboBox");
        Password clave = EnPantalla.campo(login, "wPass");
        // Both users are offered; index 1 is the administrator added before start.
        assertEquals(2, usuarios.getItemCount());
        eligeConElRaton(usuarios, 1);
        Programa.enEDT(() -> clave.setDato("SECRETO"));
        EnPantalla.acepta(login);
        // LOGIN_USER changes once the second user's password is accepted, and only then are the
        // name and admin flag checked.
        Programa.espera("la sesión", () -> Inicio.LOGIN_USER == 2);
        assertEquals("Ana Admin", ToolBarra.moreButton.getText());
        assertTrue(Inicio.USER_ADMIN);
        // Only an administrator sees the lock button.
        assertTrue(candado().isVisible());
    }

    /** Opens the list with the mouse and clicks the entry, as the user does. */
    private static void eligeConElRaton(JComboBox<?> combo, int indice) throws Exception {
        Robot robot = new Robot();
        Point p = combo.getLocationOnScreen();
        // Clicks 5 pixels in from the combo's right edge, halfway down, to open its list.
        robot.mouseMove(p.x + combo.getWidth() - 5, p.y + combo.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Programa.espera("la lista de usuarios", combo::isPopupVisible);
        // Accessible child 0 of the combo's UI is taken as its popup, whose JList gives the cell
        // bounds.
        JList<?> lista = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
        // Cell bounds are relative to the list, so they are added to the list's screen position.
        Rectangle celda = lista.getCellBounds(indice, indice);
        Point q = lista.getLocationOnScreen();
        robot.mouseMove(q.x + celda.x + 5, q.y + celda.y + celda.height / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Programa.pausa(500);
    }

    /** The lock button sets the password of the program on screen; opening it then asks for it. */
    @Test
    @Order(3)
    void contraseñaDelPrograma() throws Exception {
        // Opening Fref100 adds a third tab over the two present.
        Programa.enEDT(() -> Menu.ejecutaClase("Fref100", ""));
        Programa.espera("el menú de catálogos", () -> Inicio.tabbedMenus.getTabCount() == 3);
        Programa.enEDT(candado()::doClick);
        Seg001 seg = EnPantalla.espera(Seg001.class);
        Passw passw = EnPantalla.campo(seg, "passw");
        // The screen takes the program on screen, its name in upper case.
        assertEquals("FREF100", passw.pwProg.getDato());
        Programa.enEDT(() -> {
            passw.pwPassw.setDato("clave1");
            passw.pwComentario.setDato("solo gerencia");
        });
        EnPantalla.acepta(seg);
        EnPantalla.responde("Contraseña registrada", "OK");
        // The password typed in lower case is stored in upper case.
        assertEquals("CLAVE1", EnPantalla.texto("SELECT pwPassw FROM passw WHERE pwProg='FREF100' AND pwOpc=0"));
        Programa.enEDT(Inicio::cancel);
        // Cancelling closes Fref100's tab, back to two.
        Programa.espera("el menú de inicio", () -> Inicio.tabbedMenus.getTabCount() == 2);

        Programa.enEDT(() -> Menu.ejecutaClase("Fref100", ""));
        // With a password set, opening the program shows this screen instead of the program.
        ArmaPanel acceso = EnPantalla.espera("Acceso");
        Programa.enEDT(() -> {
            // Una clave fija en el programa no abre un programa con contraseña
            ((Password) acceso.getComponent().xCampo.get(0)).setDato("CLAVE_MAESTRA");
            acceso.ejecutaLlave();
        });
        EnPantalla.responde("Clave incorrecta", "OK");
        // The tab count stays at two: the program was not opened.
        assertEquals(2, Inicio.tabbedMenus.getTabCount());

        Programa.enEDT(() -> Menu.ejecutaClase("Fref100", ""));
        // Typed in upper case, as stored, so this time the program opens into a third tab.
        ArmaPanel otraVez = EnPantalla.espera("Acceso");
        Programa.enEDT(() -> {
            ((Password) otraVez.getComponent().xCampo.get(0)).setDato("CLAVE1");
            otraVez.ejecutaLlave();
        });
        Programa.espera("el menú de catálogos", () -> Inicio.tabbedMenus.getTabCount() == 3);
        // Tab 1 is the program's menu, after the start menu at tab 0.
        assertEquals("Menú de catálogos", Inicio.tabbedMenus.getTitleAt(1));
    }
}
