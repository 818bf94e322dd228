/*
 * Creates the database tables described by table classes. Each package in Menu.paquetesPath is
 * searched for classes in its fd subpackage, either in a class directory or in the jar holding
 * this class, and their simple names and packages are collected in the parallel lists tablas and
 * paq. init then instantiates each class as an XTabla, and crea builds a CREATE TABLE from its
 * fields, mapping each field type to an SQL type that depends on whether the driver is MySQL.
 * creaCampo and alterCampo change single columns of existing tables, and alterCampo copies data
 * through a temporary column when the type cannot be changed in place.
 */
package com.dradero.util;

import com.dradero.campos.Binario;
import com.dradero.campos.Casilla;
import com.dradero.campos.FecHora;
import com.dradero.campos.Fecha;
import com.dradero.campos.Hora;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.lordavex.Init;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallTablas {
    /**
     * Read by crea on every call. On MySQL, true gives ENGINE INNODB and false gives ENGINE
     * MYISAM; other drivers ignore it.
     */
    public static boolean ENGINE_INNODB = false;


    public InstallTablas() {
	this.origen = new Origen();
    }

    

    public InstallTablas(Origen origen) {
	this.origen = origen;
    }

    

    /**
     * The class name is package + ".fd." + simple name, so package com.x.ventas and table Cliente
     * give com.x.ventas.fd.Cliente. With four tables the message shows 0, 25, 50 and 75 percent,
     * then 100 after the loop. A class that fails to load or instantiate is logged and skipped.
     * The lists are not cleared, so a second call repeats the collected entries, which crea skips
     * once their tables exist.
     */
    public void init() {
	for (String paquete : Menu.paquetesPath) {
	    buscaTablas(paquete);
	}

	for (int i = 0; i < tablas.size(); i++) {
	    int porcen = (i * 100 / tablas.size());
	    Inicio.setMensajeSistema1("Cargando datos iniciales: " + porcen + "%");
	    try {
		XTabla tabla = (XTabla) Class.forName(paq.get(i) + ".fd." + tablas.get(i)).newInstance();
		// Tables are created only in multi-company mode or when the company number is 01 or empty.
		if (Init.getMultiEmpresa() || Constant.NUM_EMPRESA.equals("01") || Constant.NUM_EMPRESA.equals("")) {
		    crea(tabla);
		}
	    } catch (Exception ex) {
		Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	    }
	}
	Inicio.setMensajeSistema1("Cargando datos iniciales: 100%");
    }

    private void buscaTablas(String paquete) {
	// A package without an fd resource contributes no tables.
	URL recurso = getClass().getResource("/" + paquete.replace('.', '/') + "/fd");
	if (recurso == null) {
	    return;
	}
	String url = recurso.toString();

	// A file URL means the classes sit in a directory on disk; any other scheme is handled as the
	// jar from which this class itself was loaded.
	if (url.startsWith("file")) {
	    try {
		porClases(new File(recurso.toURI()).getPath(), paquete);
	    } catch (URISyntaxException ex) {
		Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	    }
	} else {
	    try {
		String PRODUCTO_JAR = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		porJar(PRODUCTO_JAR, paquete);
	    } catch (URISyntaxException ex) {
		Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	    }
	}
    }

    /**
     * The first camposEnLlave fields form the primary key. On MySQL the key is named after the
     * field when there is one, or lla_ plus the first three letters of the table name otherwise,
     * so table clientes keyed on num and suc gets "PRIMARY KEY lla_cli(num,suc)". Other drivers
     * get an unnamed key. With zero key fields no key clause is written. An existing table is left
     * as it is, even if its columns differ.
     */
    public void crea(XTabla tabla) {

	String strSelect = "";
	String llave = "";
	for (int i = 0; i < tabla.camposEnLlave; i++) {
	    if (!llave.equals("")) {
		llave += ",";
	    }
	    llave += tabla.campos[i].getName();
	}
	for (int i = 0; i < tabla.campos.length; i++) {
	    if (!strSelect.equals("")) {
		strSelect += ", ";
	    }
	    strSelect += generaCampoQry(tabla.campos[i], i < tabla.camposEnLlave);
	}

	String strLlave;
	if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
	    if (tabla.camposEnLlave == 1) {
		strLlave = tabla.campos[0].getName();
	    } else {
		// Needs a table name of at least three characters.
		strLlave = "lla_" + tabla.getName().substring(0, 3);
	    }
	} else {
	    strLlave = "";
	}
	String sentencia = " (" + strSelect;

	if (tabla.camposEnLlave > 0) {
	    sentencia += ", PRIMARY KEY " + strLlave + "(" + llave + ")";
	}
	sentencia += ")";
	if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
	    if (ENGINE_INNODB) {
		sentencia += " ENGINE INNODB";
	    } else {
		sentencia += " ENGINE MYISAM";
	    }
	}

	if (!existeTabla(tabla.getName())) {
	    System.out.println("CREATE TABLE " + tabla.getName() + sentencia);
	    origen.executeUpdate("CREATE TABLE " + tabla.getName() + sentencia);
	}

    }

    /**
     * Numeric widths exclude the commas found in the first getTotSize characters of the mask, so
     * the mask must be at least that long. Example: mask 9,999,999 with total size 9 has 2 commas,
     * giving width 7 and INT; width 10 with 2 decimals gives DECIMAL(9,2). A field of none of the
     * listed types returns an empty string.
     */
    private String getTipoDato(XCampo campo) {
	int comas = 0;
	String ret = "";
	if (campo instanceof NumeroAbstract) {
	    for (int j = 0; j < campo.getTotSize(); j++) {
		if (((NumeroAbstract) campo).mascara.toCharArray()[j] == ',') {
		    comas++;
		}
	    }
	}

	int sizeCampo = campo.getTotSize() - comas;

	if (campo instanceof Fecha) {
	    ret = "DATE";
	} else if (campo instanceof FecHora) {
	    if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
		ret = "DATETIME";
	    } else {
		ret = "TIMESTAMP";
	    }
	} else if (campo instanceof Hora) {
	    ret = "TIME";
	} else if (campo instanceof NumeroAbstract) {
	    if (((NumeroAbstract) campo).decimales == 0) {
		if (sizeCampo <= 2) {
		    if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
			ret = "TINYINT";
		    } else {
			ret = "SMALLINT";
		    }
		} else if (sizeCampo <= 4) {
		    ret = "SMALLINT";
		} else if (sizeCampo <= 6) {
		    if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
			ret = "MEDIUMINT";
		    } else {
			ret = "INT";
		    }
		} else if (sizeCampo <= 9) {
		    ret = "INT";
		} else {
		    ret = "BIGINT";
		}
	    } else {
		ret = "DECIMAL(" + (sizeCampo - 1) + "," + ((NumeroAbstract) campo).decimales + ")";
	    }
	    if (campo instanceof NumeroAbstract && origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
		// UNSIGNED is added only on MySQL and only for fields whose conSigno is false.
		ret += (((NumeroAbstract) campo).conSigno ? "" : " UNSIGNED");
	    }
	} else if (campo instanceof Texto) {
	    // Over 255 characters MySQL gets TEXT, which generaCampoQry then leaves without not null
	    // or a default.
	    if (origen.getDriver().equals(Origen.DRIVER_MYSQL) && campo.getTotSize() > 255) {
		ret = "TEXT";
	    } else {
		ret = "VARCHAR(" + campo.getTotSize() + ")";
	    }
	} else if (campo instanceof Binario) {
	    if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
		ret = "MEDIUMBLOB";
	    } else {
		ret = "BLOB";
	    }
	} else if (campo instanceof Casilla) {
	    if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
		ret = "TINYINT UNSIGNED";
	    } else {
		ret = "SMALLINT";
	    }
	}

	return ret;
    }

    /**
     * Directory entries containing $ are skipped, and each name is cut at its first dot, so
     * Cliente.class becomes Cliente.
     */
    private void porClases(String url, String paquete) {
	File tmp = new File(url);
	for (int i = 0; i < tmp.list().length; i++) {
	    if (tmp.list()[i].split("[$]").length == 1) {
		String t = tmp.list()[i].split("[.]")[0];
		tablas.add(t);
		paq.add(paquete);
	    }
	}

    }

    /**
     * Package length plus 4 skips the prefix "path/fd/", since replacing dots by slashes keeps the
     * length. For com.x, entry com/x/fd/Cliente.class is cut at 9 to Cliente.class, then to
     * Cliente. The fd directory entry itself yields an empty name and is dropped.
     */
    private void porJar(String url, String paquetes) {
	JarFile jarFile = null;
	try {
	    jarFile = new JarFile(url);
	} catch (IOException ex) {
	    Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	}
	Enumeration<JarEntry> enumeration = jarFile.entries();
	while (enumeration.hasMoreElements()) {
	    JarEntry jarEntry = enumeration.nextElement();
	    if (jarEntry.getName().startsWith(paquetes.replace(".", "/") + "/fd")) {
		if (jarEntry.getName().split("[$]").length == 1) {
		    String tabla = jarEntry.getName().substring(paquetes.length() + 4).split("[.]")[0];
		    if (tabla.length() > 0) {
			tablas.add(tabla);
			paq.add(paquetes);
		    }
		}
	    }
	}
	try {
	    jarFile.close();
	} catch (IOException ex) {
	    Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    /**
     * Names are lower-cased for MySQL and upper-cased for other drivers before lookup. The name is
     * passed to getTables as a pattern, so _ and % act as wildcards. Any matching row gives true;
     * an SQLException is logged and gives false, which makes crea attempt the CREATE.
     */
    public boolean existeTabla(String tabla) {
	if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
	    tabla = tabla.toLowerCase();
	} else {
	    tabla = tabla.toUpperCase();
	}

	boolean ret = false;
	ResultSet resultSet;
	try {
	    resultSet = origen.getConn().getMetaData().getTables(null, null, tabla, null);
	    try {
		while (resultSet.next()) {
		    ret = true;
		}
		resultSet.close();
	    } catch (SQLException ex) {
		Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	    }
	} catch (SQLException ex) {
	    Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	}
	return ret;
    }

    /**
     * Builds one column definition. For example, a non-key numeric field importe of width 10 with
     * 2 decimals on MySQL becomes "importe DECIMAL(9,2) not null default 0", plus UNSIGNED if
     * unsigned. Key columns get no default, binary columns get neither not null nor a default, and
     * other unlisted types get default ''.
     */
    private String generaCampoQry(XCampo campo, boolean isLlave) {
	String strSelect;
	strSelect = campo.getName() + " " + getTipoDato(campo);
	if (campo instanceof Texto) {
	    if (!origen.getDriver().equals(Origen.DRIVER_MYSQL) || campo.getTotSize() <= 255) {
		strSelect += " not null";
	    }
	} else if (!(campo instanceof Binario)) {
	    strSelect += " not null";
	}

	if (!isLlave) {
	    if (campo instanceof NumeroAbstract || campo instanceof Casilla) {
		strSelect += " default 0";
	    } else if (campo instanceof Fecha) {
		strSelect += " default '1900-01-01'";
	    } else if (campo instanceof FecHora) {
		strSelect += " default '1900-01-01 00:00:00'";
	    } else if (campo instanceof Hora) {
		strSelect += " default '00:00'";
	    } else if (campo instanceof Texto) {
		if (!origen.getDriver().equals(Origen.DRIVER_MYSQL) || campo.getTotSize() <= 255) {
		    strSelect += " default ''";
		}
	    } else if (!(campo instanceof Binario)) {
		strSelect += " default ''";
	    }
	}
	return strSelect;
    }

    /**
     * Always uses the non-key form, so the added column gets a default that fills existing rows.
     */
    public void creaCampo(XCampo campo) {
	String tableName = campo.getTablaParent().getName();
	origen.executeUpdate("ALTER TABLE " + tableName + " ADD COLUMN " + generaCampoQry(campo, false));
    }

    /**
     * Unlike creaCampo, the table name here comes from the lower-cased simple class name of the
     * parent table. On MySQL, CHANGE COLUMN redefines type, nullability and default under the same
     * name. For text fields on other drivers only the data type changes, and every other case goes
     * through a temporary column.
     */
    public void alterCampo(final XCampo campo) {
	String tablaName = campo.getTablaParent().getClass().getSimpleName().toLowerCase();

	if (origen.getDriver().equals(Origen.DRIVER_MYSQL) || campo instanceof Texto) {
	    String qry = "ALTER TABLE " + tablaName;
	    if (origen.getDriver().equals(Origen.DRIVER_MYSQL)) {
		qry += " CHANGE COLUMN " + campo.getName() + " " + generaCampoQry(campo, false);
	    } else {
		qry += " ALTER " + campo.getName() + " SET DATA TYPE " + getTipoDato(campo);
	    }
	    origen.executeUpdate(qry);
	} else {
	    // Se crea una columna temporal con el nuevo tipo, se copian los datos y se reemplaza la original
	    final String oldName = campo.getName();
	    final String newName = oldName + "_tmp";
	    // The rename makes creaCampo add the column as name_tmp; the original name is restored at
	    // the end on both success and failure.
	    campo.setName(newName);
	    creaCampo(campo);

	    // Compares the existing column with the one just added, so the copy method depends on
	    // whether the change crosses between numeric and non-numeric.
	    boolean isOrigenNum = isTipoNum(tablaName, oldName);
	    boolean isDestinoNum = isTipoNum(tablaName, newName);
	    // A one-element array lets the anonymous class below record a failure.
	    final boolean[] errorCopia = {false};

	    if (isOrigenNum == isDestinoNum) {
		// When both columns are in the same category, one UPDATE copies every row and lets the
		// database convert; a negative result from executeUpdate counts as failure.
		errorCopia[0] = origen.executeUpdate("UPDATE " + tablaName + " SET " + newName + " = " + oldName) < 0;
	    } else {
		// When the categories differ, each row's old value is read as text and set into campo, so
		// getDatoDelim renders it for the new type. The row is matched on its key fields, with
		// numeric keys unquoted and the rest quoted.
		new LecturaSecuencialSQL("SELECT * FROM " + tablaName) {
		    @Override
		    public void subLectura(ResultSet resul) throws SQLException {
			String num = resul.getString(oldName);
			campo.setDato(num);
			// A NumberFormatException leaves that row's new column at its default without marking
			// the copy as failed.
			try {
			    String filtro = "";
			    XTabla tabla = campo.getTablaParent();
			    int camposEnLlave = tabla.camposEnLlave;
			    for (int i = 0; i < camposEnLlave; i++) {
				if (!filtro.equals("")) {
				    filtro += " AND ";
				}
				String campoName = tabla.campos[i].getName();
				if (tabla.campos[i] instanceof NumeroAbstract) {
				    filtro += tabla.campos[i].getName() + "=" + resul.getString(campoName);
				} else {
				    filtro += tabla.campos[i].getName() + "='" + resul.getString(campoName) + "'";
				}
			    }
			    if (InstallTablas.this.origen.executeUpdate("UPDATE " + tablaName + " SET " + newName + "=" + campo.getDatoDelim() + " WHERE " + filtro) < 0) {
				errorCopia[0] = true;
			    }
			} catch (NumberFormatException ex) {
			}
		    }

		    @Override
		    public void onErrorSql(SQLException ex) {
			errorCopia[0] = true;
			Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
		    }

		    @Override
		    public void alTerminar() {
		    }
		};

	    }

	    // On failure the temporary column is dropped and the original kept; otherwise the original
	    // is dropped and the temporary column renamed to the old name.
	    if (errorCopia[0]) {
		origen.executeUpdate("ALTER TABLE " + tablaName + " DROP COLUMN " + newName);
	    } else {
		origen.executeUpdate("ALTER TABLE " + tablaName + " DROP COLUMN " + oldName);
		origen.executeUpdate("RENAME COLUMN " + tablaName + "." + newName + " TO " + oldName);
	    }
	    campo.setName(oldName);
	}
    }

    /**
     * On Derby, table and column names are upper-cased; the schema is always APP. Returns true if
     * the column reports INTEGER, SMALLINT, BIGINT, DECIMAL or NUMERIC; a missing column or an
     * SQLException gives false.
     */
    private boolean isTipoNum(String tabla, String columna) {
	if (origen.getDriver().equals(Origen.DRIVER_DERBY)) {
	    tabla = tabla.toUpperCase();
	    columna = columna.toUpperCase();
	}
	try {
	    ResultSet rs = origen.getConn().getMetaData().getColumns(null, "APP", tabla, columna);
	    try {
		while (rs.next()) {
		    int dataType = rs.getInt("DATA_TYPE");
		    if (dataType == java.sql.Types.INTEGER || dataType == java.sql.Types.SMALLINT || dataType == java.sql.Types.BIGINT || dataType == java.sql.Types.DECIMAL || dataType == java.sql.Types.NUMERIC) {
			return true;
		    }
		}
		return false;
	    } finally {
		rs.close();
	    }
	} catch (SQLException ex) {
	    Logger.getLogger(InstallTablas.class.getName()).log(Level.SEVERE, null, ex);
	}
	return false;
    }

    /**
     * Parallel lists: entry i of tablas is a simple class name, and entry i of paq is the package
     * it was found in.
     */
    private ArrayList<String> tablas = new ArrayList<String>();
    private ArrayList<String> paq = new ArrayList<String>();
    private Origen origen;
}
