/*
 * Builds a numbered vertical menu of radio buttons in the component's centre panel. Subclasses
 * call addOpc once per option before init, and ejecutaOpcion receives the zero-based index of the
 * option that is clicked or chosen. The keyboard handler moves the zero-based opcion with the
 * arrows, wrapping at both ends, and collects typed digits in getComponent().teclas, which a Timer
 * clears. Enter clicks the typed or focused option and Escape calls Inicio.cancel. arrayBotones
 * keeps buttons in insertion order, so opcion indexes it directly, and actualizaBarra scrolls in
 * proportion to opcion.
 */
package com.dradero.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Menu componente de características especiales y automaticas para elaboración de
 * menus de selección.
 *
 */
public abstract class MenuAbstract extends ArmaPanel {
    /**
     * Counts the options added; it is pre-incremented, so the first option is labelled and stored
     * as 1.
     */
    int ind = 0;
    ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Position i holds the option shown as number i+1.
     */
    ArrayList<JRadioButton> arrayBotones = new ArrayList<JRadioButton>();
    JPanel panelMenu = new JPanel(new GridLayout(0, 1));

    public MenuAbstract() {
        super();

        panelMenu.setBorder(BorderFactory.createRaisedBevelBorder());

        setTipoDeLinea23(2);
    }

    /**
     * Coloca el menú en el panel central y selecciona la primera opción.
     */
    @Override
    public void init() {
        super.init();

        getComponent().panelCentro.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        getComponent().panelCentro.add(panelMenu);        

        // Requires at least one addOpc call first, otherwise get(0) throws
        // IndexOutOfBoundsException.
        arrayBotones.get(0).setSelected(true);
        arrayBotones.get(0).requestFocus();
    }

