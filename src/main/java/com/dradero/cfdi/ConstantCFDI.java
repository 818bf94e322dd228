/*
 * Global mutable switches: production mode, XML folder name, fiscal-data flag.
 */
package com.dradero.cfdi;

public class ConstantCFDI {
    public static boolean EN_PRODUCCION = true;
    public static String PATH_CFDIXML = "cfdiXML";
    public static boolean DATOS_FISCALES = false;
}
