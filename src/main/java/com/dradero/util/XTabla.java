/*
 * Maps the public XCampo fields of a subclass onto the columns of a database table named after the
 * lowercased simple class name, and builds SQL for deleting, updating, inserting, reading one row,
 * and taking a MAX or COUNT. init must run first, because it fills campos by reflection and sets
 * the table name. The first camposEnLlave entries of campos are the key, and their getDato values
 * are bound as strings in every key WHERE clause. regraba sends only the columns whose current
 * data differs from what was last read, then stores the written data as read. The statement text,
 * the field list and the one-shot filter are kept in instance fields, so one instance should not
 * run two statements at the same time.
 */
package com.dradero.util;

import com.dradero.campos.Binario;
import com.dradero.campos.Casilla;
import com.dradero.campos.FecHora;
import com.dradero.campos.Fecha;
import com.dradero.campos.Numero;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.Redefines;
import com.dradero.campos.XCampo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XTabla {

    /**
     * Scratch array used only by addCampo while it grows campos.
     */
    private XCampo[] tmpCampo;
    /**
     * Fields taking part in the statement now being built; it is filled before the SQL text is
     * made and read again when parameters are bound, so both steps see the same order.
     */
    ArrayList<XCampo> tmpCampoA;
    private BigDecimal bigDecimal;
    private PreparedStatement ps;
    /**
     * Row count returned by the last executeUpdate.
     */
    private int num;
    private int k;
    /**
     * Connection holder, created on first use by getOrigen and reused after that.
     */
    private Origen origen;
    /**
     * One-shot WHERE text for the next leeRandom or leePS; while it is null, reads go by key.
     */
    private String filtroTmp;
    private boolean pasa;
    private String qry;
    /**
     * How many leading entries of campos form the key.
     */
    public int camposEnLlave;

    /**
     * Collects every public field of the subclass except campos itself, in the order getFields
     * returns them, and names each field after its Java field. A Redefines field gets its name and
     * parent but is not added to campos, so statements never use it as a column. Because fields
     * are appended, the key fields must be the first ones collected.
     */
    public void init(int camposEnLlave) {
        this.camposEnLlave = camposEnLlave;
        try {
            Field[] fields = this.getClass().getFields();
            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].getName().equals("campos")) {
                    try {
                        // The cast chain picks the shape of the field: a single XCampo, then
                        // XCampo[], then XCampo[][]. A public field of any other type fails all
                        // three casts and is ignored.
                        XCampo campo = (XCampo) fields[i].get(this);
                        if (campo != null) {
                            if (campo instanceof Redefines) {
                                campo.setTablaParent(this);
                            } else {
                                addCampo(campo);
                            }
                            campo.setName(fields[i].getName());
                        }
                    } catch (ClassCastException e1) {
                        // no es un campo simple; se intenta como arreglo
                        try {
                            XCampo[] arr = (XCampo[]) fields[i].get(this);
                            for (int j = 0; j < arr.length; j++) {
                                // Array elements become separate columns named field_index, for
                                // example importe_0 and importe_1.
                                arr[j].setName(fields[i].getName() + "_" + j);
                                addCampo(arr[j]);
                            }
                        } catch (ClassCastException e2) {
                            // no es arreglo; se intenta como matriz
                            try {
                                XCampo[][] matriz = (XCampo[][]) fields[i].get(this);
                                for (int j = 0; j < matriz.length; j++) {
                                    for (int k = 0; k < matriz[0].length; k++) {
                                        matriz[j][k].setName(fields[i].getName() + "_" + j + "_" + k);
                                        addCampo(matriz[j][k]);
                                    }
                                }
                            } catch (ClassCastException e) {

                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Inicio.mensajeError(e);
        }
        // Gives every collected field, including array elements, a link back to this table.
        for (XCampo campo : campos) {
            campo.setTablaParent(this);
        }
        name = this.getClass().getSimpleName().toLowerCase();
    }

    public String getName() {
        return name;
    }

    private void addCampo(XCampo campo) {
        // Grows campos by one slot on each call, keeping earlier fields at the same index.
        tmpCampo = new XCampo[campos.length + 1];
        System.arraycopy(campos, 0, tmpCampo, 0, campos.length);
        tmpCampo[tmpCampo.length - 1] = campo;
        campos = tmpCampo;
    }

    /**
     * Joins the names of the first numCampos fields as column=? terms, for example "id=? AND
     * linea=?" for two keys; zero fields give an empty string.
     */
    private String getFiltro(int numCampos) {
        String filtro = "";
        for (int i = 0; i < numCampos; i++) {
            if (!filtro.equals("")) {
                filtro += " AND ";
            }
            filtro += campos[i].getName() + "=?";
        }
        return filtro;
    }

    /**
     * Binds the first numCampos field values as strings, starting at parameter inicio, so the key
     * values can follow parameters already used by a SET list.
     */
    private void setFiltro(PreparedStatement ps, int inicio, int numCampos) throws SQLException {
        for (int i = 0; i < numCampos; i++) {
            ps.setString(inicio + i, campos[i].getDato());
        }
    }

    private Origen getOrigen() {
        if (origen == null) {
            origen = new Origen();
        }
        return origen;
    }

    public boolean borra() {
        return borra(getOrigen());
    }

    /**
     * Deletes the row matching the current key values and reports true only when exactly one row
     * went away; an SQLException is logged and gives false.
     */
    public boolean borra(Origen origen) {
        try {
            PreparedStatement psBorra = origen.getConn().prepareStatement("DELETE FROM " + getName() + " WHERE " + getFiltro(camposEnLlave));
            setFiltro(psBorra, 1, camposEnLlave);
            int n = psBorra.executeUpdate();
            psBorra.close();
            return n == 1;
        } catch (SQLException e) {
            Logger.getLogger(XTabla.class.getName()).log(Level.SEVERE, null, e);
            return false;
        }
    }

    public boolean regraba() {
        return regraba(getOrigen());
    }

    /**
     * Updates only non-key fields whose current value differs from the value last read. Text
     * values are compared after trimming; Binario compares the byte arrays. Returns false when
     * nothing changed, without touching the database.
     */
    public boolean regraba(Origen origen) {
        tmpCampoA = new ArrayList<XCampo>();
        for (int i = camposEnLlave; i < campos.length; i++) {
            if (campos[i] instanceof Binario) {
                //si el objeto es Binario se deben comparar los arrayBytes
                Binario binario = (Binario) campos[i];
                if (!Arrays.equals(binario.getBytes(), binario.getBytesLeidos())) {
                    tmpCampoA.add(campos[i]);
                }
            } else if (!campos[i].getDato().trim().equals(campos[i].getDatoLeido().trim())) {
                tmpCampoA.add(campos[i]);
            }
        }

        qry = "";
        for (XCampo xCampo : tmpCampoA) {
            if (!qry.equals("")) {
                qry += ", ";
            }

            if (xCampo instanceof Numero) {
                // A balance field is written as column = column + (?) with the change since the
                // read, so amounts added by others in the meantime are kept.
                if (((Numero) xCampo).tipoSaldo) {
                    // los campos de saldo se actualizan sumando la diferencia contra lo leído
                    qry += xCampo.getName() + " = " + xCampo.getName() + " + (?)";
                } else {
                    qry += xCampo.getName() + "=?";
                }
            } else {
                qry += xCampo.getName() + "=?";
            }

        }
        if (!tmpCampoA.isEmpty()) {
            // Key terms come after the SET terms, which is why setFiltro is later called with the
            // next free index.
            qry = "UPDATE " + getName() + " SET " + qry + " where " + getFiltro(camposEnLlave);
            try {
                ps = origen.getConn().prepareStatement(qry);
                // This local k shadows the field k. With three changed fields it is 4 after the
                // loop, so the key values are bound from parameter 4.
                int k = 1;
                for (XCampo xCampo : tmpCampoA) {
                    if (xCampo instanceof Binario) {
                        ps.setBytes(k++, ((Binario) xCampo).getBytes());
                    } else if (xCampo instanceof NumeroAbstract) {
                        if (xCampo instanceof Numero) {
                            if (((Numero) xCampo).tipoSaldo) {

                                try {
                                    // The read value has thousands commas and percent signs
                                    // removed before parsing, so "1,250.00" becomes 1250.00. A
                                    // read value that will not parse, such as the "" left after an
                                    // unsuccessful read, counts as 0, so the whole current amount
                                    // is added.
                                    bigDecimal = new BigDecimal(xCampo.getDatoLeido().trim().replace(",", "").replace("%", ""));
                                } catch (NumberFormatException e) {
                                    bigDecimal = new BigDecimal(0);
                                }
                                // Binds current minus read: read 100 and now 130 binds 30, and the
                                // column grows by 30.
                                ps.setBigDecimal(k++, ((Numero) xCampo).subtract(bigDecimal));
                            } else {
                                NumeroAbstract na = (NumeroAbstract) xCampo;
                                ps.setBigDecimal(k++, na.getBigDecimal());
                            }
                        } else {
                            NumeroAbstract na = (NumeroAbstract) xCampo;
                            ps.setBigDecimal(k++, na.getBigDecimal());
                        }
                    } else if (xCampo instanceof Fecha && xCampo.getDato().equals("")) {
                        // An empty date is written as 1900-01-01 in place of an empty string.
                        ps.setString(k++, "1900-01-01");
                    } else if (xCampo instanceof FecHora && xCampo.getDato().equals("")) {
                        ps.setString(k++, "1900-01-01 00:00:00");
                    } else {
                        ps.setString(k++, xCampo.getDato());
                    }
                }
                setFiltro(ps, k, camposEnLlave);
                num = ps.executeUpdate();
                ps.close();
                //Ya tambien se hizo el update del registro en la base de datos
                //entonces capturese el dato que se acaba de escribir para que
                //si se vuelve a regrabar no se intente actualizar este campo.
                for (XCampo xCampo : tmpCampoA) {
                    if (xCampo instanceof Binario) {
                        Binario binario = (Binario) xCampo;
                        // The bytes are cloned so later edits to the current array do not also
                        // change the stored read copy.
                        binario.setDatoLeido(binario.getBytes().clone());
                    } else {
                        xCampo.setDatoLeido(xCampo.getDato());
                    }

                }
                return num == 1;
            } catch (SQLException e) {
                // Any SQL failure here closes the connection holder, shows the error and ends the
                // whole process.
                origen.close();
                Logger.getLogger(Origen.class.getName()).log(Level.SEVERE, null, e);
                Inicio.mensajeError(e);
                System.exit(0);
            }
        }
        return false;
    }

    public boolean insert() {
        return insert(getOrigen());
    }

    /**
     * Key fields always go into the insert. Each other field is handed the list through
     * validaInsert, and only the fields in the list afterwards become columns. The placeholders
     * match the list size, for example three fields give VALUES (?,?,?).
     */
    public boolean insert(Origen origen) {

        tmpCampoA = new ArrayList<XCampo>();
        for (int i = 0; i < campos.length; i++) {
            if (i < camposEnLlave) {
                tmpCampoA.add(campos[i]);
            } else {
                campos[i].validaInsert(tmpCampoA);
            }
        }
        boolean ret = false;

        qry = "";
        for (XCampo campo : tmpCampoA) {
            if (!qry.equals("")) {
                qry += ",";
            }
            qry += campo.getName();
        }
        qry = "INSERT INTO " + getName() + " (" + qry + ") VALUES (?";
        for (int i = 1; i < tmpCampoA.size(); i++) {
            qry += ",?";
        }
        qry += ")";

        try {
            ps = origen.getConn().prepareStatement(qry);
            k = 1;
            for (XCampo campo : tmpCampoA) {
                if (campo instanceof Binario) {
                    ps.setBytes(k++, ((Binario) (campo)).getBytes());
                } else if (campo instanceof NumeroAbstract) {
                    ps.setBigDecimal(k++, ((NumeroAbstract) campo).getBigDecimal());
                } else if (campo instanceof Fecha) {
                    if (campo.getDato().equals("")) {
                        ps.setString(k++, "1900-01-01");
                    } else {
                        ps.setString(k++, campo.getDato());
                    }
                } else if (campo instanceof FecHora) {
                    if (campo.getDato().equals("")) {
                        ps.setString(k++, "1900-01-01 00:00:00");
                    } else {
                        ps.setString(k++, campo.getDato());
                    }
                } else {
                    ps.setString(k++, campo.getDato());
                }
            }
            try {
                num = ps.executeUpdate();
                ret = num == 1;
            } catch (SQLException e) {
                // A duplicate-key error code from Origen is not logged and the method returns
                // false. Other execution errors are logged, and end the process when Inicio has no
                // container.
                if (e.getErrorCode() == Origen.insertDuplicateError) {
                    // un registro duplicado se ignora
                } else {
                    Logger.getLogger(XTabla.class.getName()).log(Level.SEVERE, null, e);
                    if (Inicio.getContainer() == null) {
                        System.out.println("Error:" + e.getErrorCode());
                        System.exit(0);
                    }
                }

            }
            ps.close();
        } catch (SQLException e) {
            // Failures while preparing, binding or closing are only printed, and the result stays
            // false.
            System.out.println("Error:" + e.getErrorCode());
        }

        return ret;
    }

    public boolean leeRandom() {
        return leeRandom(getOrigen());
    }

    public boolean leeRandom(Origen origen) {
        return leeRandom(origen, campos);
    }

    /**
     * Sets a one-shot filter for the next read. With no fields given, every field of the table is
     * read.
     */
    public boolean leeRandom(String filtro, XCampo... campos) {
        filtroTmp = filtro;
        if (campos.length == 0) {
            return leeRandom(this.campos);
        } else {
            return leeRandom(campos);
        }
    }

    public boolean leeRandom(Origen origen, String filtro, XCampo... campos) {
        // An empty filter leaves filtroTmp unchanged, so the read goes by key unless a filter was
        // already pending.
        if (!filtro.equals("")) {
            filtroTmp = filtro;
        }
        return leeRandom(origen, campos);
    }

    /**
     * Copies the fields listed by defineTabla into an array and reads them by key.
     */
    public boolean leeRandom(DefineTabla defineTabla) {
        ArrayList list = defineTabla.arrayList;
        XCampo[] campos2 = new XCampo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            campos2[i] = (XCampo) list.get(i);
        }
        return leeRandom(campos2);
    }

    public boolean leeRandom(XCampo... campos) {
        return leeRandom(getOrigen(), campos);
    }

    /**
     * Reads one row into the given fields. In a key read the key fields are left out of the select
     * list because they already hold the values being searched for; with a filter every requested
     * field is selected. With no fields left the query becomes SELECT *, nothing is copied, and
     * the result only tells whether a row exists.
     */
    public boolean leeRandom(Origen origen, XCampo[] campos) {
        tmpCampoA = new ArrayList<XCampo>();
        for (XCampo xCampo : campos) {
            pasa = true;
            if (filtroTmp == null) {
                for (int i = 0; i < camposEnLlave; i++) {
                    if (xCampo == this.campos[i]) {
                        pasa = false;
                        break;
                    }
                }
            }
            if (pasa) {
                tmpCampoA.add(xCampo);
            }
        }
        String strCampos = "";
        for (XCampo xCampo : tmpCampoA) {
            if (!strCampos.equals("")) {
                strCampos += ",";
            }
            strCampos += xCampo.getName();
        }
        if (strCampos.equals("")) {
            strCampos = "*";
        }
        qry = "SELECT " + strCampos + " FROM " + getName() + " where ";
        boolean porLlave = filtroTmp == null;
        if (porLlave) {
            qry += getFiltro(camposEnLlave);
        } else {
            qry += filtroTmp;
            // The filter is cleared before running, so the next read goes by key again even if
            // this one fails.
            filtroTmp = null;
        }

        try {
            ResultSet resul;
            if (porLlave) {
                PreparedStatement psQry = origen.getConn().prepareStatement(qry);
                setFiltro(psQry, 1, camposEnLlave);
                resul = psQry.executeQuery();
            } else {
                // Filter text is sent as-is through Origen, with no bound parameters.
                resul = origen.executeQuery(qry);
            }
            if (resul.next()) {
                for (int i = 0; i < tmpCampoA.size(); i++) {
                    origen.leeCampo(tmpCampoA.get(i), resul);
                }
                resul.getStatement().close();
                resul.close();
                return true;
            } else {
                // When no row matches, only the read values are reset, to null bytes, "0" for
                // Casilla and numbers, and "" otherwise. The current data is left as it is, so a
                // following regraba sees every field whose data differs from these resets as
                // changed.
                for (int i = 0; i < tmpCampoA.size(); i++) {
                    if (tmpCampoA.get(i) instanceof Binario) {
                        ((Binario) tmpCampoA.get(i)).setDatoLeido((byte[]) null);
                    } else if (tmpCampoA.get(i) instanceof Casilla) {
                        ((Casilla) tmpCampoA.get(i)).setDatoLeido("0");
                    } else if (tmpCampoA.get(i) instanceof NumeroAbstract) {
                        ((NumeroAbstract) tmpCampoA.get(i)).setDatoLeido("0");
                    } else {
                        tmpCampoA.get(i).setDatoLeido("");
                    }
                }
                resul.getStatement().close();
                resul.close();
                return false;
            }
        } catch (SQLException e) {
            // Callers take a key that can't be read (text typed in a number key) as not found, so
            // the failure is only logged.
            Logger.getLogger(XTabla.class.getName()).log(Level.SEVERE, null, e);
            return false;
        }
    }

    /**
     * Resets every field through XCampo.inicializa.
     */
    public void inicializa() {
        for (XCampo xCampo : campos) {
            xCampo.inicializa();
        }
    }

    /**
     * Starts empty and is grown one field at a time by addCampo during init.
     */
    public XCampo[] campos = new XCampo[0];
    private String name;
    /**
     * Prepared key read built on the first leePS call and reused by later calls.
     */
    private PreparedStatement psLee;
    /**
     * Field list fixed on the first leePS call and used for every later read.
     */
    private ArrayList<XCampo> tmpCampoX;

    /**
     * Returns the largest value of a column, or -1 when there are no rows, the maximum is NULL, or
     * SQL fails. When the column is the last key field of a key with more than one field, the
     * earlier key fields limit the search. For example, with key (factura, linea), getMax("linea",
     * "") runs SELECT MAX(linea) FROM table WHERE factura=? with the current factura bound.
     */
    public int getMax(String xCampoName, String filtro) {
        String llave1 = "";
        int llaves = 0;
        if (camposEnLlave > 1 && campos[camposEnLlave - 1].getName().equals(xCampoName)) {
            llaves = camposEnLlave - 1;
            llave1 = getFiltro(llaves);
            if (!filtro.equals("")) {
                llave1 += " AND ";
            }
        }
        llave1 += filtro;
        if (!llave1.equals("")) {
            llave1 = " WHERE " + llave1;
        }
        String qryMax = "SELECT MAX(" + xCampoName + ") FROM " + getName() + llave1;
        try {
            ResultSet rs;
            if (llaves > 0) {
                PreparedStatement psMax = getOrigen().getConn().prepareStatement(qryMax);
                setFiltro(psMax, 1, llaves);
                rs = psMax.executeQuery();
            } else {
                rs = getOrigen().executeQuery(qryMax);
            }
            // The statement is closed by try-with-resources on every path that gets this far.
            try (Statement statement = rs.getStatement()) {
                if (rs.next()) {
                    String valor = rs.getString(1);
                    if (valor == null) {
                        return -1;
                    } else {
                        return rs.getInt(1);
                    }
                } else {
                    return -1;
                }
            }
        } catch (SQLException e) {
            return -1;
        }
    }

    /**
     * Counts the rows that match the raw filter text; an empty filter counts the whole table, and
     * an SQLException gives 0.
     */
    public int getCount(String filtro) {
        String qry = "SELECT COUNT(*) FROM " + getName();
        if (!filtro.equals("")) {
            qry += " WHERE " + filtro;
        }
        ResultSet rs = getOrigen().executeQuery(qry);
        try {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException ex) {
            Logger.getLogger(XTabla.class.getName()).log(Level.SEVERE, null, ex);
            return 0;
        }
    }

    /**
     * Key read that prepares its statement once. The fields passed count only on the first call,
     * because later calls reuse psLee and tmpCampoX and only bind the current key values again.
     */
    public boolean leePS(XCampo... campos) {

        if (psLee == null) {
            tmpCampoX = new ArrayList<XCampo>();
            for (XCampo xCampo : campos) {
                pasa = true;
                if (filtroTmp == null) {
                    for (int i = 0; i < camposEnLlave; i++) {
                        if (xCampo == this.campos[i]) {
                            pasa = false;
                            break;
                        }
                    }
                }
                if (pasa) {
                    tmpCampoX.add(xCampo);
                }
            }
            String strCampos = "";
            for (XCampo xCampo : tmpCampoX) {
                if (!strCampos.equals("")) {
                    strCampos += ",";
                }
                strCampos += xCampo.getName();
            }
            if (strCampos.equals("")) {
                strCampos = "*";
            }

            qry = "SELECT " + strCampos + " FROM " + getName() + " where ";
            if (filtroTmp == null) {
                String filtro = "";
                for (int i = 0; i < camposEnLlave; i++) {
                    if (!filtro.equals("")) {
                        filtro += " AND ";
                    }
                    filtro += this.campos[i].getName() + "=?";
                }
                qry += filtro;

                try {
                    // getOrigen also sets the origen field, which the read below uses.
                    psLee = getOrigen().getConn().prepareStatement(qry);
                } catch (SQLException ex) {
                    Logger.getLogger(XTabla.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        try {
            for (int i = 0; i < camposEnLlave; i++) {
                psLee.setString(i + 1, this.campos[i].getDato());
            }
            ResultSet rs = psLee.executeQuery();

            if (rs.next()) {
                for (XCampo xCampo : tmpCampoX) {
                    origen.leeCampo(xCampo, rs);
                }
                return true;
            }
        } catch (SQLException ex) {
            Logger.getLogger(XTabla.class.getName()).log(Level.SEVERE, null, ex);
        }
        // If no row matches or SQL fails, every cached field is reset with inicializa. leeRandom
        // instead resets only the read values.
        for (XCampo xCampo : tmpCampoX) {
            xCampo.inicializa();
        }

        return false;
    }
}
