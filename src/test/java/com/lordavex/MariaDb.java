package com.lordavex;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper for the MySQL mode: MariaDB on 127.0.0.1:3306 with root's password "lordavex" (as
 * .ci/run leaves it), and the program run as a separate JVM where it ends the process itself.
 */
final class MariaDb {

    private MariaDb() {
    }

    /** sucursal.conf for the MySQL mode on that database, plus extra lines. */
    static void conf(String base, String... extras) throws Exception {
        Files.writeString(Path.of("sucursal.conf"), "TIPO_DB=mysql\nCLIENT_HOST=NULL\nHOST=127.0.0.1\nDATABASE=" + base
                + "\nUSER=root\nPASSWORD=lordavex\n" + String.join("\n", extras) + "\n");
    }

    static void baseNueva(String base) throws SQLException {
        try (Connection c = conecta("")) {
            c.createStatement().executeUpdate("DROP DATABASE IF EXISTS " + base);
            c.createStatement().executeUpdate("CREATE DATABASE " + base);
        }
    }

    static Connection conecta(String base) throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + base, "root", "lordavex");
    }

    static String dato(String base, String qry) throws SQLException {
        try (Connection c = conecta(base)) {
            ResultSet rs = c.createStatement().executeQuery(qry);
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Runs the program (com.lordavex.Init with these arguments) in this working folder as a
     * separate JVM without a screen, and waits for it to end.
     */
    static void lanza(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "com.lordavex.Init"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("programa.log")).start();
        if (!p.waitFor(5, TimeUnit.MINUTES)) {
            p.destroyForcibly();
            throw new AssertionError("El programa no terminó: " + String.join(" ", args));
        }
    }
}
