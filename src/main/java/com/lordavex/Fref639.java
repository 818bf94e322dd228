/*
 * Search panel listing quotations newest first, with their client number and name, date and
 * amount. Choosing a row with Enter stores its key in wCampoLla and in the Texto passed in by the
 * caller, then clicks aceptar. Escape clears the key instead. Moving the selection shows that
 * row's client number and name in the footer.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.fd.Usuario;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Inicio;
import com.dradero.util.TablaLectura;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.FacmesCot;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Fref639 extends ArmaPanel {//INICIA LA CLASE*************************INICIA LA CLASE*********************************************************

    private FacmesCot facmes = new FacmesCot();
    private Clientes clientes = new Clientes();
    private Usuario usuario = new Usuario();
    private Usuario usuario2 = new Usuario();
    private Numero wNumCte = new Numero("000");
    /**
     * Replaced in the constructor by the caller's Texto, so the chosen key is visible to the
     * caller after the panel closes.
     */
    private Texto strFacLlames = new Texto(7);
    private TablaLectura tablaDetalle;
    /**
     * Last chosen key. carga copies it back into strFacLlames when it is not empty.
     */
    private String wCampoLla = ""; //INICIALIZANDO WCAMPO LLA

    public Fref639(Texto strFacLlames) {//INICIA EL METODO*****************INICIA EL METODO****************************
        
        this.strFacLlames = strFacLlames;

        setName("Busca cotización");

        setTipoDePrograma(1);

        // Links the client name field to the header's client number, so the table's name column is
        // filled from the client record.
        facmes.facNumCte.ligarCampos(new AbstractCampo[]{clientes.cliNom});

        usuario.usuNom.setEnabled(false);

        wNumCte.setEnabled(false);

        //FORMA PARA CAMPOS DE LA SECUNDARIA DE CLIENTE LEE RANDOM
        usuario2.usuNom.setEnabled(false);

        //**************TABLA DE FOLIO COT

        tablaDetalle = new TablaLectura("Folio", facmes.facLLames, "No.Cte.", facmes.facNumCte, "Nombre o razón social", clientes.cliNom,"Fecha",facmes.facFecha,"Importe",facmes.facImpFac) {
            @Override
            public void procesaFila(int selectedRow) {
                // A blank key in column 0 leaves the stored key as it was, and carga then restores
                // any earlier choice.
                if (tablaDetalle.getValueAt(selectedRow, 0).length() > 0) {
                    strFacLlames.setDato(tablaDetalle.getValueAt(selectedRow, 0));
                     wCampoLla = tablaDetalle.getValueAt(selectedRow, 0).toString();
                }
                carga();
                aceptar.doClick();
            }
        };
      
        agregar(tablaDetalle);
        tabulacion(1, 6);

        agregaPie("Cliente: ", wNumCte, usuario2.usuNom);

        tablaDetalle.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {

                // Column 1 of the anchor row holds the client number, and column 2 the client
                // name shown in the footer.
                int row = ((DefaultListSelectionModel) e.getSource()).getAnchorSelectionIndex();
                wNumCte.setDato(tablaDetalle.getValueAt(row, 1));
                usuario2.usuNom.setDato(tablaDetalle.getValueAt(row, 2));
            }
        });

        usuario.usuNum.setMensaje("  Esc=Salir");

        tablaDetalle.setMensaje("   Para cargar una cotización seleccione un renglón y de 'ENTER'");
        aceptar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Zeroes the key code of the Escape event before cancelling through Inicio.
                    e.setKeyCode(0);
                    strFacLlames.setDato("");
                    wCampoLla = "";
                    Inicio.cancel();
                }
            }
        });
        tablaDetalle.getComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Escape on the table clears the key and still clicks aceptar, so the caller
                // receives an empty key rather than a cancel.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    e.setKeyCode(0);
                    wCampoLla = "";
                    strFacLlames.setDato("");
                    aceptar.doClick();
                }
            }
        });
   
    }
    @Override
    public void inicializa() {
        tablaDetalle.setOrderBy("facFecha DESC");
        // init returns false when no quotation could be loaded, and the user is told there are no
        // records.
        if (tablaDetalle.init("", facmes) == false) {//SI LA TABLA NO SE INICIALIZO
            JOptionPane.showMessageDialog(Inicio.getContainer(), " No hay registros ", "Mensaje", JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void ejecutaPrograma() {
        carga();
    }

    public void carga() {
        // An empty wCampoLla leaves whatever strFacLlames already holds.
        if (!wCampoLla.equals("")) {
            strFacLlames.setDato(wCampoLla);
        }
    }
}// AQUI TERMINA LA CLASE***********************AQUI TERMINA LA CLASE**************************************************************************************************************************
