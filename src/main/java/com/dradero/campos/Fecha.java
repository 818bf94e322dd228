/*
 * Date field holding text as "yyyy-MM-dd". Its validator rebuilds the text from the typed digits,
 * clamps year, month and day and rewrites it in that form. getDate parses the text back for
 * comparisons and day arithmetic. Two formatters spell the date out with Spanish month names, and
 * one of them writes the day and year in words through Fpesos. Empty text, 0000-00-00 and
 * 1900-01-01 count as unset.
 */
package com.dradero.campos;

import com.dradero.util.Fpesos;
import com.dradero.util.Validacion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;

public class Fecha extends AbstractCampo {

    private final SimpleDateFormat AAAA_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat AAAAMMDD = new SimpleDateFormat("yyyyMMdd");

    public Fecha() {
        setTotSize(10);
        init();
        addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                String text;
                text=getDato();
                // 1900-01-01 is cleared and then accepted as blank.
                if (text.equals("1900-01-01")) {
                    text = "";
                    setDato("");
                }
                if (text.equals("")) {
                    return true;
                } else {
                    // Digits only, padded to 8: "2023/5" gives "20235000".
                    String tmp = "";
                    for (int i = 0; i < text.length(); i++) {
                        if (Character.isDigit(text.toCharArray()[i])) {
                            tmp += text.charAt(i);
                        }

                    }
                    text = tmp;

                    for (int i = text.length(); i < 8; i++) {
                        text += "0";
                    }
                    // A year below 1900 becomes 1900; this rebuild keeps only the first 8 digits.
                    if (Integer.parseInt(text.substring(0, 4)) < 1900) {
                        text = "1900" + text.substring(4, 8);
                    }
                    // Continuing "20235000": month 50 becomes 01 and day 00 becomes 01, giving
                    // "20230101", which formats as 2023-01-01.
                    if (Integer.parseInt(text.substring(4, 6)) < 1
                            | Integer.parseInt(text.substring(4, 6)) > 12) {
                        text = text.substring(0, 4) + "01" + text.substring(6, 8);
                    }
                    if (Integer.parseInt(text.substring(6, 8)) < 1
                            | Integer.parseInt(text.substring(6, 8)) > 31) {
                        text = text.substring(0, 6) + "01";
                    }
                    try {
                        // The parser is lenient, so a day past the month's end, such as 20230230,
                        // rolls into the next month (2023-03-02).
                        Date date = AAAAMMDD.parse(text);
                        text = AAAA_MM_DD.format(date);
                        if (!getDato().equals(text)) {
                            setDato(text);
                        }
                        return true;
                    } catch (ParseException e) {
                        return false;
                    }
                }
            }
        });

    }

    public void setDato(Date date) {
        setDato(AAAA_MM_DD.format(date));
    }

    public void setDato(LocalDate date) {
        // LocalDate.toString gives the same yyyy-MM-dd form for four-digit years.
        setDato(date.toString());
    }


    /**
     * Needs exactly 10 characters and reads fixed positions, so "2023-05-07" gives "07 de mayo de
     * 2023"; the day keeps its leading zero. Any other length or month gives "".
     */
    public String getFechaLarga() {
        String tmp = getDato();
        if (tmp.length() == 10) {
            String ano = tmp.substring(0, 4);
            String mes = tmp.substring(5, 7);
            String dia = tmp.substring(8, 10);
            int intMes;
            try {
                intMes = Integer.parseInt(mes);
            } catch (NumberFormatException e) {
                return "";
            }

            String[] meses = {"enero", "febrero", "marzo", "abril", "mayo", "junio", "julio", "agosto", "septiembre",
                    "octubre", "noviembre", "diciembre"};
            if (intMes > 0 && intMes < 13) {
                return dia + " de " + meses[intMes - 1] + " de " + ano;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Day and year are each loaded into an Entero with a two- or four-digit mask and turned into
     * words by Fpesos.convertirLetras, then joined as "<day> dias de <month> de <year>". A wrong
     * length or month gives "".
     */
    public String getFechaConLetra() {
        String tmp = getDato();
        if (tmp.length() == 10) {
            String ano = tmp.substring(0, 4);
            String mes = tmp.substring(5, 7);
            String dia = tmp.substring(8, 10);
            try {
                int intMes = Integer.parseInt(mes);

                String[] meses = {"enero", "febrero", "marzo", "abril", "mayo", "junio", "julio", "agosto", "septiembre",
                        "octubre", "noviembre", "diciembre"};
                if (intMes > 0 && intMes < 13) {
                    Fpesos fpesos = new Fpesos();
                    Entero entero = new Entero("00");
                    entero.setDato(dia);
                    String strDias = fpesos.convertirLetras(entero, false);
                    entero = new Entero("0000");
                    entero.setDato(ano);
                    String strAños = fpesos.convertirLetras(entero, false);
                    return strDias + " dias de " + meses[intMes - 1] + " de " + strAños;
                } else {
                    return "";
                }
            } catch (NumberFormatException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public Date getDate() {
        // Dashes are removed before parsing; on failure an all-zero string is parsed instead, and
        // null is returned only if that also fails.
        String tmp = getDato().replace("-", "");
        try {
            return (AAAAMMDD.parse(tmp));
        } catch (ParseException ex) {
            try {
                return AAAAMMDD.parse("00000000");
            } catch (ParseException ex1) {
                return null;
            }

        }
    }

    public boolean mayorQue(Fecha fecha) {
        return (getDate().after(fecha.getDate()));
    }

    public boolean menorQue(Fecha fecha) {
        return (getDate().before(fecha.getDate()));
    }

    /**
     * Computed as not-before, so equal dates count as greater-or-equal.
     */
    public boolean mayorIgualQue(Fecha fecha) {
        return (!(getDate().before(fecha.getDate())));
    }

    public boolean menorIgualQue(Fecha fecha) {
        return (!(getDate().after(fecha.getDate())));
    }

    public boolean igual(Fecha fecha) {
        return (igual(fecha.getDate()));
    }

    /**
     * LocalDate and Date arguments are reduced to date text and compared through igual(String), so
     * time of day is ignored.
     */
    public boolean igual(LocalDate localDate) {
        return (igual(localDate.toString()));
    }

    public boolean igual(Date fecha) {
        String strFecha = AAAAMMDD.format(fecha);
        return (igual(strFecha));
    }

    /**
     * Accepts yyyy-MM-dd or yyyyMMdd; text that does not parse yields false.
     */
    public boolean igual(String fecha) {
        String strFecha = fecha.replace("-", "");
        try {
            return getDate().equals(AAAAMMDD.parse(strFecha));
        } catch (ParseException ex) {
            return false;
        }

    }

    public Date subtractDias(int dias) {
        // Shifts by fixed 24-hour spans; the long literal keeps the product from overflowing int.
        return new Date(getDate().getTime() - (dias * 86400000L));
    }

    public Date agregaDias(int dias) {
        return new Date(getDate().getTime() + (dias * 86400000L));
    }

    /**
     * Inclusive day count: 2023-01-10 minus 2023-01-01 is 9 days, returned as 10; a later
     * subtrahend gives 0. Rounding absorbs days an hour short or long.
     */
    public int subtractFecha(Fecha sustraendo) {
        long wNum = getDate().getTime() - sustraendo.getDate().getTime();
        if (wNum < 0) {
            return 0;
        } else {
            double dias = wNum / 86400000.0;
            int tmp = (int) Math.round(dias);
            return tmp + 1;
        }

    }

    @Override
    String myInsertString(String str) {
        // Typing keeps only digits, '-' and '/'; the validator strips the separators again.
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit((str.toCharArray())[i]) || str.toCharArray()[i] == '-'
                    || str.toCharArray()[i] == '/') {
                result += str.charAt(i);
            }
        }
        return (result);
    }

    public Fecha[][] occurs(int times, int times1) {
        Fecha[][] copias = new Fecha[times][times1];

        for (int i = 0; i < times; i++) {
            copias[i] = occurs(times1);
        }
        return copias;
    }

    public Fecha[] occurs(int times) {
        Fecha[] copias = new Fecha[times];
        for (int i = 0; i < times; i++) {
            copias[i] = clone();
        }
        return copias;
    }

    @Override
    public Fecha clone() {
        // Only the name is copied to the fresh field.
        Fecha campo = new Fecha();
        campo.setName(this.getName());
        return (campo);
    }

    @Override
    public String getDatoDelim() {
        // E.g. '2023-05-07', quotes included.
        return "'" + getDato() + "'";
    }

    @Override
    public void inicializa() {
        setDato("");
        datoLeido = "";
    }

    @Override
    public boolean isInicializado() {
        return (getDato().equals("") || getDato().equals("0000-00-00") || getDato().equals("1900-01-01"));
    }

    @Override
    public void validaInsert(ArrayList<XCampo> array) {
        // Only a set date adds the field to the list.
        if (!isInicializado()) {
            array.add(this);
        }
    }

}
