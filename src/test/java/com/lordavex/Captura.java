package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.XCampo;
import com.dradero.util.ArmaPanel;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.Inicio;
import com.dradero.util.Menu;
import com.dradero.util.PanelIni;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper for the catalog and listing tests: opens menu entries by their text and captures
 * fields as a user does (focus, text, Enter), so the screens' own validations and key handling run.
 */
final class Captura {

    private Captura() {
    }

    /**
     * Opens menu {@code menu} (null: stays on the menu shown) and then each option by its text;
     * returns the screen.
     */
    static <T extends ArmaPanel> T abre(Class<T> clase, String menu, String... opciones) {
        if (menu != null) {
            Programa.enEDT(() -> Menu.ejecutaClase(menu, ""));
        }
        Programa.espera("el menú", () -> Inicio.tabbedPanels.getTabCount() == 0);
        for (String opcion : opciones) {
            JRadioButton[] boton = new JRadioButton[1];
            Programa.espera("la opción " + opcion, () -> (boton[0] = busca(JRadioButton.class, (Container) Inicio.tabbedMenus.getSelectedComponent(),
                    r -> r.getText().endsWith(") " + opcion))) != null);
            Programa.enEDT(boton[0]::doClick);
        }
        Programa.espera("la pantalla " + clase.getSimpleName(), () -> clase.isInstance(pantalla()) && pantalla().getComponent().isShowing());
        return clase.cast(pantalla());
    }

    /** The panel on top: the last internal window, otherwise the current tab. */
    static JPanel panelArriba() {
        return Inicio.panelesVentana.isEmpty() ? Inicio.panel : Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1);
    }

    /** The screen on top: the last internal window, otherwise the current tab. */
    static ArmaPanel pantalla() {
        JPanel panel = panelArriba();
        return panel == null || !(panel.getClientProperty("XCampo") instanceof ArmaPanel) ? null
                : (ArmaPanel) panel.getClientProperty("XCampo");
    }

    /** The first field of the screen with that column name. */
    static AbstractCampo campo(ArmaPanel pantalla, String nombre) {
        for (XCampo campo : pantalla.getComponent().xCampo) {
            if (nombre.equals(campo.getName())) {
                return (AbstractCampo) campo;
            }
        }
        throw new AssertionError("Sin campo " + nombre);
    }

    /** Chooses altas, bajas, cambios or consultas on the catalog's bar. */
    static void opcion(PanelIni catalogo, PanelIni.TpoOpcion tpo) {
        Programa.pulsa(catalogo.getComponent(), tpo.name().charAt(0) + tpo.name().substring(1).toLowerCase());
    }

    /** Types each value into its field and presses Enter: pares are field, value, field, value... */
    static void escribe(Object... pares) throws Exception {
        for (int i = 0; i < pares.length; i += 2) {
            AbstractCampo campo = (AbstractCampo) pares[i];
            String valor = (String) pares[i + 1];
            enEDTyEspera(() -> campo.getComponent().requestFocusInWindow());
            Programa.espera("el foco en " + campo.getName(), () -> campo.getComponent().isFocusOwner());
            enEDTyEspera(() -> ((JTextComponent) campo.getComponent()).setText(valor));
            ArmaPanelComponent panel = ArmaPanelComponent.getArmaPanel(campo.getComponent());
            Programa.enEDT(() -> panel.getActionMap().get("enter").actionPerformed(new ActionEvent(panel, 0, "enter")));
        }
    }

    /** Aceptar and, when asked, "Si". */
    static void acepta(ArmaPanel pantalla, boolean pregunta) {
        Programa.pulsa(pantalla.getComponent(), "Aceptar");
        if (pregunta) {
            Programa.pulsa(Programa.dialogo("¡Confirmación!"), "Si");
        }
    }

    /** Altas of one row with the proposed key: pares are column name, value... */
    static void alta(PanelIni catalogo, String... pares) throws Exception {
        opcion(catalogo, PanelIni.TpoOpcion.ALTAS);
        AbstractCampo llave = (AbstractCampo) catalogo.getTabla().campos[0];
        escribe(llave, llave.getDato());
        for (int i = 0; i < pares.length; i += 2) {
            escribe(campo(catalogo, pares[i]), pares[i + 1]);
        }
        acepta(catalogo, true);
    }

    /** Consultas of that key; the fields then show the row. */
    static void consulta(PanelIni catalogo, String clave) throws Exception {
        opcion(catalogo, PanelIni.TpoOpcion.CONSULTAS);
        escribe((AbstractCampo) catalogo.getTabla().campos[0], clave);
    }

    /** Closes the screen shown and opens it again from the same menu option. */
    static <T extends ArmaPanel> T reabre(Class<T> clase, String opcion) {
        Programa.enEDT(Inicio::cancel);
        return abre(clase, null, opcion);
    }

    /** The message box showing that text, answered with its only button. */
    static void aviso(String mensaje) {
        JOptionPane[] hallado = new JOptionPane[1];
        Programa.espera("el aviso " + mensaje, () -> (hallado[0] = busca(JOptionPane.class, m -> mensaje.equals(m.getMessage()))) != null);
        Programa.enEDT(() -> hallado[0].setValue(JOptionPane.OK_OPTION));
    }

    /** The file chooser shown: saves to that file. */
    static void guardaComo(File archivo) {
        JFileChooser[] hallado = new JFileChooser[1];
        Programa.espera("el diálogo de archivo", () -> (hallado[0] = busca(JFileChooser.class, c -> true)) != null);
        Programa.enEDT(() -> {
            hallado[0].setSelectedFile(archivo);
            hallado[0].approveSelection();
        });
    }

    /** The first component of that class that passes the test inside a visible dialog, or null. */
    static <T extends Component> T busca(Class<T> clase, Predicate<T> prueba) {
        for (Window w : Window.getWindows()) {
            T hallado = w instanceof JDialog && w.isShowing() ? busca(clase, w, prueba) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }

    private static <T extends Component> T busca(Class<T> clase, Container c, Predicate<T> prueba) {
        for (Component hijo : c == null ? new Component[0] : c.getComponents()) {
            T hallado = clase.isInstance(hijo) && prueba.test(clase.cast(hijo)) ? clase.cast(hijo)
                    : hijo instanceof Container ? busca(clase, (Container) hijo, prueba) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }

    /** Back to the main menu: closes windows, screens and menus opened by the test. */
    static void cierraTodo() {
        for (int i = 0; i < 20 && (!Inicio.ventana.isEmpty() || Inicio.tabbedPanels.getTabCount() > 0
                || Inicio.tabbedMenus.getTabCount() > 2); i++) {
            Programa.enEDT(Inicio::cancel);
        }
    }

    static void enEDTyEspera(Runnable accion) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(accion);
    }
}
