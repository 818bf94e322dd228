package com.dradero.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks the form of a Mexican RFC: 3 letters (company) or 4 (person), the date yymmdd and a
 * 3-character homoclave. The check digit is not verified.
 */
public class ValidaRFC {

    private boolean valido;
    private String mensajeError = "";

    /**
     * Returns the RFC in upper case without spaces, dashes or dots, e.g. "abc-010101 a1b" gives
     * "ABC010101A1B", and validates it; isValido and getMensajeError then tell the result.
     */
    public String ordenaRFC(String rfc) {
        rfc = rfc.toUpperCase().replaceAll("[\\s.-]", "");
        valido = false;
        if (rfc.equals("")) {
            mensajeError = "Capture el R.F.C.";
        } else if (rfc.length() != 12 && rfc.length() != 13) {
            mensajeError = "El R.F.C. debe tener 12 o 13 caracteres";
        } else if (!rfc.matches("[A-ZÑ&]{3,4}[0-9]{6}[A-Z0-9]{3}")) {
            mensajeError = "R.F.C. incorrecto";
        } else if (!fechaValida(rfc.substring(rfc.length() - 9, rfc.length() - 3))) {
            mensajeError = "Fecha incorrecta en el R.F.C.";
        } else {
            mensajeError = "";
            valido = true;
        }
        return rfc;
    }

    private boolean fechaValida(String yymmdd) {
        SimpleDateFormat formato = new SimpleDateFormat("yyMMdd");
        formato.setLenient(false);
        try {
            formato.parse(yymmdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public boolean isValido() {
        return valido;
    }

    public String getMensajeError() {
        return mensajeError;
    }
}
