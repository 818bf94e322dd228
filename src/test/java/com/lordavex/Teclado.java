package com.lordavex;

import com.dradero.util.Inicio;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Test helper: types on the program's window as a user does. */
final class Teclado {

    private static Robot robot;

    private Teclado() {
    }

    /**
     * Types the keys: \n Enter, \t Tab, \u001b Escape, \u0001 Ctrl+A, \b Backspace; after each key
     * waits until the focus settles, longer after Enter and Escape. The first key waits until the
     * focus is in the screen on top: a screen just opened takes it a moment later.
     */
    static void teclea(String teclas) {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (AWTException ex) {
                throw new AssertionError(ex);
            }
            robot.setAutoDelay(30);
            Point p = Inicio.getContainer().getLocationOnScreen();
            robot.mouseMove(p.x + 300, p.y + 300);
        }
        Programa.espera("el foco en la pantalla", () -> {
            JPanel arriba = Captura.panelArriba();
            Component foco = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            return arriba != null && foco != null && foco.isShowing() && SwingUtilities.isDescendingFrom(foco, arriba);
        });
        for (char c : teclas.toCharArray()) {
            int k = c == '\n' ? KeyEvent.VK_ENTER : c == '\t' ? KeyEvent.VK_TAB : c == '\u001b' ? KeyEvent.VK_ESCAPE
                    : c == '\u0001' ? KeyEvent.VK_A : c == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.getExtendedKeyCodeForChar(c);
            int mod = c == '\u0001' ? KeyEvent.VK_CONTROL : Character.isUpperCase(c) ? KeyEvent.VK_SHIFT : 0;
            if (mod != 0) {
                robot.keyPress(mod);
            }
            robot.keyPress(k);
            robot.keyRelease(k);
            if (mod != 0) {
                robot.keyRelease(mod);
            }
            Programa.pausa(c == '\n' || c == '\u001b' ? 700 : 50);
            asienta();
        }
    }

    /**
     * Waits until the event thread has run what is queued and the focus stays where it is (Robot's
     * waitForIdle can take seconds while a caret blinks).
     */
    private static void asienta() {
        Component antes = null;
        for (int i = 0; i < 20; i++) {
            try {
                EventQueue.invokeAndWait(() -> { });
            } catch (InterruptedException | InvocationTargetException ex) {
                throw new AssertionError(ex);
            }
            Component ahora = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (i > 0 && ahora == antes) {
                return;
            }
            antes = ahora;
            Programa.pausa(100);
        }
    }
}
