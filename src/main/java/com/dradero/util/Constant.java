/*
 * Holds program-wide settings and parameter key names, and reads key values from sucursal.conf in
 * the working directory. get scans lines of the form key=value, skips lines starting with '#', and
 * returns the trimmed value of the first line whose key matches exactly. It returns "" if the file
 * is missing or no line matches. A read error shows a dialog and ends the program.
 */
package com.dradero.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Constant {

  public static String NOM_SUCURSAL = "";
  public static boolean PEDIR_MANIFIESTO = false, MULTIEMPRESA = false;
  public static String NUM_EMPRESA = "";

  /**
   * These hold key names to pass to get, such as Constant.get(PATH_LOGOTIPO), not the values
   * themselves.
   */
  public static String CODIFICA_EXCEL = "101_CODIFICA_EXCEL";
  public static String PATH_CERTIFICADOS = "102_PATH_CERTIFICADOS";
  public static String PATH_LOGOTIPO = "103_PATH_LOGOTIPO";

  public static String get(String parametro) {
    File file = new File("sucursal.conf");
    if (file.exists()) {
      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
        String tmp;
        String[] param;
        while ((tmp = br.readLine()) != null) {
          if (!tmp.startsWith("#")) {
            // The line is split on every '=' and only the second part is kept, so "K=a=b" gives
            // "a". The key is not trimmed, so "K =a" does not match "K", and "K=" has a single
            // part and is skipped.
            param = tmp.split("=");
            if (param.length > 1 && param[0].equals(parametro)) {
              return param[1].trim();
            }
          }
        }
        return "";
      } catch (IOException e) {
        JOptionPane.showMessageDialog(null, e.getMessage(), "Error!!!", JOptionPane.ERROR_MESSAGE);
        // Exits with status 0. The return after it is only there for the compiler.
        System.exit(0);
        return "";
      }
    } else {
      return "";
    }
  }
}
