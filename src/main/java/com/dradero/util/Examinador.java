/*
 * Abstract panel that steps through the rows of tablaDetalle with "<" and ">" buttons and an
 * "n/total" label below the form. A subclass must set tablaDetalle before inicializa() is first
 * called. Each step limits indice to the table's rows, selects that row, updates the label, calls
 * the subclass's inicializa(int) and, when jTabbedPane is set, calls inicializa() on the ArmaPanel
 * of the selected tab.
 */
package com.dradero.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class Examinador extends ArmaPanel {

    private JLabel mensaje;

    public Examinador() {
        Boton btnAnterior = new Boton("<","") {
            public void ejecuta() {
                indice--;
                actualiza();
            }
        };
        Boton btnSiguiente = new Boton(">","") {
            public void ejecuta() {
                indice++;
                actualiza();
            }
        };
        mensaje = new JLabel();
        Font f = btnAnterior.getFont().deriveFont(30.0f);
        btnAnterior.setFont(f);
        btnSiguiente.setFont(f);
	mensaje.setFont(f);
        btnAnterior.setPreferredSize(new Dimension(120, 30));
        btnSiguiente.setPreferredSize(new Dimension(120, 30));
	mensaje.setPreferredSize(new Dimension(120, 30));
        btnAnterior.setForeground(Color.DARK_GRAY);
        btnSiguiente.setForeground(Color.DARK_GRAY);
        mensaje.setForeground(Color.DARK_GRAY);
	mensaje.setHorizontalAlignment(JLabel.CENTER);
        JPanel pan=new JPanel();
        // pan keeps JPanel's default FlowLayout, so the buttons and the label sit in the order
        // they are added.
        pan.add(btnAnterior, BorderLayout.WEST);
        pan.add(mensaje, BorderLayout.CENTER);
        pan.add(btnSiguiente, BorderLayout.EAST);
        getComponent().principalPie.add(pan,BorderLayout.SOUTH);
    }

    public void inicializa() {
        actualiza();
    }

    /**
     * Public, so callers can set the starting row before inicializa() runs.
     */
    public int indice = 0;
    public TablaAbstract tablaDetalle;

    private void actualiza() {
	// Example: with 5 rows, a value of 5 becomes 4 and the label reads "5/5".
	if(indice<0) indice=0;
	if (indice >= tablaDetalle.getRowCount())indice = tablaDetalle.getRowCount() - 1;
	// The row is selected only if it differs from the current selection.
	if (tablaDetalle.getSelectedRow() != indice) {tablaDetalle.getComponent().setRowSelectionInterval(indice, indice);}
	mensaje.setText((indice+1)+"/"+tablaDetalle.getRowCount());
        inicializa(indice);
        if (jTabbedPane != null) {
            ArmaPanelComponent armaPanelComponent = (ArmaPanelComponent) jTabbedPane.getSelectedComponent();
            // Each tab component keeps its ArmaPanel in the "XCampo" client property.
            ArmaPanel armaPanel = (ArmaPanel) armaPanelComponent.getClientProperty("XCampo");
            armaPanel.inicializa();
        }
    }

    public abstract void inicializa(int indice);

}
