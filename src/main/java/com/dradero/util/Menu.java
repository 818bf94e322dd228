/*
 * Builds a menu panel from stored menu records and launches the program or submenu chosen from it.
 * The constructor looks up the MenuEnc header by menu code, then reads the active MenuDet rows
 * with LecturaSecuencial. In each option's parameters, %n placeholders are replaced by the menu's
 * own parameters, and the option's class and parameters are recorded at the same index as the
 * option added to MenuAbstract. ejecutaOpcion uses that index. ejecutaClase opens a submenu when
 * the code has a menu header; otherwise it loads the class by name and builds it from int
 * parameters.
 */
package com.dradero.util;

import com.dradero.fd.MenuDet;
import com.dradero.fd.MenuEnc;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class Menu extends MenuAbstract {
    
    /**
     * Parallel to the options shown: index i of clases and parametros belongs to the i-th option
     * added through addOpc.
     */
    ArrayList<String> clases = new ArrayList<>();
    ArrayList<String> parametros = new ArrayList<>();
    
    private String[] paramMenu;
    private String[] paramOpcion;
    private String paramUnidos;

    //<editor-fold defaultstate="collapsed" desc=" new ">
    public static ArrayList<String> nuevos;
    //</editor-fold>
    
    private boolean nuevo;

    public Menu(String strMenu) {
        this(strMenu, "");
    }

    /**
     * param is comma separated; its n-th item (from 0, untrimmed) replaces "%n" in an option's
     * parameters.
     */
    public Menu(String strMenu, String param) {
        menuEnc.menMenu.setDato(strMenu);
        paramMenu = param.split(",");

        // When no header matches, the menu gets no title or options and is not displayed.
        if (menuEnc.leeRandom()) {
            this.setName(menuEnc.menTitulo.getDato());
            Inicio.nomClassMenu.add(strMenu);
            // Only rows of this menu with men1Sta 0 are read, in key order since no order is
            // given; each row fills the MenuDet fields before subLectura runs.
            new LecturaSecuencial(menuDet, "men1Menu='" + strMenu + "' AND men1Sta=0", menuDet.men1Param, menuDet.men1Tex, menuDet.men1Class) {
                @Override
                public void subLectura() {
                    paramOpcion = menuDet.men1Param.getDato().split(",");

                    for (int i = 0; i < paramOpcion.length; i++) {
                        paramOpcion[i] = paramOpcion[i].trim();
                        // Example: menu param "7,9" and option params "%1,5" give paramOpcion
                        // ["9","5"], so paramUnidos becomes "9,5".
                        if (paramOpcion[i].startsWith("%")) {
                            int indParam = Integer.parseInt(paramOpcion[i].substring(1));
                            paramOpcion[i] = paramMenu[indParam];
                        }
                    }
                    paramUnidos = "";
                    for (int i = 0; i < paramOpcion.length; i++) {
                        if (!paramUnidos.equals("")) {
                            paramUnidos += ",";
                        }
                        paramUnidos += paramOpcion[i];
                    }

                    addOpc(menuDet.men1Tex.getDato(), menuDet.men1Class.getDato(), paramUnidos);
                }
            };
            despliegaPanel();
        }
    }
    
     private void addOpc(String display, String aClass, String param){
        // An option is flagged new when its class name appears in nuevos.
        nuevo=false;
        //<editor-fold defaultstate="collapsed" desc=" new ">
        if(nuevos!=null)
        for(String clase:nuevos){
            if (clase.equals(aClass)){
                nuevo=true;
                break;
            }
        }
        //</editor-fold>
        addOpc(display, nuevo);
        clases.add(aClass);
        parametros.add(param);
    }

    @Override
    public void ejecutaOpcion(int opc) {
        ejecutaClase(clases.get(opc), parametros.get(opc));
    }

    //<editor-fold defaultstate="collapsed" desc=" Ejecuta Class ">
    private static MenuEnc menuEnc = new MenuEnc();
    private static MenuDet menuDet = new MenuDet();

    /**
     * Every class other than Fref002 must first pass Fref832; on failure focus moves off the
     * panel, or the process exits when there is none. A code with a menu header opens a submenu;
     * otherwise the class is created.
     */
    public static void ejecutaClase(String clase, String param) { // pude ser un menu o programa 
        if (!clase.equals("Fref002")) {
            if (!new Fref832(clase).pasa()) {
                if (Inicio.panel != null) {
                    Inicio.panel.transferFocus();
                } else {
                    System.exit(0);
                }
                return;
            }
        }
        Inicio.setLabelProg(clase);
        
        menuEnc.menMenu.setDato(clase);
        if (menuEnc.leeRandom()) {
            new Menu(clase, param);
            return;
        } else {
            creaClase(clase, param);
        }
    }
    
    /**
     * Packages tried, in list order, for class names not starting with "com."; the first that
     * loads wins.
     */
    public static ArrayList<String> paquetesPath=new ArrayList<>();

    private static void creaClase(String clase, String param) {

        Class objIni=getClase(clase);
        
        if(objIni==null){
            Inicio.mensajeError("No existe la clase:\nUtilice el nombre completo\nEjemplo: com.programas.Fref000");
        }else {
            creaClase(objIni, param);
        }
        
    }
    
    /**
     * "Fref000" with paquetesPath ["com.a","com.b"] tries com.a.Fref000, then com.b.Fref000; the
     * result is null when neither loads.
     */
    public static Class getClase(String clase) {

        Class objIni=null;
        if (!clase.startsWith("com.")){
            for(String string:paquetesPath){
                objIni=buscaPaquete(string+"."+clase);
                if(objIni!=null){
                    break;
                }
            }
        }else {
            objIni=buscaPaquete(clase);
        }
        return objIni;
    }
    
    private static Class buscaPaquete(String pathClase){
        try {
            return Class.forName(pathClase);
        }catch (ClassNotFoundException ex){
            return null;
        }
    }

    /**
     * Each comma-separated value becomes an int argument, so "3,4" selects a constructor taking
     * (int, int) and calls it with 3 and 4.
     */
    private static void creaClase(Class<ArmaPanel> clase, String paramStr) {

        Object[] param;
        String[] valores=null;
        if (paramStr.equals("")) {
            param = new Object[0];
        } else {
            valores = paramStr.split(",");
            param = new Object[valores.length];
        }

        Class[] clases = new Class[param.length];

        for (int i = 0; i < param.length; i++) {
            clases[i] = int.class;
            param[i] = Integer.parseInt(valores[i]);
        }

        try {
            // With no parameters the no-argument constructor is used, and the result is displayed
            // only if it is an ArmaPanel; reflection failures are shown in a dialog and logged.
            if (param.length == 0) {
                Object instancia=clase.newInstance();
                if(instancia instanceof ArmaPanel){
                    despliega((ArmaPanel)instancia);
                }
            } else {
                ArmaPanel objIni = clase.getConstructor(clases).newInstance(param);
                despliega(objIni);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(Inicio.getContainer(),
                    ex, "Error!!!", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(Menu.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private static void despliega(ArmaPanel panel) {
        panel.despliegaPanel();
    }
    //</editor-fold>
}
