/*
 * Base of the numeric fields: the mask sets the field width, the DecimalFormat used to render
 * values, and whether a minus sign is allowed. myInsertString filters inserted text, and
 * validaFormato normalises it when the validation runs. getBigDecimal reads the text back as a
 * number, treating anything unparsable as zero.
 */
package com.dradero.campos;

import com.dradero.util.Validacion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JTextField;

public abstract class NumeroAbstract extends AbstractCampo {

    public int decimales = 0;
    public String mascara;
    public boolean conSigno = false;
    public DecimalFormat df;
    private String str;
    private BigDecimal bigDecimal;
    private BigDecimal igualBigDecimal;

    /**
     * mascara must be set before this runs. Every '-' in the mask becomes '#' and turns on
     * conSigno, so "-#,##0" displays like "##,##0" but accepts negatives.
     */
    @Override
    public void init() {
        //buscar signo - en la mascara
        for (int j = 0; j < mascara.length(); j++) {
            if (mascara.toCharArray()[j] == '-') {
                conSigno = true;
                mascara = mascara.replace('-', '#');
                break;
            }
        }

        setTotSize(mascara.length());
        super.init();

        // In a DecimalFormat pattern an unquoted '%' multiplies the value by 100, so it is removed
        // and appended quoted to show a literal percent sign.
        if (mascara.contains("%")) {
            String tmp = mascara.replace("%", "");
            df = new DecimalFormat(tmp + "'%'");
        } else {
            df = new DecimalFormat(mascara);
        }

        getComponent().setHorizontalAlignment(JTextField.TRAILING);

        addValidacion(
            new Validacion() {
                public boolean valida() {
                    String text = getDato();
                    String tmp = validaFormato(text);
                    if (tmp == null) {
                        return false;
                    } else if (!tmp.equals(text)) {
                        setDato(tmp);
                    }
                    return true;
                }
            });
    }

    public String validaFormato(String text) {
        String tmp = "";
        boolean conPunto = false;
        boolean negativo = false;
        // Keeps the first '.' and the digits, and notes a '-' anywhere only when a sign is
        // allowed. With no decimals, digits after the point are dropped, so "12.7" becomes "12."
        // and ends as 12: truncated, not rounded.
        for (int i = 0; i < text.length(); i++) {
            if (text.toCharArray()[i] == '.') {
                if (!conPunto) {
                    tmp += text.charAt(i);
                    conPunto = true;
                }
            } else if (Character.isDigit(text.toCharArray()[i])) {
                if (decimales > 0 || !conPunto) {
                    tmp += text.charAt(i);
                }
            } else if (text.toCharArray()[i] == '-') {
                if (conSigno) {
                    negativo = true;
                }
            }
        }

        // Input with no digits or point becomes "0"; a lone "." reaches BigDecimal, throws, and
        // makes this return null.
        if (tmp.equals("")) {
            tmp = "0";
        } else if (negativo) {
            tmp = "-" + tmp;
        }

        try {
            BigDecimal num = new BigDecimal(tmp);
            BigDecimal bigDecimalRedondeado = num.setScale(decimales, RoundingMode.HALF_UP);
            tmp = df.format(bigDecimalRedondeado);
            if (!mascara.contains("0")) {
                if (bigDecimalRedondeado.compareTo(BigDecimal.ZERO) == 0) {
                    tmp = "";
                }
            }
            // Pads on the left to the mask length, and overlong text keeps its rightmost
            // characters. With mask "#0.00", 123.45 formats to "123.45" and is cut to "23.45".
            // With "##,###,##0.00", "1234.567" becomes "1,234.57" with five leading spaces.
            for (; tmp.length() < mascara.length();) {
                tmp = " " + tmp;
            }
            if (tmp.length() > mascara.length()) {
                int init = tmp.length() - mascara.length();
                tmp = tmp.substring(init);
            }
        } catch (NumberFormatException ex) {
            return null;
        }
        return tmp;
    }