    public void addOpc(String tmp) {
        addOpc(tmp, false);
    }
    /**
     * Agrega cada una de las opciones para que se desplejen en el menu.
     *
     * @param tmp texto de cada opción.
     * @param nuevo indica si la opción se marca con el icono de nuevo.
     */
    public void addOpc(String tmp, boolean nuevo) {

        // The label carries its number, e.g. the third call with "Reportes" gives "3 ) Reportes".
        final JRadioButton boton = Radio(Integer.toString(++ind) + " ) " + tmp);

        boton.putClientProperty("indice", ind);

        if (nuevo) {
            boton.setIcon(new ImageIcon(getClass().getResource(
                "/com/dradero/images/nuevo.gif")));
            // LEADING puts the text before the icon, so the "new" icon appears after the label.
            boton.setHorizontalTextPosition(SwingConstants.LEADING);
            
        }
        
        boton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                System.out.println(boton.getText());

                // The stored index is one-based, so decrementing it yields the list position:
                // indice 3 becomes opcion 2.
                opcion = (Integer)boton.getClientProperty("indice");

                opcion--;

                ejecutaOpcion(opcion);
                
            }
        });

        buttonGroup.add(boton);

        panelMenu.add(boton);

        // The panel is widened, and its height grown by one button height, only when the new
        // button is wider than the panel's current preferred width.
        if (panelMenu.getPreferredSize().width < boton.getPreferredSize().width) {
            panelMenu.setPreferredSize(new Dimension(boton.getPreferredSize().width,
                    panelMenu.getPreferredSize().height + boton.getPreferredSize().height));
        }

        arrayBotones.add(boton);
    }

    /**
     * Lo dejamos para que se pueda redefnir si se desea salir del programa
     * por opción.
     */
    @Override
    public void ejecutaPrograma() {
    }

    /**
     * Método abstracto para ejecutar el programa correspondiente a la opción
     * seleccionada.
     * 
     * @param opc índice de opción seleccionada.
     */
    public abstract void ejecutaOpcion(int opc);

    /**
     * opcion is the zero-based current position shared by the key handler and the action
     * listeners, and gdaOpcion keeps its previous value to detect a change.
     */
    int opcion = 0;
    int gdaOpcion = 0;
    private Timer timer;
    /**
     * Set by the timer's first tick, so typed digits are cleared on the second tick.
     */
    private boolean teclasPintadas = false;
    private JRadioButton Radio(String display) {

        final JRadioButton rad = new JRadioButton(display, null) {

            @Override
            public void paint(Graphics g) {
                // A selected button first paints a highlight background, a 31-pixel band on the
                // left, a rounded border and a separator at x=32; super.paint then draws the
                // normal button over them.
                if (isSelected()) {
                    Graphics2D g2D = (Graphics2D) g.create();
                    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    g2D.setPaint(UIManager.getLookAndFeelDefaults().getColor("controlHighlight"));
                    g2D.fillRect(4, 4, getWidth() - 8, getHeight() - 8);
                    g2D.setPaint(UIManager.getLookAndFeelDefaults().getColor("activeCaption"));
                    g2D.fillRect(3, 3, 31, getHeight() - 6);
                    g2D.setPaint(Color.LIGHT_GRAY);
                    g2D.drawRoundRect(3, 3, getWidth() - 6, getHeight() - 6, 5, 5);
                    g2D.drawLine(32, 4, 32, getHeight() - 6);
                    g2D.dispose();
                }
                super.paint(g);
            }
        };

        rad.setName("opcion_menu_abstract");
        
        rad.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    if (!getComponent().teclas.equals("")) {
                        // Typed digits are clamped to the list. With 8 options, "12" gives 11,
                        // clamped to 7, and "0" gives -1, clamped to 0.
                        opcion = Integer.parseInt(getComponent().teclas) - 1;

                        if (opcion >= arrayBotones.size()) {
                            opcion = arrayBotones.size() - 1;
                        } else if (opcion < 0) {
                            opcion = 0;
                        }

                        if (gdaOpcion != opcion) {
                            arrayBotones.get(opcion).requestFocus();
                            arrayBotones.get(opcion).setSelected(true);
                        }

                        // The click runs later on the event thread, after this key event has
                        // finished.
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                arrayBotones.get(opcion).doClick();
                            }
                        });

                    } else {
                        ((JRadioButton) e.getComponent()).doClick();
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    Inicio.cancel();
                } else {
                    // Saved before moving so the check at the end moves focus only when the
                    // position actually changed.
                    gdaOpcion = opcion;

                    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        opcion++;

                        // Down wraps from the last option to the first; up below wraps from the
                        // first to the last.
                        if (opcion >= arrayBotones.size()) {
                            opcion = 0;
                        }
                        actualizaBarra();
                    } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                        opcion--;

                        if (opcion < 0) {
                            opcion = arrayBotones.size() - 1;
                        }

                        actualizaBarra();
                    } else if (Character.isDigit(e.getKeyChar())) {
                        // With fewer than 10 options one digit is a full number, otherwise two
                        // digits are. A new digit after a full number starts over, so with 15
                        // options "1","2","3" gives "12", then "3".
                        if ((arrayBotones.size() < 10 && getComponent().teclas.length() == 1)
                                || getComponent().teclas.length() == 2) {
                            getComponent().teclas = "";
                        }

                        getComponent().teclas += e.getKeyChar();

                        getComponent().repaint();

                        if (timer != null && timer.isRunning()) {
                            teclasPintadas = false;
                            timer.stop();
                        }

                        // Each digit replaces the timer, restarting a 1000 ms cycle in which the
                        // buffer is cleared on the second tick.
                        timer = new Timer(1000, new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                if (teclasPintadas) {
                                    getComponent().teclas = "";
                                    getComponent().repaint();
                                    timer.stop();
                                } else {
                                    teclasPintadas = true;
                                }
                            }
                        });

                        timer.start();

                        // Selection moves only once the number is complete. With 15 options a lone
                        // "1" waits for a second digit or for Enter.
                        if ((arrayBotones.size() < 10 && getComponent().teclas.length() == 1)
                                || getComponent().teclas.length() == 2) {
                            opcion = Integer.parseInt(getComponent().teclas) - 1;

                            if (opcion >= arrayBotones.size()) {
                                opcion = arrayBotones.size() - 1;
                            } else if (opcion < 0) {
                                opcion = 0;
                            }
                        }
                    }

                    if (gdaOpcion != opcion) {
                        arrayBotones.get(opcion).requestFocus();
                        arrayBotones.get(opcion).setSelected(true);
                    }
                }

                // Marks the key as handled so the button's default key handling does not also act
                // on it.
                e.consume();
            }
        });

        rad.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                ((JRadioButton) e.getSource()).setSelected(true);
            }
        });

        rad.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                // Whichever button gains focus passes it to the selected button and clears the
                // shared error message.
                for (JRadioButton jRadioButton : arrayBotones) {
                    if (jRadioButton.isSelected()) {
                        jRadioButton.requestFocus();
                        ((ArmaPanelComponent) Inicio.panel).mensajeErr.setText("");
                    }
                }

            }
        });

        rad.setMargin(new Insets(5, 10, 5, 10));

        return rad;
    }

    /**
     * Scrolls the view so the selected option stays in proportion to its position in the list.
     */
    public void actualizaBarra() {

        JScrollBar bar = getComponent().scroll.getVerticalScrollBar();

        // At least two options are needed because the formula divides by size minus one.
        if (bar.isVisible() && arrayBotones.size() > 1) {
            int maximo = bar.getModel().getMaximum();
            int extencion = bar.getModel().getExtent();

            // The largest scroll value is maximum minus extent. With maximum 500, extent 100, 5
            // options and opcion 2, the value is 400*2/4 = 200.
            int value = maximo - extencion;

            value = value * opcion / (arrayBotones.size() - 1);

            bar.setValue(value);
        }
    }
}
