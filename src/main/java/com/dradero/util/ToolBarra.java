/*
 * Builds the application's fixed toolbar: one button for each entry of the static botones list,
 * then toggle buttons for fiscal data, the digital seal certificate, the invoice logo, a lock
 * screen, the user session and, when required, the manifest signature. Each toggle acts only when
 * selected and resets itself at once, so it behaves like a push button. The constructor also sets
 * Inicio.USER_ADMIN from a database count, and activaBotones shows or hides the warning buttons
 * from the fiscal-data flag. Logging in or out closes every panel tab and every menu tab after the
 * first two.
 */
package com.dradero.util;

import com.dradero.cfdi.ConstantCFDI;
import com.dradero.registro.Fref808;
import com.dradero.registro.Registro2;
import com.dradero.registro.Registro809;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ToolBarra extends JToolBar {
    /**
     * Names the program class that the fiscal-data button loads through Menu.getClase; it must be
     * set before that button is pressed.
     */
    public static String PROG_REGISTRO_FISCALES;


    /**
     * Read only while the constructor runs, so entries added after the toolbar is built do not
     * appear on it.
     */
    public static ArrayList<ToolBotonAbstract> botones=new ArrayList<>();
    public static JToggleButton moreButton;
    /**
     * These are static so that activaBotones and logout can reach them, and each new ToolBarra
     * replaces them.
     */
    static JToggleButton moreButton1,moreButton3,moreButton2,moreButton6,moreButton7;

    public ToolBarra() {
        super();
        moreButton=new JToggleButton(new ImageIcon(getClass().getResource("/com/dradero/images/usuario24.png")));
        moreButton.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange()==ItemEvent.SELECTED){
                    // With nobody logged in, the login dialog opens; if it ends with LOGIN_USER
                    // above zero, Inicio.cancel is called until no panel tabs and only two menu
                    // tabs remain. Each loop depends on cancel reducing the tab count.
                    if(Inicio.LOGIN_USER==0){
                        new CreaLogin().despliegaPanel(0);
                        moreButton.setSelected(false);
                        if(Inicio.LOGIN_USER>0){
                            int tab=Inicio.tabbedPanels.getTabCount();
                            while(tab>0){
                                Inicio.cancel();
                                tab=Inicio.tabbedPanels.getTabCount();
                            }
                            tab=Inicio.tabbedMenus.getTabCount();
                            while(tab>2){
                                Inicio.cancel();
                                tab=Inicio.tabbedMenus.getTabCount();
                            }
                        }
                    }else
                        logout((JComponent) e.getSource());
                }
            }
        });
        moreButton.setFocusable(false);
        // The user button appears only when user access is enabled.
        moreButton.setVisible(Inicio.ACCESO_USUARIOS);

        moreButton1=new JToggleButton(new ImageIcon(getClass().getResource("/com/dradero/images/candado24.png")));
        moreButton1.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange()==ItemEvent.SELECTED){
                    new Seg001(Inicio.labelProg).despliegaPanel(0);
                    moreButton1.setSelected(false);
                }
            }
        });
        moreButton1.setFocusable(false);
        // The lock button starts hidden, and logging out hides it again.
        moreButton1.setVisible(false);
        
        moreButton2=new JToggleButton("Agregar Logotipo de factura",new ImageIcon(getClass().getResource("/com/dradero/images/alerta.png")));
        moreButton2.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange()==ItemEvent.SELECTED){
                    new Registro809().despliegaPanel(0);
                    moreButton2.setSelected(false);
                }
            }
        });
        moreButton2.setFocusable(false);
        moreButton3=new JToggleButton("Actualizar datos fiscales",new ImageIcon(getClass().getResource("/com/dradero/images/alerta.png")));
        moreButton3.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange()==ItemEvent.SELECTED){
                    try {
                        // The program class is chosen at run time from PROG_REGISTRO_FISCALES; a
                        // failure to create it is logged.
                        ArmaPanel tmp1 = (ArmaPanel) Menu.getClase(PROG_REGISTRO_FISCALES).newInstance();
                        tmp1.despliegaPanel(0);
                        moreButton3.setSelected(false);
                    } catch (InstantiationException ex) {
                        Logger.getLogger(ToolBarra.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IllegalAccessException ex) {
                        Logger.getLogger(ToolBarra.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        moreButton3.setFocusable(false);
        
        moreButton6=new JToggleButton("Registrar Certificado de Sello Digital",new ImageIcon(getClass().getResource("/com/dradero/images/alerta.png")));
        moreButton6.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange()==ItemEvent.SELECTED){
                    new Fref808().despliegaPanel(0);
                    moreButton6.setSelected(false);
                }
            }
        });
        moreButton6.setFocusable(false);
        // The manifest button exists only when PEDIR_MANIFIESTO is set, and the same check guards
        // adding it and hiding it in activaBotones.
        if(Constant.PEDIR_MANIFIESTO){
            moreButton7=new JToggleButton("Firma de manifiesto",new ImageIcon(getClass().getResource("/com/dradero/images/alerta.png")));
            moreButton7.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange()==ItemEvent.SELECTED){
                        new Registro2().despliegaPanel(0);
                        moreButton7.setSelected(false);
                    }
                }
            });
            moreButton7.setFocusable(false);
        }

        AbstractButton button;
        for(ToolBotonAbstract boton:botones){
            button=boton.creaBoton();
            add(button);
        }
        // Fixed buttons are added after the ones from botones, in this order.
        add(moreButton3);
        add(moreButton6);
        add(moreButton2);
        add(moreButton1);
        add(moreButton);
        if(Constant.PEDIR_MANIFIESTO){
            add(moreButton7);
        }
        
        setFloatable(false);
        Origen origen=new Origen();
        // USER_ADMIN becomes true when no user of type 1 exists yet.
        ResultSet result=origen.executeQuery("SELECT COUNT(*) FROM usuario WHERE usuTipo=1");
        try {
            if(result.next()){
                Inicio.USER_ADMIN=result.getInt(1)==0;
            }
        } catch (SQLException ex) {
            Logger.getLogger(ToolBarra.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Needs moreButton2, moreButton3 and moreButton6 to be created first.
        activaBotones();
        
        
    }
    private void logout(JComponent component) {
        // A one-item popup shown just below the user button.
        JPopupMenu menu=new JPopupMenu();
        JMenuItem item=new JMenuItem("Cerrar sesión");
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                        moreButton.setText("");
                        // Clears the session and closes the same tabs as a new login does.
                        Inicio.LOGIN_USER=0;
                        Inicio.USER_ADMIN=false;
                        int tab=Inicio.tabbedPanels.getTabCount();
                        while(tab>0){
                            Inicio.cancel();
                            tab=Inicio.tabbedPanels.getTabCount();
                        }
                        tab=Inicio.tabbedMenus.getTabCount();
                        while(tab>2){
                            Inicio.cancel();
                            tab=Inicio.tabbedMenus.getTabCount();
                        }
                        moreButton1.setVisible(false);
            }
        });
        menu.add(item);
        menu.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Closing or cancelling the popup unselects the user button, so the next click
                // opens the popup again.
                moreButton.setSelected(false);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                moreButton.setSelected(false);
            }
        });
        menu.show(component, 0, component.getHeight());
    }

    /**
     * Static, and it needs a ToolBarra to have been built, since before that the buttons it sets
     * are null. The manifest button is always hidden here.
     */
    public static void activaBotones(){
        //muestra los avisos mientras no haya datos fiscales
        moreButton2.setVisible(!ConstantCFDI.DATOS_FISCALES);
        moreButton3.setVisible(!ConstantCFDI.DATOS_FISCALES);
        moreButton6.setVisible(!ConstantCFDI.DATOS_FISCALES);
        if(Constant.PEDIR_MANIFIESTO)
            moreButton7.setVisible(false);
    }

    
}
