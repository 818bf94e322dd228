/*
 * Shows an internal frame on the root container's glass pane and blocks mouse input to what lies
 * behind it. The first window creates the glass pane, and later ones add a transparent blocking
 * panel to it. On open it records the focused component of the window beneath. On close it calls
 * alCerrar on the top panel, restores that focus and pops the last entry of Inicio.ventana and
 * Inicio.panelesVentana, so this window's entries must be last in both lists.
 */
package com.dradero.util;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MouseInputAdapter;

public class InternalFrame extends JInternalFrame {

    int tipoVentana;

    public InternalFrame() {
	initComponents();
    }

    public InternalFrame(String title) {
	super(title);
	initComponents();
    }

    private void initComponents() {
	// Empty handlers still make the component they are registered on consume mouse events.
	adapter = new MouseInputAdapter() {
	};

	if (Inicio.ventana.isEmpty() == true) {
	    glass = new JLayeredPane();
	    glass.addMouseListener(adapter);
	    glass.addMouseMotionListener(adapter);
	    Inicio.getContainer().setGlassPane(glass);
	} else {
	    glass = (JLayeredPane) Inicio.getContainer().getGlassPane();
	    layer = new JPanel();
	    layer.setOpaque(false);
	    layer.setBounds(Inicio.getContainer().getBounds());
	    layer.addMouseListener(adapter);
	    layer.addMouseMotionListener(adapter);
	    // A transparent panel over the whole container catches clicks aimed at windows already
	    // open.
	    glass.add(layer, 0);
	    layer.setVisible(true);
	}
	glass.add(this);
	glass.setVisible(true);

	setClosable(true);
	this.setResizable(false);
	addInternalFrameListener(new InternalFrameAdapter() {

	    // With one panel in the list, the window beneath is the main panel; otherwise it is the
	    // second-to-last entry.
	    @Override
	    public void internalFrameOpened(InternalFrameEvent evt) {
		if (Inicio.panelesVentana.size() == 1) {
		    panel = Inicio.panel;
		} else {
		    panel = Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 2);
		}
		if (panel != null) {
		    buscaEnfocado(panel);
		}
	    }

	    // Closing with no panel beneath ends the application through System.exit. The stored focus
	    // is restored only if that component is still enabled and showing, and the glass pane is
	    // hidden only when this was the last window.
	    @Override
	    public void internalFrameClosed(InternalFrameEvent evt) {
		((ArmaPanel) Inicio.panelesVentana.get(Inicio.panelesVentana.size() - 1).getClientProperty("XCampo")).alCerrar();
		glass.remove(InternalFrame.this);
		if (Inicio.ventana.size() == 1) {
		    glass.setVisible(false);
		} else {
		    glass.remove(layer);
		}
		if (panel == null) {
		    System.exit(0);
		} else {
		    JComponent compo = (JComponent) panel.getClientProperty("LAST_FOCUS");
		    if (compo != null && compo.isEnabled() && compo.isShowing()) {
			compo.requestFocus();
		    }

		    Inicio.panelesVentana.remove(Inicio.panelesVentana.size() - 1);
		    Inicio.ventana.remove(Inicio.ventana.size() - 1);
		    Inicio.panel = panel;
		    Inicio.setRelojEspera(false);
		}
	    }

	});
    }
    private MouseInputAdapter adapter;
    private JLayeredPane glass;
    private JPanel layer, panel;

    /**
     * Depth-first search that stores the focus owner under LAST_FOCUS on panel; if nothing has
     * focus, any earlier value stays.
     */
    private void buscaEnfocado(JComponent comp) {
	for (Component component : comp.getComponents()) {
	    if (component.isFocusOwner()) {
		panel.putClientProperty("LAST_FOCUS", component);
	    } else if (component instanceof JComponent) {
		buscaEnfocado((JComponent) component);
	    }
	}
    }
}