    /**
     * @param ent número a mostrar en el campo
     */
    public void setDato(int ent) {
        String tmp = "";
        // With no '0' in the mask, zero and negative values both show as blanks of mask length;
        // nothing is truncated here.
        if (ent > 0 || mascara.contains("0")) {
            tmp = df.format(ent);
        }
        for (; tmp.length() < mascara.length();) {
            tmp = " " + tmp;
        }
        setDato(tmp);
    }

    /**
     * @param campo campo numérico a mostrar en el campo
     */
    @Override
    public void setDato(NumeroAbstract campo) {
        setDato(campo.getBigDecimal());
    }

    public void setDato(BigDecimal num) {
        // Rounds HALF_UP, so 2.345 becomes 2.35 with two decimals, then left-pads to totSize;
        // longer text is not cut.
        BigDecimal bigDecimalRedondeado = num.setScale(decimales, RoundingMode.HALF_UP);
        String tmp = df.format(bigDecimalRedondeado);
        if (!mascara.contains("0") && tmp.equals("0")) {
            tmp = " ";
        }
        for (; tmp.length() < totSize;) {
            tmp = " " + tmp;
        }
        setDato(tmp);
    }

    @Override
    public String getDatoDelim() {
        if (getDato().trim().equals("")) {
            return "0";
        }
        return getDato().replace(",", "");
    }

    public BigDecimal getBigDecimal() {
        // "   1,234.57" gives 1234.57, "12%" gives 12, and blank gives zero.
        str = getDato().replace(",", "").trim();
        str = str.replace("%", "");
        try {
            bigDecimal = new BigDecimal(str);
        } catch (NumberFormatException e) {
            bigDecimal = BigDecimal.ZERO;
        }
        return bigDecimal;
    }

    public boolean igual(int num) {
        igualBigDecimal = new BigDecimal(num);
        return getBigDecimal().compareTo(igualBigDecimal) == 0;
    }

    public boolean igual(BigDecimal num) {
        return getBigDecimal().compareTo(num) == 0;
    }

    public boolean igual(Enum tpo) {
        // Compares the part of the enum's toString() before the first '=' with the raw text,
        // padding included, so "7=..." matches only text that is exactly "7".
        return tpo.toString().split("=")[0].equals(getDato());
    }

    public boolean igual(NumeroAbstract num) {
        return getBigDecimal().compareTo(num.getBigDecimal()) == 0;
    }

    boolean numIni;
    private String result = "";

    @Override
    String myInsertString(String str) {
        result = "";
        numIni = false;
        // Keeps digits and . , % -, and keeps spaces only before the first of those, so " 1a2"
        // becomes " 12". numIni and result are reset on each call.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.toCharArray()[i]) || str.toCharArray()[i] == '.' || str.toCharArray()[i] == ',' || str.toCharArray()[i] == '%' || str.toCharArray()[i] == '-') {
                numIni = true;
                result += str.charAt(i);
            } else if (str.charAt(i) == ' ' && !numIni) {
                result += str.charAt(i);
            }
        }
        // Text longer than the field is reformatted through df after commas and '%' are removed;
        // if it fails to parse, the exception is printed and the filtered text is returned.
        if (result.length() > getTotSize()) {
            try {
                result = result.trim();
                result = result.replace(",", "");
                result = result.replace("%", "");
                bigDecimal = new BigDecimal(result);
                result = df.format(bigDecimal);
            } catch (NumberFormatException e) {
                System.out.println(e);
            }
        }
        return result;
    }

    @Override
    public void inicializa() {
        setDato(0);
        datoLeido = "0";
    }

    @Override
    public boolean isInicializado() {
        // Initialised means numerically zero, so validaInsert adds the field only when its value
        // is nonzero.
        return igual(0);
    }

    @Override
    public void validaInsert(ArrayList<XCampo> array) {
        if (!igual(0)) {
            array.add(this);
        }
    }

    /**
     * @return the component
     */
    @Override
    public JTextField getComponent() {
        return (JTextField) super.getComponent();
    }
}
