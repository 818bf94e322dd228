/*
 * Lookup screen that lists rows of an XTabla in a TablaLectura and writes the first column of the
 * chosen row back into the calling field. It works in two modes. Without campoBusca the listing
 * starts from the caller's key and reads with filtro. With campoBusca, words typed into a copy of
 * a text field become LIKE conditions built by creaFiltroF2. The flow is: busca prepares the key
 * and shows the panel, ejecutaLlave loads the rows, and picking a row calls procesa, which closes
 * the lookup, refocuses the caller and can press Enter.
 */
package com.dradero.util;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Area;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.Redefines;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Buscador extends ArmaPanel {

    /**
     * The leading entries of campos are the key fields that busca fills and that calculaStart
     * compares.
     */
    public XTabla tabla;
    public AbstractCampo campoBusca;
    /**
     * Extra SQL condition added to every read. An empty string means no condition.
     */
    private String filtro = "";
    public XCampo campoReturn;
    public TablaLectura tablaDetalleLectura;
    /**
     * Stays null if the Robot cannot be created.
     */
    private Robot robot;
    private Redefines tmpRedefines;

    /**
     * Leaves the lookup without a table, so init(XTabla, ...) must be called before busca or
     * setOrderBy.
     */
    public Buscador() {
    }

    public Buscador(XTabla tabla, Object... datos) {
        init(null, tabla, datos);
    }

    public Buscador(Texto campoBuscador, XTabla tabla, Object... datos) {
        this(null, campoBuscador, tabla, datos);
    }

    public Buscador(Boton[] botones, Texto campoBuscador, XTabla tabla, Object... datos) {
        if (campoBuscador != null) {
            // An Area is replaced by an 80-wide Texto that keeps the same name, because that name
            // is the column used in the LIKE filter. Other fields are cloned, so the search box is
            // separate from the caller's field.
            if (campoBuscador instanceof Area) {
                campoBusca = new Texto(80);
                campoBusca.setName(campoBuscador.getName());
            } else {
                campoBusca = campoBuscador.clone();
            }
            agregaEnc(campoBusca);
            // Selecting all text on focus lets a new search replace the old one.
            campoBusca.getComponent().addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    if (e.getComponent() instanceof JTextField) {
                        ((JTextField) e.getComponent()).selectAll();
                    } else if (e.getComponent() instanceof JTextArea) {
                        ((JTextArea) e.getComponent()).selectAll();
                    }
                }
            });
        }

        init(botones, tabla, datos);

    }

    public final void init(XTabla tabla, Object... datos) {
        init(null, tabla, datos);
    }
    
    private void init(Boton[] botones, XTabla tabla, Object... datos){
                
        this.tabla = tabla;
        setName("Consultar");

        // When there is no search field, initializing the table resets it to row 0 and, if
        // numCamposEnLlave is -1, reloads it with filtro. Picking a row sends the value in column
        // 0 to procesa.
        tablaDetalleLectura = new TablaLectura(datos) {

            @Override
            public void inicializa() {
                super.inicializa();
                if (Buscador.this.campoBusca == null) {
                    setStartRow(0);
                    if (Buscador.this.getComponent().getNumCamposEnLlave() == -1) {
                        init(Buscador.this.filtro, tabla);
                    }
                }
            }

            @Override
            public void procesaFila(int selectedRow) {
                Buscador.this.procesa(tablaDetalleLectura.getValueAt(selectedRow, 0));
            }
        };

        // Escape is cleared and consumed so nothing else handles it. With a search field it clears
        // the query, resets the table, disables the header and hands focus back to the search
        // field. Without one it cancels the lookup.
        tablaDetalleLectura.getComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    e.setKeyCode(0);
                    e.consume();
                    if (campoBusca != null) {
                        tablaDetalleLectura.getComponent().setQry(null);
                        tablaDetalleLectura.inicializa();
                        tablaDetalleLectura.getComponent().getTableHeader().setEnabled(false);
                        campoBusca.setEnabled(true);
                        campoBusca.getComponent().requestFocus();
                    } else {
                        Inicio.cancel();
                    }
                }
            }
        });

        if (botones != null) {
            for (Boton boton : botones) {
                tablaDetalleLectura.agregaBoton(boton);
            }
        }
        
        // crearExcel is read at init time. In the constructors that call init, the field
        // initializer has only just set it to false, so setCrearExcel takes effect only when it is
        // called before init, as with the no-arg constructor.
        if(crearExcel) tablaDetalleLectura.setCrearExcel(true);

        agregar(tablaDetalleLectura);

        try {
            robot = new Robot();
        } catch (AWTException ex) {
            Logger.getLogger(Buscador.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Escape on the accept button cancels the lookup.
        aceptar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    Inicio.cancel();
                }
            }
        });

    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }

    public String getFiltro() {
        return filtro;
    }

    /**
     * Needs tablaDetalleLectura, so init must have run first.
     */
    public void setOrderBy(String orderBy) {
        tablaDetalleLectura.setOrderBy(orderBy);
    }

    /**
     * A numeric first key field gets the caller's value padded on the right with zeros up to its
     * total size, for example "12" with size 5 becomes "12000", and the padded value is written
     * back into the caller. Without a search field the caller's value is then copied into the key
     * fields. With one, the first key is cleared and one key field is used before the panel is
     * shown as window type 0.
     */
    public void busca(XCampo campoReturn) {
        if (tabla.campos[0] instanceof NumeroAbstract && campoReturn instanceof AbstractCampo) {
            String tmp = campoReturn.getDato();
            while (tmp.length() < tabla.campos[0].getTotSize()) {
                tmp += "0";
            }
            campoReturn.setDato(tmp);
        }

        if (campoBusca == null) {
            if (campoReturn instanceof Redefines) {
                tmpRedefines = (Redefines) campoReturn;
                // Each subfield of the Redefines goes to the key field at the same index, so the
                // table needs at least as many key fields as the Redefines has subfields.
                for (int i = 0; i < tmpRedefines.subCampo.length; i++) {
                    tabla.campos[i].setDato(tmpRedefines.subCampo[i].getDato());
                }
            } else {
                tabla.campos[0].setDato(campoReturn.getDato().trim());
            }
        } else {
            tabla.campos[0].inicializa();
        }

        this.campoReturn = campoReturn;
        if (campoBusca != null) {
            setNumCamposEnLlave(1);
        }
        despliegaPanel(0);
    }

    @Override
    public void inicializa() {
        // When the caller is a TablaCaptura, the key comes from column 0 of its selected row.
        if (campoReturn instanceof TablaCaptura) {
            TablaCaptura tmp = (TablaCaptura) campoReturn;
            tabla.campos[0].setDato(tmp.getValueAt(tmp.getSelectedRow(), 0));
        }
        if (campoBusca != null) {
            for (XCampo xxCampo : getComponent().xCampo) {
                xxCampo.inicializa();
            }
        }
    }

    /**
     * Without a search field this returns the result of reading the table with filtro. With one, a
     * blank search returns false, and the typed words become the filter unless filtroUltimo is
     * set. On a failed read the query is cleared and the search field is re-enabled, selected and
     * focused for another try.
     */
    @Override
    public boolean ejecutaLlave() {
        if (campoBusca == null) {
            return tablaDetalleLectura.init(filtro, tabla);
        } else {
            if (campoBusca.getDato().trim().equals("")) {
                return false;
            }
            String tmpFiltro = creaFiltroF2(filtro, campoBusca.getName());
            // A non-empty filtroUltimo replaces the built filter for this one read only and is
            // then cleared.
            if(!filtroUltimo.equals("")) {
                tmpFiltro = filtroUltimo;
                filtroUltimo = "";
            }
            
            if (!tablaDetalleLectura.init(tmpFiltro, tabla)) {
                tablaDetalleLectura.getComponent().setQry(null);
                campoBusca.setEnabled(true);
                ((JTextField)campoBusca.getComponent()).selectAll();
                campoBusca.getComponent().requestFocus();
                return false;
            } else {
                return true;
            }

        }
    }

    public void procesa(String dato) {
        // An AbstractCampo caller gets the value directly. Any other caller is treated as a
        // TablaCaptura, and the value goes to the campo2 entry of its selected column.
        if (campoReturn instanceof AbstractCampo) {
            ((AbstractCampo) campoReturn).setDato(dato);
        } else {
            TablaCaptura tmp = (TablaCaptura) campoReturn;
            tmp.getComponent().campo2[tmp.getSelectedColumn()].setDato(dato);
        }
        Inicio.cancel();
        // Focus goes to the last subfield of a Redefines, or to the caller itself otherwise.
        if (campoReturn instanceof Redefines) {
            Redefines redef = (Redefines) campoReturn;
            redef.subCampo[redef.subCampo.length - 1].getComponent().requestFocus();
        } else {
            (campoReturn).getComponent().requestFocus();
        }
        // Sends an Enter press and release through Robot after focus was requested on the caller.
        // This is a NullPointerException if the Robot could not be created.
        if(actualizarAlSalir){
            robot.keyPress(KeyEvent.VK_ENTER);
            robot.keyRelease(KeyEvent.VK_ENTER);
        }
    }
    
    private boolean actualizarAlSalir = true;
    

    @Override
    public void ejecutaPrograma() {
        int selectedRow = tablaDetalleLectura.getSelectedRow();
        // A row of -1 means nothing is selected, and then nothing is done.
        if (selectedRow >= 0) {
            procesa(tablaDetalleLectura.getValueAt(selectedRow,0));
        }
    }

    /**
     * Builds "key1 < value1 AND key2 < value2 ..." over the key fields, using 0 for an empty
     * numeric key and getDatoDelim for the rest. It then appends filtro, wrapped in parentheses
     * when there are key conditions, and counts the matching rows. For example, one key CLAVE and
     * filtro ACTIVO=1 give "CLAVE < <delimited value> AND (ACTIVO=1)".
     */
    private int calculaStart() {
        String qryWhere = "";
        for (int i = 0; i < tabla.camposEnLlave; i++) {

            if (!qryWhere.equals("")) {
                qryWhere += " AND ";
            }
            qryWhere += tabla.campos[i].getName() + " < ";
            if (tabla.campos[i] instanceof NumeroAbstract && tabla.campos[i].getDato().equals("")) {
                qryWhere += "0";
            } else {
                qryWhere += tabla.campos[i].getDatoDelim();
            }
        }
        if (!filtro.equals("")) {
            if (qryWhere.equals("")) {
                qryWhere = filtro;
            } else {
                qryWhere += " AND (" + filtro + ")";
            }
        }
        return tabla.getCount(qryWhere);
    }

    public void setActualizarAlSalir(boolean actualizarAlSalir) {
        this.actualizarAlSalir = actualizarAlSalir;
    }
    
    /**
     * One-shot filter that ejecutaLlave uses instead of the typed words.
     */
    public String filtroUltimo = "";
    
    /**
     * Commas become spaces, the text is split on spaces and '/', and each '/' is kept as its own
     * word. Every word becomes a LIKE '%word%' condition, joined with AND and placed after
     * "(filtro) AND " when filtro is not empty. For example, "juan, perez/x" on NOMBRE gives
     * conditions for juan, perez, / and x. This needs campoBusca to be non-null.
     */
    public String creaFiltroF2(String filtro, String campoBuscaNombre){
        String tmp = campoBusca.getDato().replace(",", " ");
        String tmp1 = "";
        ArrayList<String> arrayList = new ArrayList<>();
        for(int i = 0; i < tmp.length(); i++){
            if(tmp.charAt(i) != ' ' && tmp.charAt(i) != '/') tmp1 += tmp.charAt(i);
            else {
                if(!tmp1.equals("")) {
                    arrayList.add(tmp1);
                    tmp1 = "";
                }
                if(tmp.charAt(i) == '/')  arrayList.add("/");
            } 
        }
        if(!tmp1.equals("")) arrayList.add(tmp1);
        String tmpFiltro = filtro.equals("")?"":"(" + filtro + ") AND ";
        for(int i = 0; i < arrayList.size(); i++){
            if(i > 0) tmpFiltro += " AND ";
            // Las comillas simples se duplican para no romper la consulta
            tmpFiltro += campoBuscaNombre + " LIKE '%" + arrayList.get(i).replace("'", "''") + "%'";
        }
        return tmpFiltro;
    }
    
    private boolean crearExcel = false;

    public void setCrearExcel(boolean crearExcel) {
        this.crearExcel = crearExcel;
    }
        
}
