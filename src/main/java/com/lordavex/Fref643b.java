package com.lordavex;

import com.dradero.campos.Fecha;
import com.dradero.campos.TextoMay;

/**
 * Arma el texto del periodo de un reporte y lo agrega a lo que ya tenga rango: "15 DE ENERO DE
 * 2024" para un solo dia, "DEL 01 DE ENERO AL 15 DE ENERO DE 2024" para un periodo (el año del
 * inicio se omite si es el mismo).
 */
public class Fref643b {

    public Fref643b(Fecha wFecIni, Fecha wFecFin, TextoMay rango) {
        String fin = wFecFin.getFechaLarga();
        if (wFecIni.igual(wFecFin)) {
            rango.setDato(rango.getDato() + fin);
        } else {
            String ini = wFecIni.getFechaLarga();
            if (wFecIni.getDato().substring(0, 4).equals(wFecFin.getDato().substring(0, 4))) {
                ini = ini.substring(0, ini.length() - 8);
            }
            rango.setDato(rango.getDato() + "DEL " + ini + " AL " + fin);
        }
    }
}
