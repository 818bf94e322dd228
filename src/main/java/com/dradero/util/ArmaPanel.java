/*
 * Base for data-entry screens built on XCampo. It hands layout, header and footer rows, the
 * confirmation question and display over to one owned ArmaPanelComponent. Subclasses supply
 * ejecutaPrograma and may override the hooks inicializa, ejecutaLlave (true by default) and
 * alCerrar. The component keeps a back-reference to its panel under the client property "XCampo",
 * which lets the tab listener find the panel from the selected component. Panels can also be
 * chained through one shared list or hosted as tabs inside another panel.
 */
package com.dradero.util;

import com.dradero.campos.XCampo;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ArmaPanel extends XCampo {

    /**
     * Created during field initialization, before the constructor body runs, so the constructor
     * can register this panel on it and copy its accept button.
     */
    private ArmaPanelComponent component = new ArmaPanelComponent();
    public JButton aceptar;

    public ArmaPanel() {
        // Code that holds only the component, such as the tab listener below, uses this property
        // to get back to the ArmaPanel.
        component.putClientProperty("XCampo", this);
        // This is the component's own button object, so listeners added through aceptar act on the
        // button that is shown.
        aceptar = component.aceptar;
    }

    public void init() {
    }

    /**
     * The varargs array itself becomes the component's tab stops.
     */
    public void tabulacion(int... tab) {
        component.tab = tab;
    }

    public void avanceDeLinea(int avLinea) {
        component.avanceDeLinea(avLinea);
    }

    public void agregaEnc(Object... comp) {
        component.agregaEnc(comp);
    }

    public void agregaPie(Object... comp) {
        component.agregaPie(comp);
    }

    public void setNumCamposEnLlave(int numCamposEnLlave) {
        getComponent().setNumCamposEnLlave(numCamposEnLlave);
    }

    /**
     * Supplies the default question, and the next overload supplies the default title, so all
     * three overloads end in the two-argument form.
     */
    public void setPregunta() {
        setPregunta("¿Datos correctos?");
    }

    public void setPregunta(String pregunta) {
        setPregunta("¡Confirmación!", pregunta);
    }

    public void setPregunta(String titulo, String pregunta) {
        getComponent().setPregunta(titulo, pregunta);
    }

    public void setTipoDePrograma(int tipoProg) {
        component.setTipoDePrograma(tipoProg);
    }

    public int getTipoDePrograma() {
        return component.getTipoDePrograma();
    }
    
    public void setValidarDatos(boolean validarDatos) {
        component.setValidarDatos(validarDatos);
    }
    
    public boolean getValidarDatos() {
        return component.getValidarDatos();
    }

    /**
     * Closes the open result set of each TablaLectura among the component's fields. A failed close
     * is only logged and the loop goes on, and stopModal is called after every table has been
     * handled.
     */
    public void alCerrar() {
        for (XCampo campo : getComponent().xCampo) {
            if (campo instanceof TablaLectura) {
                TablaLectura tdl = (TablaLectura) campo;
                if (tdl.getComponent().resul != null) {
                    try {
                        tdl.getComponent().resul.close();
                        System.out.println("CERRAR");
                    } catch (SQLException ex) {
                        Logger.getLogger(ArmaPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        getComponent().stopModal();
    }

    @Override
    public void inicializa() {

    }

    public boolean ejecutaLlave() {
        return true;
    }

    public abstract void ejecutaPrograma();

    /*----Métodos necesarios para la comunicación con el exterior--------*/
    @Override
    public void setMensaje(String mensaje) {
        // This goes through a static method of ArmaPanelComponent, not through this panel's own
        // component instance.
        ArmaPanelComponent.setMensaje(mensaje);
    }

    @Override
    public ArmaPanelComponent getComponent() {
        return component;
    }

    public void despliegaPanel() {
        // -1 is the window type used when the caller gives none.
        despliegaPanel(-1);
    }

    public void despliegaPanel(int tipoVentana) {
        component.despliegaPanel(tipoVentana);
    }

    public void setTipoDeLinea23(int tipo) {
        component.setTipoDeLinea23(tipo);
    }

    public int getTipoDeLinea23() {
        return component.getTipoDeLinea23();
    }

    public void agregar(Object... comp) {
        component.agregar(comp);
    }
    /*-----------------------------------------------------------------------------------------------------*/

    @Override
    public String getDato() {
        return null;
    }

    @Override
    public void setDato(String txt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void validaInsert(ArrayList<XCampo> group) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Created on the first agregaPanelSig call and then shared by every panel added to it.
     */
    private ArrayList<ArmaPanel> panelSig;

    /**
     * Each added panel gets its position in the shared list, taken from the size before the add (0
     * for the first panel, 1 for the second), plus a reference to the same list so it can reach
     * its siblings.
     */
    public void agregaPanelSig(ArmaPanel panelSiguiente) {
        if (panelSig == null) {
            panelSig = new ArrayList<>();
        }
        panelSiguiente.getComponent().setIndMultiple(panelSig.size());
        panelSiguiente.getComponent().panelSig = panelSig;
        panelSig.add(panelSiguiente);
    }

    public ArrayList<ArmaPanel> getPanelSig() {
        return panelSig;
    }

    /**
     * Stays null until the first agregaTabbedPane call.
     */
    JTabbedPane jTabbedPane;

    void setBarra(JToolBar bar) {
        // Puts the toolbar at the top of the component's north panel.
        getComponent().panelNorte.add(bar, BorderLayout.NORTH);
    }

    /**
     * The first call creates the tab strip with tabs on the right, adds it to this panel and
     * registers the change listener. Every call adds the panel's component as a new tab, and
     * getTabCount() - 1 is the index of that new tab, which gets the panel's name as its title.
     */
    public void agregaTabbedPane(ArmaPanel panel) {
        if (jTabbedPane == null) {
            jTabbedPane = new JTabbedPane();
            jTabbedPane.setFocusable(false);
            jTabbedPane.setTabPlacement(JTabbedPane.RIGHT);
            agregar(jTabbedPane);
            jTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {

                    // The selected component is null when no tab is selected. Otherwise the owning
                    // panel is found through the "XCampo" property, then displayed and then
                    // initialized, in that order.
                    JTabbedPane jTabbedPane = (JTabbedPane) e.getSource();
                    ArmaPanelComponent armaPanelComponent = (ArmaPanelComponent) jTabbedPane.getSelectedComponent();
                    if (armaPanelComponent != null) {
                        ArmaPanel armaPanel = (ArmaPanel) armaPanelComponent.getClientProperty("XCampo");
                        armaPanel.despliegaPanel();
                        armaPanel.inicializa();
                    }

                }
            });
        }
        jTabbedPane.add(panel.getComponent());
        jTabbedPane.setTitleAt(jTabbedPane.getTabCount() - 1, panel.getName());
    }

    @Override
    public String getDatoDelim() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isInicializado() {
        return false;
    }
    
    /**
     * Stores the centering flag on the component.
     */
    public void setCentrado(boolean centrado) {
        getComponent().centrado = centrado;
    }

}
