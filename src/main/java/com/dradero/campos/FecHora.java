/*
 * Date-and-time field holding text as "yyyy-MM-dd HH:mm:ss". Its validator rebuilds whatever the
 * user typed from the digits alone, clamps the year, month and day into range and rewrites the
 * text in that form. getDate parses the text back for the comparison and day-arithmetic methods.
 * Empty text and the 1900-01-01 00:00:00 value both count as unset.
 */
package com.dradero.campos;

import com.dradero.util.Validacion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FecHora extends AbstractCampo {

    /**
     * Output form for stored text; the compact form below parses the typed digits and serves
     * getDate.
     */
    private final SimpleDateFormat AAAA_MM_DD_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat AAAAMMDDHHmmss = new SimpleDateFormat("yyyyMMdd HHmmss");

    public FecHora() {
        setTotSize(19);
        init();
        addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                String text;
                text=getDato();
                // The 1900 value is treated as blank and cleared, so it validates as empty.
                if (text.equals("1900-01-01 00:00:00")) {
                    text = "";
                    setDato("");
                }
                if (text.equals("")) {
                    return true;
                } else {
                    // Keeps digits only and right-pads with zeros to 14: "2023-02-30 10:00"
                    // becomes "20230230100000".
                    String tmp = "";
                    for (int i = 0; i < text.length(); i++) {
                        if (Character.isDigit(text.toCharArray()[i])) {
                            tmp += text.charAt(i);
                        }

                    }
                    text = tmp;
                    for (int i = text.length(); i < 14; i++) {
                        text += "0";
                    }
                    // A year below 1900 becomes 1900, and a month outside 1-12 or a day outside
                    // 1-31 becomes 01.
                    if (Integer.parseInt(text.substring(0, 4)) < 1900) {
                        text = "1900" + text.substring(4);
                    }
                    if (Integer.parseInt(text.substring(4, 6)) < 1
                            | Integer.parseInt(text.substring(4, 6)) > 12) {
                        text = text.substring(0, 4) + "01" + text.substring(6);
                    }
                    if (Integer.parseInt(text.substring(6, 8)) < 1
                            | Integer.parseInt(text.substring(6, 8)) > 31) {
                        text = text.substring(0, 6) + "01" + text.substring(8);
                    }
                    try {
                        // Digits past the fourteenth are ignored. Other day overflow, such as
                        // February 30, is left to the lenient parser, which rolls the example
                        // above to 2023-03-02 10:00:00.
                        Date date = AAAAMMDDHHmmss.parse(text.substring(0, 8) + " " + text.substring(8, 14));
                        text = AAAA_MM_DD_HH_mm_ss.format(date);
                        // setDato is called only when the text actually changes.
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
        setDato(AAAA_MM_DD_HH_mm_ss.format(date));
    }

    public Date getDate() {
        // Removing '-' and ':' turns "2023-05-01 10:20:30" into "20230501 102030". If that fails,
        // an all-zero string is parsed instead, and null comes back only if that also fails.
        String tmp = getDato().replace("-", "").replace(":", "");
        try {
            return (AAAAMMDDHHmmss.parse(tmp));
        } catch (ParseException ex) {
            try {
                return AAAAMMDDHHmmss.parse("00000000 000000");
            } catch (ParseException ex1) {
                return null;
            }
        }
    }

    public boolean mayorQue(FecHora fecha) {
        return (getDate().after(fecha.getDate()));
    }

    public boolean menorQue(FecHora fecha) {
        return (getDate().before(fecha.getDate()));
    }

    /**
     * Greater-or-equal is computed as not-before, so equal dates count.
     */
    public boolean mayorIgualQue(FecHora fecha) {
        return (!(getDate().before(fecha.getDate())));
    }

    public boolean menorIgualQue(FecHora fecha) {
        return (!(getDate().after(fecha.getDate())));

    }

    public boolean igual(FecHora fecha) {
        return (igual(fecha.getDate()));
    }

    /**
     * Formatting and reparsing drops milliseconds, so the comparison works to the second.
     */
    public boolean igual(Date fecha) {
        String strFecha = AAAAMMDDHHmmss.format(fecha);
        try {
            return getDate().equals(AAAAMMDDHHmmss.parse(strFecha));
        } catch (ParseException ex) {
            return false;
        }

    }

    public Date subtractDias(int dias) {
        // Days are fixed 86,400,000 ms spans; the long literal keeps the product from overflowing
        // int.
        return new Date(getDate().getTime() - (dias * 86400000L));
    }

    public Date agregaDias(int dias) {
        return new Date(getDate().getTime() + (dias * 86400000L));
    }

    /**
     * Counts days inclusively: equal dates give 1, one day apart gives 2, and a later subtrahend
     * gives 0. Rounding absorbs days an hour short or long.
     */
    public int subtractFecha(FecHora sustraendo) {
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
        // Typing keeps only digits and the separators - : space /; the validator later keeps just
        // the digits.
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit((str.toCharArray())[i]) || str.toCharArray()[i] == '-' || str.toCharArray()[i] == ':' || str.toCharArray()[i] == ' ' || str.toCharArray()[i] == '/') {
                result += str.charAt(i);
            }
        }
        return (result);
    }


    public FecHora[][] occurs(int times, int times1) {
        FecHora[][] copias = new FecHora[times][times1];

        for (int i = 0; i < times; i++) {
            copias[i] = occurs(times1);
        }
        return copias;
    }


    public FecHora[] occurs(int times) {
        FecHora[] copias = new FecHora[times];
        for (int i = 0; i < times; i++) {
            copias[i] = clone();
        }
        return copias;
    }

    @Override
    public FecHora clone() {
        // Only the name is copied to the fresh field.
        FecHora campo = new FecHora();
        campo.setName(this.getName());
        return (campo);
    }

    @Override
    public String getDatoDelim() {
        // E.g. '2023-05-01 10:20:30', single quotes included.
        return "'" + getDato() + "'";
    }

    @Override
    public void inicializa() {
        setDato("");
        datoLeido = "";
    }

    @Override
    public boolean isInicializado() {
        // Empty, all-zero and 1900-01-01 00:00:00 values all count as not set.
        return (getDato().equals("") || getDato().equals("0000-00-00 00:00:00") || getDato().equals("1900-01-01 00:00:00"));
    }

    @Override
    public void validaInsert(ArrayList<XCampo> array) {
        // Only a set value adds this field to the list.
        if (!isInicializado()) {
            array.add(this);
        }
    }

}
