package com.lordavex;

import com.dradero.util.Origen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Copies every table from the current database connection into a MySQL database, then ends the
 * program. The MySQL schema drives the copy: SHOW TABLES lists the tables, DESCRIBE gives each
 * column's name and a type code, and that code chooses how each source value is bound into the
 * INSERT. Each target table is emptied before its rows are copied, so running it again replaces
 * the data instead of duplicating it.
 */
public class MigraToMysql {

    public MigraToMysql() {
        // Nothing is copied when the configured driver is already MySQL.
        if (Origen.DRIVER.equals(Origen.DRIVER_MYSQL)) return;
        migra();
        System.out.println("Actualización finalizada.");
        System.exit(0);
    }
    /**
     * Source connection, which is read with the same table and column names as the target.
     */
    private Origen origen = new Origen();
    private Connection connMy;
    private void migra(){
        try {
            Class.forName(Origen.DRIVER_MYSQL);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MigraToMysql.class.getName()).log(Level.SEVERE, null, ex);
        }
        ArrayList<String> tablas = new ArrayList<>();
        // getParam falls back to "lordavex01" when DATABASE is not set.
        final String database = getParam("lordavex01","DATABASE");
        final String pass = getParam("<db-password>","PASSWORD");
        try {
            connMy = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+ database + "?zeroDateTimeBehavior=convertToNull","root", pass);
            ResultSet resul = connMy.createStatement().executeQuery("SHOW TABLES");
            while (resul.next()) tablas.add(resul.getString(1));
        } catch (SQLException ex) {
            Logger.getLogger(MigraToMysql.class.getName()).log(Level.SEVERE, null, ex);
        }
        for (String nombreTabla : tablas) {
            procesaTabla(nombreTabla);
        }

    }
    /**
     * Shared working fields that are reassigned on every procesaTabla call.
     */
    private String strQry = "", insert = "", insert1 = "";
    private ResultSet resul1;
    private PreparedStatement ps;
    private void procesaTabla(final String tabla) {
        System.out.println("tabla:" + tabla);
        if (tabla.equals("bitacora")) return;
        strQry = "DESCRIBE " + tabla;
        // 1=blob, 2=texto, 3=fecha, 4=numérico, 5=mediumblob
        ArrayList<Integer> tipoCampos = new ArrayList<>();
        ArrayList<String>  nomCampos = new ArrayList<>();
        try {
            resul1 = connMy.createStatement().executeQuery(strQry);
            while (resul1.next()) {
                nomCampos.add(resul1.getString(1));
                // A type not matched by any prefix ends the program, so every copied column has a
                // known code.
                if (resul1.getString(2).equals("blob")){
                    tipoCampos.add((1));
                    System.out.println(resul1.getString(1));
                }                    
                else if (resul1.getString(2).startsWith("varchar"))tipoCampos.add((2));
                else if (resul1.getString(2).startsWith("date"))tipoCampos.add((3));
                else if (resul1.getString(2).startsWith("time"))tipoCampos.add((2));
                else if (resul1.getString(2).startsWith("text"))tipoCampos.add((2));
                else if (resul1.getString(2).startsWith("mediumint"))tipoCampos.add((4));
                else if (resul1.getString(2).startsWith("tinyint"))tipoCampos.add((4));
                else if (resul1.getString(2).startsWith("decimal"))tipoCampos.add((4));
                else if (resul1.getString(2).startsWith("smallint"))tipoCampos.add((4));
                else if (resul1.getString(2).startsWith("bigint"))tipoCampos.add((4));
                else if (resul1.getString(2).startsWith("mediumblob"))tipoCampos.add((5));
                else if (resul1.getString(2).startsWith("int"))tipoCampos.add((2));
                else{
                    tipoCampos.add(4);
                    System.out.println(resul1.getString(1));
                    System.out.println(resul1.getString(2));
                    System.err.println("¡¡¡¡¡¡ ERROR AL PROCESAR !!!!!!!!!!!");
                    System.exit(0); 
                }
            }
            resul1.close();
        } catch (SQLException ex) {
            Logger.getLogger(MigraToMysql.class.getName()).log(Level.SEVERE, null, ex);
            System.out.print("err:" + ex.getErrorCode());
            System.out.print("err:" + ex.getMessage());
            System.exit(0);
        }
        insert = "";
        // Example: columns a, b and c give "INSERT INTO t(a, b, c) VALUES(?,?,?)", with the first
        // placeholder written in the template below.
        insert1 = nomCampos.get(0);
        for(int i = 1; i < tipoCampos.size(); i++) {
            insert1 += ", " + nomCampos.get(i);
            insert += ",?";
        }
        insert = "INSERT INTO " + tabla + "(" + insert1 + ") VALUES(?" + insert + ")";
        System.out.println(insert);
        strQry = "SELECT * FROM " + tabla;
        try {
            Statement stDel = connMy.createStatement();
            // The target is emptied first so existing rows are not duplicated.
            stDel.executeUpdate("DELETE FROM " + tabla);
            stDel.close();
            Statement stOri = origen.getConn().createStatement();
            resul1 = stOri.executeQuery(strQry);
            int tipo;
            while (resul1.next()) {
                ps = connMy.prepareStatement(insert);
                System.out.println(insert);
                int indice = 1;
                // Parameters are bound in DESCRIBE order, and each source value is read by column
                // name, so the source column order does not matter.
                for (Integer tipoCampo : tipoCampos) {
                    tipo = (int)tipoCampo;
                    if (tipo==1 || tipo==5) ps.setBytes(indice, resul1.getBytes(nomCampos.get(indice-1)));
                    else if (tipo==2) ps.setString(indice, resul1.getString(nomCampos.get(indice-1)));
                    else if (tipo==3) ps.setTimestamp(indice, resul1.getTimestamp(nomCampos.get(indice-1)));
                    else{
                        System.out.println(nomCampos.get(indice-1));
                        System.out.println(resul1.getString(indice));
                        ps.setBigDecimal(indice, resul1.getBigDecimal(nomCampos.get(indice-1))); 
                    }
                    indice++;
                }
                try {
                    ps.execute();
                } finally {
                    ps.close();
                }
            }
            resul1.close();
            stOri.close();
        } catch (SQLException ex) {
            Logger.getLogger(MigraToMysql.class.getName()).log(Level.SEVERE, null, ex);
            // An error code of -1 is logged and the next table still runs; any other code ends the
            // program.
            if (ex.getErrorCode() != -1){
                System.out.print("err1:" + ex.getErrorCode());
                System.out.print("err1:" + ex.getMessage());
                System.exit(0);
            }
        } 
        catch (Exception ex) {
            Logger.getLogger(MigraToMysql.class.getName()).log(Level.SEVERE, null, ex);
        }
    } 
    /**
     * Returns the configured value when it is non-empty, otherwise valIni, or "" when valIni is
     * null.
     */
    private static String getParam(final String valIni,final String name){
        final String param  = com.dradero.util.Constant.get(name);
        if (!param.equals("")) return param;
        if (valIni == null) return "";
        return valIni;
    }
}
