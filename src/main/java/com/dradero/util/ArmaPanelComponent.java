package com.dradero.util;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Redefines;
import com.dradero.campos.XCampo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Panel de Swing detrás de cada ArmaPanel. Acomoda los campos en renglones (encabezado, centro con
 * scroll y pie) según las tabulaciones en columnas de Inicio.anchoLetra pixeles, y conduce la
 * captura: Enter valida el campo y pasa al siguiente, al dejar el último campo de la llave se
 * ejecuta ejecutaLlave, y el botón aceptar confirma y ejecuta el programa.
 */
public class ArmaPanelComponent extends JPanel {

    public static Color colorClaro;

    public JPanel panelNorte = new JPanel(new BorderLayout());
    public JPanel panelCentro = creaPanel();
    public JScrollPane scroll = new JScrollPane(panelCentro);
    public JPanel principalPie = new JPanel(new BorderLayout());
    public JButton aceptar = new JButton("Aceptar");
    public JLabel mensajeErr = new JLabel();
    /**
     * Campos agregados, en orden; los primeros numCamposEnLlave forman la llave.
     */
    public ArrayList<XCampo> xCampo = new ArrayList<>();
    /**
     * Componentes que reciben el foco con Enter, en orden de captura.
     */
    public ArrayList<JComponent> campos = new ArrayList<>();
    /**
     * Columnas (base 1) donde empieza cada elemento de un renglón; -1 o sin columna lo pega al anterior.
     */
    public int[] tab = {1};
    /**
     * Dígitos tecleados en un menú; se pintan sobre el panel.
     */
    public String teclas = "";
    public boolean centrado = false;
    public JPanel jPanel1 = new JPanel(), jPanel2 = new JPanel(), jPanel3 = new JPanel(), jPanel4 = new JPanel();
    public ArrayList<ArmaPanel> panelSig;

    private JPanel panelEnc = creaPanel();
    private JPanel panelPie = creaPanel();
    private int[] renglon = new int[3];
    private int areaActual = 1;
    private int numCamposEnLlave = -1;
    private int tipoDePrograma = 0;
    private int tipoDeLinea23 = 1;
    private int indMultiple = 0;
    private boolean validarDatos = false;
    private String tituloPregunta;
    private String pregunta;
    private int actual = -1;
    private boolean llaveAceptada = false;
    private boolean iniciado = false;
    private boolean cerrado = false;
    boolean ejecutado = false;
    private SecondaryLoop loop;
    private JDialog dialogo;

