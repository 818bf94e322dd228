package com.dradero.util;

import com.dradero.campos.Binario;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Fecha;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.XCampo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Origen de datos relacionado con una conexión.
 * 
 */
public final class Origen {

    /**
     * Objeto de conexión para el origen.
     */
    private Connection conn;
    
    /**
     * Objeto de conexión default para intentar reusar la conexión.
     */
    private static Connection connDefault;

    /**
     * Define el driver a usar de inicio. No necesita ponerse el punto de JDBC ni
     * Class.forName(driver) porque esto lo ejecuta en getConn(). En caso de trabajar con un
     * driver para MySQL, no necesita detallarse el puerto.
     */
    public static String DRIVER;

    /**
     * Define el host por default a utilizar.
     */
    public static String HOST = "localhost";

    /**
     * Define la base de datos por default a utilizar.
     */
    public static String DB = null;

    /**
     * Define el user por default en caso de ser utilizado.
     */
    public static String USER = null;

    /**
     * Define el password por default en caso de ser utilizado.
     */
    public static String PASS = null;

    /**
     * Puerto por defaul para el driver derby.
     */
    public static int DERBY_PORT;

    /**
     * IP en String.
     */
    private String strIP;

    /**
     * Objeto del driver.
     */
    private String driver;

    /**
     * Objeto de la base de datos.
     */
    private String dataBase;

    /**
     * Objeto del usuario.
     */
    private String user;

    /**
     * Password.
     */
    private String pass;

    /**
     * Bandera para indicar que no muestre mensajes de error ni cierren el sistema
     * porque es en background.
     */
    private boolean inBackGround = false;

    /**
     * Indica si es de búsqueda sobre la coneccion defaul.
     */
    private boolean isConeccionDefault = true;

    /**
     * Prefijo de instrucción para crear la cadena de conexión.
     */
    private String prefijo;

    /**
     * Puerto de conexión.
     */
    private int port;
    
    /**
     * Sufijo con configuraciones adicionales o para crear o inicializar los 
     * objetos requeridos. Tipicamente puede utilizarse para asignar características
     * de la base de datos tales como codepages, idioma, collation, etc.
     */
    public String sufijo;

    public final static String DRIVER_MYSQL = "com.mysql.jdbc.Driver";

    public final static String DRIVER_DERBY = "org.apache.derby.jdbc.ClientDriver";

    /**
     * Indica la clave MySQL para indice duplicado.
     */
    public static int insertDuplicateError;

    /**
     * Constructor que incializa la clase utilizando las variables estaticas globales para valores
     * iniciales y segun parametros para conexion
     */
    public Origen() {
        this(false);
    }

    /**
     * Constructor que incializa la clase utilizando las variables estaticas globales para valores
     * iniciales y segun parametros para conexion
     * @param inBackGround indica si se ejecuta en background, sin usar la coneccion defaul.
     */
    public Origen(boolean inBackGround) {

        this.inBackGround = inBackGround;

        driver = DRIVER;
        strIP = HOST;
        dataBase = DB;
        user = USER;
        pass = PASS;

        // DRIVER must be set before the first Origen is built. Any value other than DRIVER_MYSQL
        // is treated as Derby.
        if (driver.equals(DRIVER_MYSQL)) {
            prefijo = "jdbc:mysql://";
            port = 3306;
            sufijo = "?zeroDateTimeBehavior=convertToNull&nullCatalogMeansCurrent=true";
            // insertDuplicateError is static, so it reflects whichever Origen was constructed
            // last.
            insertDuplicateError = 1062;
        } else { //DERBY
            prefijo = "jdbc:derby://";
            port = DERBY_PORT;
            sufijo = "";
            insertDuplicateError = -1;
        }

        // A background Origen never reads or replaces the shared connDefault.
        if (inBackGround) {
            isConeccionDefault = false;
        }
    }
    
    /**
     * Constructor que configura una conexion MySQL con los parametros correspondientes
     * @param strIP
     * @param dataBase
     * @param user
     * @param pass
     */
    public Origen(String strIP, String dataBase, String user, String pass) {

        driver = Origen.DRIVER_MYSQL;

        this.strIP = strIP;
        this.dataBase = dataBase;
        this.user = user;
        this.pass = pass;

        prefijo = "jdbc:mysql://";
        port = 3306;
        sufijo = "?zeroDateTimeBehavior=convertToNull";
        insertDuplicateError = 1062;

        // This constructor always uses MySQL with its own connection and never touches
        // connDefault.
        this.isConeccionDefault = false;
    }

    /**
     * Crea una base de datos Derby con el nombre indicado, cerrando antes la conexión default.
     *
     * @param dbName nombre de la base de datos.
     *
     * @return true si tuvo exito, false si fallo.
     */
    public boolean crearDerby(String dbName) {

        // The shared connection is closed first so getConn opens a new one carrying the create
        // attributes.
        conn = connDefault;

        if (conn != null) {
            try {
                if (!conn.isClosed()) {
                    conn.close();
                }            
            } catch (SQLException ex) {
            }
        }

        connDefault = null;

        // DB is static, and the URL built by getConn uses this object's dataBase, so both are
        // set to the new name.
        DB = dbName;
        dataBase = dbName;
        sufijo = ";create=true;territory=es_MX;collation=TERRITORY_BASED:PRIMARY";

        if (getConn() != null) {

            // The create attributes are cleared only on success. After a failure sufijo keeps
            // them.
            sufijo = "";

            return true;
        }

        return false;
    }

