/*
 * Holds a time of day as text, "HH:mm:ss" or "HH:mm" when built without seconds, and converts it
 * to and from java.util.Date using two SimpleDateFormat patterns: the colon form for the stored
 * text and a digit-only form for input. A validation registered in the constructor rewrites typed
 * input into the colon form. getDate parses that form back for the arithmetic and comparisons.
 * Comparisons with strings drop the colons and parse with the digit-only pattern.
 */
package com.dradero.campos;

import com.dradero.util.Validacion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Hora extends AbstractCampo {

    private final SimpleDateFormat HH_MM_SS;
    private final SimpleDateFormat HHMMSS;
    private boolean conSegundos;

    public Hora() {
        this(true);
    }

    /**
     * The total size is the length of the stored text: 8 for "00:00:00" and 5 for "00:00".
     */
    public Hora(boolean conSegundos) {
        this.conSegundos = conSegundos;
        if (conSegundos) {
            setTotSize(8);
            HH_MM_SS = new SimpleDateFormat("HH:mm:ss");
            HHMMSS = new SimpleDateFormat("HHmmss");
        } else {
            setTotSize(5);
            HH_MM_SS = new SimpleDateFormat("HH:mm");
            HHMMSS = new SimpleDateFormat("HHmm");
        }

        init();

        addValidacion(
            new Validacion() {
                public boolean valida() {
                    String text = getDato();
                    String tmp = "";
                    // Keeps only the digits and left-pads them with zeros to 6 digits, or 4
                    // without seconds, before parsing. In a field without seconds, "9:30" becomes
                    // "930", then "0930", and is reformatted as "09:30". With seconds, "12:3"
                    // becomes "000123" and then "00:01:23".
                    for (int i = 0; i < text.length(); i++) {
                        if (Character.isDigit(text.toCharArray()[i])) {
                            tmp += text.charAt(i);
                        }
                    }
                    text = tmp;
                    int size = 4;
                    if (conSegundos) {
                        size = 6;
                    }
                    for (; text.length() < size;) {
                        text = "0" + text;
                    }

                    try {
                        Date date = HHMMSS.parse(text);
                        text = HH_MM_SS.format(date);
                        // Writes back only when the normalised text differs, so a well-formed
                        // value is left as is; input that will not parse makes the validation
                        // fail.
                        if (!getDato().equals(text)) {
                            setDato(HH_MM_SS.format(date));
                        }
                    } catch (ParseException ex) {
                        return false;
                    }

                    return true;
                }
            });
    }

    public void setDato(Date date) {
        setDato(HH_MM_SS.format(date));
    }

    /**
     * Falls back to midnight when the stored text does not match the colon pattern, for example
     * when it is empty; it returns null only if that fallback parse also fails.
     */
    public Date getDate() {
        Date d;
        try {
            d = HH_MM_SS.parse(super.getDato());
        } catch (ParseException ex) {
            try {
                if (conSegundos) {
                    d = HHMMSS.parse("000000");
                } else {
                    d = HHMMSS.parse("0000");
                }
            } catch (ParseException ex1) {
                d = null;
            }
        }
        return d;
    }

    @Override
    public String getDatoDelim() {
        return "'" + getDato() + "'";
    }

    /**
     * Replaces this field's value with the sum. After inicializa, getDate() is midnight of the
     * parsing base day in the default time zone, and subtracting its millis cancels that zone
     * offset, so 01:30 + 00:45 gives 02:15. The HH pattern wraps past 24 hours, so 23:00 + 02:00
     * gives 01:00.
     */
    public void add(Hora sumando) {
        Date tmpDate = getDate();
        inicializa();
        setDato(new Date(tmpDate.getTime() + sumando.getDate().getTime() - getDate().getTime()));
    }

    /**
     * Uses the same technique as add, so a negative difference wraps: 01:00 - 02:00 gives 23:00.
     */
    public void subtract(Hora sustraendo) {
        Date tmpDate = getDate();
        inicializa();
        setDato(new Date(getDate().getTime() + tmpDate.getTime() - sustraendo.getDate().getTime()));
    }

    /**
     * A string that does not parse is logged and leaves the date null, so equals returns false.
     */
    public boolean igualQue(String hora) {
        hora = hora.replace(":", "");
        Date date = null;
        try {
            date = HHMMSS.parse(hora);
        } catch (ParseException ex) {
            Logger.getLogger(Hora.class.getName()).log(Level.SEVERE, null, ex);
        }

        return getDate().equals(date);
    }

    public boolean mayorQue(String hora) {
        hora = hora.replace(":", "");
        Date date = null;
        try {
            date = HHMMSS.parse(hora);
        } catch (ParseException ex) {
            Logger.getLogger(Hora.class.getName()).log(Level.SEVERE, null, ex);
        }

        return date != null && getDate().after(date);
    }

    public boolean mayorQue(Hora hora) {
        return getDate().after(hora.getDate());
    }

    /**
     * Built from the strict comparisons, so equal times count as both greater-or-equal and
     * less-or-equal.
     */
    public boolean mayorIgualQue(Hora hora) {
        return !menorQue(hora);
    }

    public boolean menorQue(String hora) {
        hora = hora.replace(":", "");
        Date date = null;
        try {
            date = HHMMSS.parse(hora);
        } catch (ParseException ex) {
            Logger.getLogger(Hora.class.getName()).log(Level.SEVERE, null, ex);
        }
        return date != null && getDate().before(date);
    }

    public boolean menorQue(Hora hora) {
        return getDate().before(hora.getDate());
    }

    public boolean menorIgualQue(Hora hora) {
        return !mayorQue(hora);
    }

    /**
     * Typed text is accepted unchanged; the validation turns it into the colon form.
     */
    @Override
    String myInsertString(String str) {
        return str;
    }

    public Hora[][] occurs(int filas, int columnas) {
        Hora[][] campos = new Hora[filas][columnas];
        for (int i = 0; i < filas; i++) {
            campos[i] = occurs(columnas);
        }
        return campos;
    }

    public Hora[] occurs(int veces) {
        Hora[] campos = new Hora[veces];
        for (int i = 0; i < veces; i++) {
            campos[i] = clone();
        }
        return campos;
    }

    @Override
    public Hora clone() {
        // The clone keeps the seconds setting and the name, but not the current value.
        Hora campo = new Hora(conSegundos);
        campo.setName(getName());
        return campo;
    }

    @Override
    public void inicializa() {
        if (conSegundos) {
            setDato("00:00:00");
            datoLeido = "00:00:00";
        } else {
            setDato("00:00");
            datoLeido = "00:00";
        }
    }

    @Override
    public boolean isInicializado() {
        // Empty text or either midnight form counts as initialised, so validaInsert adds this
        // field only when it holds a non-midnight time.
        return getDato().equals("") || getDato().equals("00:00:00") || getDato().equals("00:00");
    }

    @Override
    public void validaInsert(ArrayList<XCampo> array) {
        if (!isInicializado()) {
            array.add(this);
        }
    }
}