    public ArmaPanelComponent() {
        super(new BorderLayout());
        panelNorte.add(panelEnc);
        panelNorte.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        scroll.setBorder(BorderFactory.createEmptyBorder());
        scroll.setViewportBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        JPanel linea23 = new JPanel(new BorderLayout());
        mensajeErr.setForeground(Color.RED);
        linea23.add(mensajeErr, BorderLayout.CENTER);
        linea23.add(aceptar, BorderLayout.EAST);
        aceptar.setVisible(false);
        aceptar.addActionListener(e -> acepta());
        principalPie.add(panelPie, BorderLayout.NORTH);
        principalPie.add(linea23, BorderLayout.CENTER);
        principalPie.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
        if (colorClaro != null) {
            panelEnc.setBackground(colorClaro);
            panelPie.setBackground(colorClaro);
        }
        add(panelNorte, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
        add(principalPie, BorderLayout.SOUTH);
        tecla(KeyEvent.VK_ENTER, "enter", () -> siguiente(true));
        tecla(KeyEvent.VK_TAB, "tab", () -> siguiente(false));
        tecla(KeyEvent.VK_ESCAPE, "escape", () -> escape());
    }

    /**
     * Panel sin layout: cada componente lleva sus bounds y el tamaño preferido los abarca a todos.
     * Si se le pone un layout (como hace MenuAbstract) se comporta como un JPanel normal.
     */
    private static JPanel creaPanel() {
        return new JPanel(null) {
            @Override
            public Dimension getPreferredSize() {
                if (getLayout() != null || isPreferredSizeSet()) {
                    return super.getPreferredSize();
                }
                Dimension d = new Dimension();
                for (Component c : getComponents()) {
                    d.width = Math.max(d.width, c.getX() + c.getWidth());
                    d.height = Math.max(d.height, c.getY() + c.getHeight());
                }
                return d;
            }
        };
    }

    private void tecla(int keyCode, String nombre, Runnable accion) {
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, 0), nombre);
        getActionMap().put(nombre, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A listener that already closed this panel (Inicio.cancel) wins over the key.
                if (!cerrado) {
                    accion.run();
                }
            }
        });
    }

    /*----Mensajes y búsqueda del panel------------------------------------------------------------*/
    /**
     * Mensaje en la línea de estado de la ventana principal.
     */
    public static void setMensaje(String mensaje) {
        Inicio.setMensajeSistema(mensaje);
    }

    /**
     * Sube por los padres hasta el ArmaPanelComponent (cuyo "XCampo" es su ArmaPanel); null si no hay.
     */
    public static ArmaPanelComponent getArmaPanel(Component component) {
        while (component != null && !(component instanceof ArmaPanelComponent)) {
            component = component.getParent();
        }
        return (ArmaPanelComponent) component;
    }

    private ArmaPanel getArmaPanel() {
        return (ArmaPanel) getClientProperty("XCampo");
    }

    /*----Acomodo de los elementos-----------------------------------------------------------------*/
    public void avanceDeLinea(int avLinea) {
        renglon[areaActual] += avLinea;
    }

    public void agregaEnc(Object... comp) {
        agrega(0, panelEnc, comp);
    }

    public void agregar(Object... comp) {
        agrega(1, panelCentro, comp);
    }

    public void agregaPie(Object... comp) {
        agrega(2, panelPie, comp);
    }

    /**
     * Pone los elementos en el siguiente renglón del área: cadenas como etiquetas, campos, tablas,
     * paneles o componentes; arreglos y colecciones se expanden. Ejemplo: con tabulacion(1, 12),
     * agregar("Clave", campo) pone la etiqueta en x=0 y el campo en x=11*anchoLetra.
     */
    private void agrega(int area, JPanel panel, Object[] comp) {
        areaActual = area;
        ArrayList<Object> lista = new ArrayList<>();
        aplana(lista, comp);
        int y = renglon[area] * Inicio.altoLetra;
        int x = 0;
        int alto = Inicio.altoLetra;
        for (int i = 0; i < lista.size(); i++) {
            int minimo = i == 0 ? 0 : x + Inicio.anchoLetra / 2;
            x = i < tab.length && tab[i] > 0 ? Math.max(minimo, (tab[i] - 1) * Inicio.anchoLetra) : minimo;
            for (JComponent c : colocables(lista.get(i))) {
                Dimension d = c.getPreferredSize();
                c.setBounds(x, y + Math.max(0, (Inicio.altoLetra - d.height) / 2), d.width, d.height);
                panel.add(c);
                x += d.width;
                alto = Math.max(alto, d.height);
                if (lista.get(i) instanceof Enumerado) {
                    x = ((Enumerado) lista.get(i)).pintaComponente();
                }
            }
        }
        renglon[area] += (alto + Inicio.altoLetra - 1) / Inicio.altoLetra;
        panel.revalidate();
        panel.repaint();
    }

    private static void aplana(ArrayList<Object> lista, Object obj) {
        if (obj instanceof Object[]) {
            for (Object o : (Object[]) obj) {
                aplana(lista, o);
            }
        } else if (obj instanceof Collection) {
            for (Object o : (Collection<?>) obj) {
                aplana(lista, o);
            }
        } else if (obj != null) {
            lista.add(obj);
        }
    }

    private List<JComponent> colocables(Object obj) {
        if (obj instanceof String) {
            return List.of(new JLabel((String) obj));
        }
        if (!(obj instanceof XCampo)) {
            return obj instanceof JComponent ? List.of((JComponent) obj) : List.of();
        }
        XCampo campo = (XCampo) obj;
        xCampo.add(campo);
        if (campo instanceof ArmaPanel) {
            return List.of(campo.getComponent());
        }
        if (campo instanceof TablaAbstract) {
            registra(campo, campo, campo.getComponent());
            return List.of(creaTabla((TablaAbstract) campo));
        }
        if (campo instanceof Redefines) {
            Redefines redefines = (Redefines) campo;
            for (AbstractCampo sub : redefines.subCampo) {
                registra(campo, sub, sub.getComponent());
                // The search keys are set on the Redefines' own component, which is not shown.
                for (KeyListener listener : campo.getComponent().getKeyListeners()) {
                    sub.getComponent().addKeyListener(listener);
                }
                sub.getComponent().addKeyListener(redefines.keyListenerRedefines);
                sub.getComponent().addMouseListener(redefines.mouseListenerRedefines);
            }
        } else {
            registra(campo, campo, campo.getComponent());
        }
        return componentes(campo);
    }

    /**
     * El componente guarda su campo en "XCampo" (lo leen BuscadorListener y las tablas) y entra a
     * la captura.
     */
    private void registra(XCampo campo, XCampo dueño, JComponent c) {
        c.putClientProperty("XCampo", campo);
        campos.add(c);
        if (c instanceof JTextArea) {
            // Tab leaves the area instead of inserting a tab.
            c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "none");
        }
        c.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                actual = campos.indexOf(c);
                // Typing replaces the value; a full numeric field would take no keys otherwise.
                if (c instanceof JTextComponent) {
                    ((JTextComponent) c).selectAll();
                }
                // Tables show their own messages.
                if (!(campo instanceof TablaAbstract)) {
                    setMensaje(dueño.getMensaje());
                }
            }
        });
    }

    private static List<JComponent> componentes(XCampo campo) {
        if (!(campo instanceof Redefines)) {
            return List.of(campo.getComponent());
        }
        List<JComponent> lista = new ArrayList<>();
        for (AbstractCampo sub : ((Redefines) campo).subCampo) {
            lista.add(sub.getComponent());
        }
        return lista;
    }

    /**
     * La tabla va en un scroll de hasta 10 renglones, con sus botones abajo.
     */
    private JPanel creaTabla(TablaAbstract tabla) {
        TablaAbstractComponent component = tabla.getComponent();
        int ancho = 30;
        for (int i = 0; i < component.getColumnCount(); i++) {
            ancho += Math.max(component.campo2[i].getTotSize(), component.getColumnName(i).length()) * Inicio.anchoLetra;
        }
        int maximo = Inicio.getContainer() == null ? 800 : Inicio.getContainer().getWidth() - 4 * Inicio.anchoLetra;
        JScrollPane scrollTabla = new JScrollPane(component);
        scrollTabla.setPreferredSize(new Dimension(Math.min(ancho, maximo), Inicio.altoLetra * 10));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scrollTabla, BorderLayout.CENTER);
        if (!tabla.getBotones().isEmpty()) {
            JPanel botones = new JPanel(new FlowLayout(FlowLayout.LEFT));
            for (JButton boton : tabla.getBotones()) {
                botones.add(boton);
            }
            panel.add(botones, BorderLayout.SOUTH);
        }
        return panel;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (!teclas.equals("")) {
            g.setFont(getFont().deriveFont(Font.BOLD, Inicio.altoLetra * 2f));
            g.setColor(Color.GRAY);
            g.drawString(teclas, getWidth() - g.getFontMetrics().stringWidth(teclas) - Inicio.anchoLetra, Inicio.altoLetra * 3);
        }
    }

    /*----Despliegue-------------------------------------------------------------------------------*/
    /**
     * Muestra el panel y espera a que se cierre (stopModal). tipoVentana menor que 0 lo pone como
     * pestaña de la ventana principal (los menús en la de menús); 0 en una ventana interna de su
     * tamaño, otro valor en una ventana interna del tamaño de la principal. Sin ventana principal
     * usa un diálogo modal. init() del ArmaPanel corre solo la primera vez.
     */
    public void despliegaPanel(int tipoVentana) {
        ArmaPanel armaPanel = getArmaPanel();
        cerrado = false;
        InternalFrame frame = null;
        JTabbedPane pestañas = null;
        if (Inicio.getContainer() == null) {
            dialogo = new JDialog((Frame) null, true);
            dialogo.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialogo.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    if (!cerrado) {
                        cierra();
                    }
                }
            });
            dialogo.add(this);
        } else if (tipoVentana < 0) {
            pestañas = armaPanel instanceof MenuAbstract ? Inicio.tabbedMenus : Inicio.tabbedPanels;
            if (pestañas == Inicio.tabbedPanels) {
                Inicio.nomClass.add(Inicio.labelProg);
            }
            if (pestañas.getParent() == null) {
                Inicio.panelCentral.removeAll();
                Inicio.panelCentral.add(pestañas, BorderLayout.CENTER);
            }
            Inicio.panel = this;
            // The last tab closes; the close tab is added after the first one so that selecting
            // the new tab never lands on it.
            if (pestañas.getTabCount() == 0) {
                pestañas.addTab("", this);
                pestañas.addTab("X", new JPanel());
            } else {
                pestañas.insertTab("", null, this, null, pestañas.getTabCount() - 1);
                pestañas.setSelectedComponent(this);
            }
            if (centrado) {
                Inicio.panelCentral.add(jPanel1, BorderLayout.NORTH);
                Inicio.panelCentral.add(jPanel2, BorderLayout.SOUTH);
                Inicio.panelCentral.add(jPanel3, BorderLayout.WEST);
                Inicio.panelCentral.add(jPanel4, BorderLayout.EAST);
            }
        } else {
            frame = new InternalFrame();
            frame.tipoVentana = tipoVentana;
            frame.add(this);
        }
        if (!iniciado) {
            iniciado = true;
            armaPanel.init();
            // The panels chained after this one are built now too: ejecutaPrograma hands them its
            // data (Fref611v40 totals Fref610v40) before they are shown.
            for (int i = indMultiple + 1; panelSig != null && i < panelSig.size(); i++) {
                ArmaPanelComponent siguiente = panelSig.get(i).getComponent();
                if (!siguiente.iniciado) {
                    siguiente.iniciado = true;
                    panelSig.get(i).init();
                }
            }
        }
        aceptar.setVisible(tipoDeLinea23 != 2);
        if (dialogo != null) {
            dialogo.setTitle(armaPanel.getName());
            dialogo.pack();
            dialogo.setLocationRelativeTo(null);
            SwingUtilities.invokeLater(this::limpiaPantalla);
            dialogo.setVisible(true);
            dialogo = null;
            return;
        }
        if (frame == null) {
            pestañas.setTitleAt(pestañas.indexOfComponent(this), armaPanel.getName());
            if (centrado) {
                actualizaPanelCentrado();
            }
            Inicio.panelCentral.revalidate();
            Inicio.panelCentral.repaint();
        } else {
            frame.setTitle(armaPanel.getName());
            Inicio.panelesVentana.add(this);
            Inicio.ventana.add(frame);
            frame.pack();
            // InternalFrame may have just installed a new glass pane, which gets its size here.
            Inicio.getContainer().validate();
            Dimension max = Inicio.getContainer().getGlassPane().getSize();
            int ancho = tipoVentana == 0 ? Math.min(frame.getWidth(), max.width) : max.width - 2 * Inicio.anchoLetra;
            int alto = tipoVentana == 0 ? Math.min(frame.getHeight(), max.height) : max.height - 2 * Inicio.altoLetra;
            frame.setBounds((max.width - ancho) / 2, (max.height - alto) / 2, ancho, alto);
            frame.setVisible(true);
        }
        limpiaPantalla();
        loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        if (!cerrado) {
            loop.enter();
        }
    }

    /**
     * Termina la espera de despliegaPanel; lo llama ArmaPanel.alCerrar al cerrarse el panel.
     */
    public void stopModal() {
        cerrado = true;
        if (loop != null) {
            loop.exit();
        }
        if (dialogo != null) {
            dialogo.dispose();
        }
    }

    /**
     * Reparte el espacio sobrante de panelCentral entre jPanel1 a jPanel4 para centrar el panel.
     */
    public void actualizaPanelCentrado() {
        Dimension total = Inicio.panelCentral.getSize();
        Dimension propio = getPreferredSize();
        int ancho = Math.max(0, (total.width - propio.width) / 2 - Inicio.anchoLetra);
        int alto = Math.max(0, (total.height - propio.height) / 2 - Inicio.altoLetra);
        jPanel1.setPreferredSize(new Dimension(0, alto));
        jPanel2.setPreferredSize(new Dimension(0, alto));
        jPanel3.setPreferredSize(new Dimension(ancho, 0));
        jPanel4.setPreferredSize(new Dimension(ancho, 0));
        Inicio.panelCentral.revalidate();
    }

    private void cierra() {
        if (Inicio.getContainer() == null) {
            getArmaPanel().alCerrar();
        } else {
            Inicio.cancel();
        }
    }

    /*----Captura----------------------------------------------------------------------------------*/
    /**
     * Inicializa todos los campos y luego el ArmaPanel, y vuelve al primer campo.
     */
    public void limpiaPantalla() {
        for (XCampo campo : xCampo) {
            campo.inicializa();
        }
        llaveAceptada = false;
        mensajeErr.setText("");
        getArmaPanel().inicializa();
        enfoca(0);
    }

    private boolean enfocable(int i) {
        JComponent c = campos.get(i);
        return c.isEnabled() && c.isFocusable() && c.isShowing();
    }

    private int proximo(int i) {
        do {
            i++;
        } while (i < campos.size() && !enfocable(i));
        return i;
    }

    /**
     * Enfoca el primer campo disponible desde el índice dado; si no hay, el botón aceptar.
     */
    private void enfoca(int desde) {
        for (int i = Math.max(desde, 0); i < campos.size(); i++) {
            if (enfocable(i)) {
                campos.get(i).requestFocus();
                return;
            }
        }
        if (aceptar.isVisible() && aceptar.isEnabled()) {
            aceptar.requestFocus();
        }
    }

    /**
     * Pasa al campo que sigue al actual, o a aceptar.
     */
    @Override
    public void transferFocus() {
        if (campos.isEmpty()) {
            super.transferFocus();
        } else {
            enfoca(proximo(actual));
        }
    }

    private int ultimaLlave() {
        if (numCamposEnLlave <= 0 || xCampo.size() < numCamposEnLlave) {
            return -1;
        }
        List<JComponent> llave = componentes(xCampo.get(numCamposEnLlave - 1));
        return campos.indexOf(llave.get(llave.size() - 1));
    }

    /**
     * Valida si siempre es true, si el valor cambió desde la última validación o si no estaba
     * validado.
     */
    private void valida(AbstractCampo campo, boolean siempre) {
        if (siempre || !campo.isValidado() || !campo.getGdaValor().equals(campo.getDato())) {
            campo.validaCampo();
            if (campo.isValidado()) {
                campo.setGdaValor(campo);
            }
        }
    }

    /**
     * A Redefines keeps its result in its sub-fields.
     */
    private static boolean valido(XCampo campo) {
        if (campo instanceof Redefines) {
            for (AbstractCampo sub : ((Redefines) campo).subCampo) {
                if (!sub.isValidado()) {
                    return false;
                }
            }
            return true;
        }
        return !(campo instanceof AbstractCampo) || ((AbstractCampo) campo).isValidado();
    }

    /**
     * Enter (o Tab) en un campo: lo valida y pasa al siguiente; al salir del último campo de la
     * llave corre ejecutaLlave. Enter en aceptar lo oprime.
     */
    private void siguiente(boolean enter) {
        Component foco = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (foco == aceptar) {
            if (enter) {
                aceptar.doClick();
            }
            return;
        }
        int i = campos.indexOf(foco);
        if (i < 0) {
            return;
        }
        XCampo campo = (XCampo) campos.get(i).getClientProperty("XCampo");
        boolean ok = true;
        if (campo instanceof Redefines) {
            Redefines redefines = (Redefines) campo;
            List<JComponent> subs = componentes(redefines);
            AbstractCampo sub = redefines.subCampo[subs.indexOf(foco)];
            // The sub-field validates the Redefines first; on the last one both results count.
            valida(sub, validarDatos);
            ok = sub == redefines.subCampo[subs.size() - 1] ? valido(redefines) : sub.isValidado();
        } else if (campo instanceof AbstractCampo) {
            valida((AbstractCampo) campo, validarDatos);
            ok = ((AbstractCampo) campo).isValidado();
        }
        if (!ok || cerrado) {
            return;
        }
        int u = ultimaLlave();
        if (u >= 0 && i <= u && proximo(i) > u) {
            llaveAceptada = getArmaPanel().ejecutaLlave();
            if (!llaveAceptada || cerrado) {
                return;
            }
        }
        enfoca(proximo(i));
    }

    /**
     * Escape en una tabla termina su captura y pasa al siguiente campo. En un campo, después de
     * aceptar la llave limpia la pantalla; antes, cierra el panel.
     */
    private void escape() {
        int i = campos.indexOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
        if (i >= 0 && campos.get(i).getClientProperty("XCampo") instanceof TablaAbstract) {
            enfoca(proximo(i));
        } else if (llaveAceptada) {
            limpiaPantalla();
        } else {
            cierra();
        }
    }

    /**
     * Botón aceptar: revisa los campos (con validarDatos; valida los que cambiaron o no pasaron) y
     * las validaciones del ArmaPanel, hace la pregunta y ejecuta el programa. Sigue con el panel
     * siguiente si lo hay; al terminar cierra (tipo 1) o limpia la pantalla.
     */
    private void acepta() {
        ArmaPanel armaPanel = getArmaPanel();
        if (ultimaLlave() >= 0 && !llaveAceptada) {
            enfoca(0);
            return;
        }
        if (validarDatos) {
            for (XCampo campo : xCampo) {
                JComponent primero = componentes(campo).get(0);
                if (!primero.isEnabled()) {
                    continue;
                }
                // A field typed and left with the mouse is checked here; one unchanged since it
                // passed is not checked again, so what its check filled in stays.
                if (campo instanceof Redefines) {
                    for (AbstractCampo sub : ((Redefines) campo).subCampo) {
                        valida(sub, false);
                    }
                } else if (campo instanceof AbstractCampo) {
                    valida((AbstractCampo) campo, false);
                }
                if (!valido(campo)) {
                    ((AbstractCampo) campo).setValidado(false);
                    primero.requestFocus();
                    return;
                }
            }
        }
        if (armaPanel.validaciones != null) {
            for (Validacion validacion : armaPanel.validaciones) {
                if (!validacion.valida()) {
                    return;
                }
            }
        }
        if (pregunta != null && !pregunta.equals("")
                && new Pregunta(tituloPregunta, "Si", "No", pregunta).resp() != 1) {
            return;
        }
        armaPanel.ejecutaPrograma();
        ejecutado = true;
        if (cerrado) {
            return;
        }
        if (panelSig != null && indMultiple + 1 < panelSig.size()) {
            ArmaPanel siguiente = panelSig.get(indMultiple + 1);
            siguiente.getComponent().ejecutado = false;
            siguiente.despliegaPanel();
            if (!siguiente.getComponent().ejecutado || cerrado) {
                enfoca(0);
                return;
            }
        }
        if (tipoDePrograma == 1) {
            cierra();
        } else {
            limpiaPantalla();
        }
    }

    /*----Propiedades------------------------------------------------------------------------------*/
    public void setNumCamposEnLlave(int numCamposEnLlave) {
        this.numCamposEnLlave = numCamposEnLlave;
    }

    public int getNumCamposEnLlave() {
        return numCamposEnLlave;
    }

    /**
     * Pregunta de confirmación antes de ejecutaPrograma; vacía no pregunta.
     */
    public void setPregunta(String titulo, String pregunta) {
        this.tituloPregunta = titulo;
        this.pregunta = pregunta;
    }

    /**
     * 1 cierra el panel al terminar ejecutaPrograma; otro valor limpia la pantalla para otra captura.
     */
    public void setTipoDePrograma(int tipoDePrograma) {
        this.tipoDePrograma = tipoDePrograma;
    }

    public int getTipoDePrograma() {
        return tipoDePrograma;
    }

    /**
     * Con true, Enter valida el campo aunque no haya cambiado, y aceptar no procede con un campo
     * inválido.
     */
    public void setValidarDatos(boolean validarDatos) {
        this.validarDatos = validarDatos;
    }

    public boolean getValidarDatos() {
        return validarDatos;
    }

    /**
     * 2 quita el botón aceptar (menús, consultas).
     */
    public void setTipoDeLinea23(int tipoDeLinea23) {
        this.tipoDeLinea23 = tipoDeLinea23;
    }

    public int getTipoDeLinea23() {
        return tipoDeLinea23;
    }

    /**
     * Posición de este panel en panelSig.
     */
    public void setIndMultiple(int indMultiple) {
        this.indMultiple = indMultiple;
    }
}