    /**
     * Regresa un objeto de conexion, reutilizando la connDefault cuando aplica.
     *
     * @return objeto de conexión, puede ser nulo.
     */
    public Connection getConn() {

        try {
            // isValid takes a timeout in seconds, here 300.
            if (conn != null && !conn.isClosed() && conn.isValid(300)) {
                return conn;
            }

            if (isConeccionDefault && !inBackGround && connDefault != null) {

                conn = connDefault;

                if (!conn.isClosed() && conn.isValid(300)) {
                    return conn;
                }
            }

            Class.forName(driver);

            String cadena = prefijo + strIP + ":" + port + "/" + dataBase + sufijo;

            conn = DriverManager.getConnection(cadena, user, pass);

            if (isConeccionDefault) {
                connDefault = conn;
            }

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Origen.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            // A failed default connection ends the program. Any other failure returns whatever
            // conn held before, possibly null.
            if (isConeccionDefault) {
                Inicio.mensajeError("La base de datos\n\n" + "no esta disponible.\n" + "El sistema se cerrará");
                Logger.getLogger(Origen.class.getName()).log(Level.SEVERE, null, ex);
                System.exit(0);
            }
        }

        return conn;
    }

    /**
     * Verifica que la conexion se haya integrado exitosamente..
     * @return true si la conexion obtenida no es nula, esta abierta y es valida.
     */
    public boolean isValid() {

        // Connects first, so this may open or reuse a connection, and may end the program on
        // failure when using the default connection.
        getConn();

        try {
            return conn != null && !conn.isClosed() && conn.isValid(300);
        } catch (SQLException ex) {
        }

        return false;
    }

    /**
     * Cierra una conexión de SQL.
     */
    public void close() {

        // For the default connection this closes the shared one for every Origen using it. getConn
        // reopens it later because it checks isClosed.
        if (isConeccionDefault) {
            conn = connDefault;
        }

        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Ejecuta un query que normalmente no entrega resultados y devuelve una bandera
     * indicando el resultado de la operación. Puede ser un insert, delete, update, alter, etc
     * 
     * @param qry instrucción SQL
     * 
     * @return entero indicando resultado de operación.
     * 
     */
    public int executeUpdate(String qry) {

        // Stays -1 on any SQL error; otherwise it is the affected row count.
        int ret = -1;

        Connection c = getConn();
        if (c == null) {
            return ret;
        }

        try (Statement st = c.createStatement()) {
            ret = st.executeUpdate(qry);
        } catch (SQLException ex) {

            // MySQL error 1451 means the row is still referenced by a foreign key.
            if (ex.getErrorCode() == 1451) {
                if (!inBackGround) {
                    Inicio.mensajeError("Este registro no se borrará\nPorque tiene registros dependientes.");
                } else {
                    System.out.println(ex.getErrorCode());
                    System.out.println(ex);
                }

            } else {
                System.out.println("executeUpdate:"+ex.getErrorCode());
                System.out.println("executeUpdate:"+ex);
            }
        }

        return ret;
    }

    /**
     * Ejecuta un query que muestra resultados y devuelve el objeto ResultSet con los mismos.
     * 
     * @param qry instrucción SQL
     * 
     * @return ResultSet con los resultados, o null si falla en background.
     * 
     */
    public ResultSet executeQuery(String qry) {

        Connection c = getConn();
        if (c == null) {
            return null;
        }

        try {
            return c.createStatement().executeQuery(qry);
        } catch (SQLException ex) {
            System.out.println(qry);

            // Outside background mode a failed query closes the connection and ends the program,
            // so only background callers see null.
            if (!inBackGround) {
                close();
                Logger.getLogger(Origen.class.getName()).log(Level.SEVERE, null, ex);

                Inicio.mensajeError(ex);
                System.exit(0);
            }

            return null;
        }

    }

    /**
     * Lee el valor de un campo desde el ResultSet y lo asigna al campo.
     * 
     * @param campo
     * @param resul
     */
    public void leeCampo(XCampo campo, ResultSet resul) throws SQLException {

        if (campo instanceof Binario) {

            Binario binario = (Binario) campo;

            binario.setDato(resul.getBytes(campo.getName()));

            // clone gives datoLeido its own array, separate from the one getBytes returns.
            binario.setDatoLeido(binario.getBytes().clone());

        } else {

            if (campo instanceof com.dradero.campos.Entero) {
                Entero numero = (com.dradero.campos.Entero) campo;

                // JDBC returns 0 here for SQL NULL, so a null integer shows as a formatted 0.
                long tmp = resul.getLong(campo.getName());

                campo.setDato(numero.df.format(tmp));                

            } else if (campo instanceof NumeroAbstract) {
                NumeroAbstract numero = (NumeroAbstract) campo;
                
                BigDecimal tmp = resul.getBigDecimal(campo.getName());

                // A NULL decimal is also shown as a formatted zero.
                if (tmp == null) {
                    campo.setDato(numero.df.format(0L));
                } else {
                    campo.setDato(numero.df.format(tmp));
                }
            } else {
                
                String tmp = resul.getString(campo.getName());

                if (tmp == null) {
                    tmp = "";
                }

                if (campo instanceof Fecha) {
                    // 1900-01-01 is read as an empty date.
                    if (tmp.equals("1900-01-01")) {
                        tmp = "";
                    }
                }

                campo.setDato(tmp.trim());
            }

            // Records the loaded value after the formatting and trimming above.
            campo.setDatoLeido(campo.getDato());

        }

        if (campo instanceof Enumerado) {
            ((Enumerado) campo).validaCampo();
        }

        if (campo instanceof NumeroAbstract) {
            ((NumeroAbstract) campo).validaCampo();
        }
    }

    /**
     * Regresa el nombre del driver utilizado.
     * 
     * @return Nombre del driver. 
     */
    public String getDriver() {
        return driver;
    }
}
