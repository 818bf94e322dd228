package com.lordavex;

import com.dradero.util.ArmaPanel;
import com.dradero.util.Inicio;
import com.dradero.util.Menu;
import com.dradero.util.Origen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Test helper for the configuration, company and user screens: the screen on top, its fields, its
 * message boxes and toolbar buttons.
 */
final class EnPantalla {

    private EnPantalla() {
    }

    /** Opens a menu entry as the menu does and waits for its screen. */
    static <T extends ArmaPanel> T abre(String clase, Class<T> tipo) {
        Programa.enEDT(() -> Menu.ejecutaClase(clase, ""));
        return espera(tipo);
    }

    /** Waits until the screen on top (the last internal window, else the current tab) is of that type. */
    static <T> T espera(Class<T> tipo) {
        Object[] hallado = new Object[1];
        Programa.espera(tipo.getSimpleName(), () -> tipo.isInstance(hallado[0] = arriba()));
        return tipo.cast(hallado[0]);
    }

    private static Object arriba() {
        JPanel p = Captura.panelArriba();
        return p == null ? null : p.getClientProperty("XCampo");
    }

    /** Waits until the screen on top has that title (for screens without a class of their own). */
    static ArmaPanel espera(String titulo) {
        ArmaPanel[] hallado = new ArmaPanel[1];
        Programa.espera(titulo, () -> arriba() instanceof ArmaPanel && titulo.equals((hallado[0] = (ArmaPanel) arriba()).getName()));
        return hallado[0];
    }

    /** Presses the visible button or menu item with that text, in whichever window it shows. */
    static void pulsaVisible(String texto) {
        AbstractButton[] hallado = new AbstractButton[1];
        Programa.espera(texto, () -> {
            for (Window w : Window.getWindows()) {
                AbstractButton b = w.isShowing() ? boton(w, texto) : null;
                if (b != null && b.isShowing()) {
                    hallado[0] = b;
                    return true;
                }
            }
            return false;
        });
        Programa.enEDT(hallado[0]::doClick);
    }

    /** A field of the screen, read by its name in the class. */
    @SuppressWarnings("unchecked")
    static <T> T campo(Object pantalla, String nombre) {
        for (Class<?> c = pantalla.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return (T) f.get(pantalla);
            } catch (NoSuchFieldException ex) {
                // en la clase padre
            } catch (IllegalAccessException ex) {
                throw new AssertionError(ex);
            }
        }
        throw new AssertionError("sin campo " + nombre);
    }

    /** A static field of a class, read by its name. */
    @SuppressWarnings("unchecked")
    static <T> T estatico(Class<?> clase, String nombre) {
        try {
            Field f = clase.getDeclaredField(nombre);
            f.setAccessible(true);
            return (T) f.get(null);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    static void acepta(ArmaPanel pantalla) {
        Programa.enEDT(pantalla.aceptar::doClick);
    }

    static String error(ArmaPanel pantalla) {
        return pantalla.getComponent().mensajeErr.getText().trim();
    }

    /** Waits for the message box whose text holds texto, presses boton and returns the whole text. */
    static String responde(String texto, String boton) {
        JOptionPane op = opcion(texto);
        String mensaje = String.valueOf(op.getMessage());
        Programa.pulsa(op, boton);
        return mensaje;
    }

    /** Waits for the input box whose text holds texto, writes valor in it and presses OK. */
    static void escribe(String texto, String valor) {
        JOptionPane op = opcion(texto);
        JTextField campo = (JTextField) busca(op, JTextField.class);
        Programa.enEDT(() -> campo.setText(valor));
        Programa.pulsa(op, "OK");
    }

    private static Component busca(Container c, Class<?> tipo) {
        for (Component hijo : c.getComponents()) {
            if (tipo.isInstance(hijo)) {
                return hijo;
            }
            Component hallado = hijo instanceof Container ? busca((Container) hijo, tipo) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }

    private static JOptionPane opcion(String texto) {
        JOptionPane[] hallado = new JOptionPane[1];
        Programa.espera("el mensaje " + texto, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && (hallado[0] = busca(w, texto)) != null) {
                    return true;
                }
            }
            return false;
        });
        return hallado[0];
    }

    private static JOptionPane busca(Container c, String texto) {
        for (Component hijo : c.getComponents()) {
            if (hijo instanceof JOptionPane && hijo.isShowing() && String.valueOf(((JOptionPane) hijo).getMessage()).contains(texto)) {
                return (JOptionPane) hijo;
            }
            if (hijo instanceof Container) {
                JOptionPane op = busca((Container) hijo, texto);
                if (op != null) {
                    return op;
                }
            }
        }
        return null;
    }

    /** The button with that text in the main window (the toolbar), visible or not. */
    static AbstractButton boton(String texto) {
        AbstractButton b = boton(Inicio.getContainer().getContentPane(), texto);
        if (b == null) {
            throw new AssertionError("sin botón " + texto);
        }
        return b;
    }

    private static AbstractButton boton(Container c, String texto) {
        for (Component hijo : c.getComponents()) {
            if (hijo instanceof AbstractButton && texto.equals(((AbstractButton) hijo).getText())) {
                return (AbstractButton) hijo;
            }
            if (hijo instanceof Container) {
                AbstractButton b = boton((Container) hijo, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static String texto(String qry) throws SQLException {
        return String.valueOf(dato(qry)).trim();
    }

    /** First column of the first row, read on its own connection that is closed after. */
    static Object dato(String qry) throws SQLException {
        Origen origen = new Origen(true);
        try (ResultSet rs = origen.executeQuery(qry)) {
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            origen.close();
        }
    }
}
