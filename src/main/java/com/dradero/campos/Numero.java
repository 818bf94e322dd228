/*
 * A numeric field whose decimal count comes from its mask, adding BigDecimal arithmetic and
 * comparisons on top of NumeroAbstract. Each operation reads the current text through
 * getBigDecimal and returns a new BigDecimal without storing it, so callers must pass the result
 * to setDato to keep it. The int, double, String and Numero overloads only convert their argument
 * and delegate to the BigDecimal versions.
 */
package com.dradero.campos;

import java.math.BigDecimal;

public class Numero extends NumeroAbstract {

    public boolean tipoSaldo = false;
    private BigDecimal tmpBigDecimal;

    public Numero(String mascara) {
        this(mascara, false);
    }

    /**
     * @param mascara la máscara de los datos
     */
    public Numero(String mascara, boolean tipoSaldo) {
        this.tipoSaldo = tipoSaldo;
        this.mascara = mascara;
        init();

        // Runs after init and counts the characters after the last '.'. In "##,###,##0.00" the '.'
        // is at index 10 of 13 characters, giving 13 - 10 - 1 = 2 decimals.
        for (int i = 0; i < mascara.length(); i++) {
            if (mascara.toCharArray()[i] == '.') {
                decimales = mascara.length() - i - 1;
            }
        }
    }

    /**
     * @param dato dato a mostrar en el campo
     */
    public void setDato(double dato) {
        setDato(String.valueOf(dato));
    }

    public BigDecimal divide(BigDecimal divisor) {
        // Quotients keep 12 decimal places rounded away from zero, so 10 / 3 gives 3.333333333334;
        // a zero divisor throws ArithmeticException.
        return getBigDecimal().divide(divisor, 12, BigDecimal.ROUND_UP);
    }

    public BigDecimal divide(Entero divisor) {
        return divide(divisor.getInt());
    }

    public BigDecimal divide(int divisor) {
        return divide(new BigDecimal(divisor));
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so a divisor written as 0.1 is not
     * exactly one tenth.
     */
    public BigDecimal divide(double divisor) {
        return divide(new BigDecimal(divisor));
    }

    public BigDecimal divide(Numero divisor) {
        return divide(divisor.getBigDecimal());
    }

    public BigDecimal multiply(BigDecimal multiplicador) {
        return getBigDecimal().multiply(multiplicador);
    }

    public BigDecimal multiply(int multiplicador) {
        return multiply(new BigDecimal(multiplicador));
    }

    public BigDecimal multiply(Numero multiplicador) {
        return multiply(multiplicador.getBigDecimal());
    }

    public BigDecimal multiply(String multiplicador) {
        try {
            // Commas are stripped and the text trimmed, so "1,234.50" counts as 1234.50; text that
            // still does not parse counts as zero. The parsed value goes into the tmpBigDecimal
            // field, which the other String overloads reuse.
            tmpBigDecimal = new BigDecimal(multiplicador.replace(",", "").trim());
        } catch (NumberFormatException e) {
            tmpBigDecimal = BigDecimal.ZERO;
        }
        return multiply(tmpBigDecimal);
    }

    public BigDecimal multiply(double multiplicador) {
        return multiply(new BigDecimal(multiplicador));
    }

    public BigDecimal porcentaje(Numero porciento) {
        return porcentaje(porciento.getBigDecimal());
    }

    public BigDecimal porcentaje(BigDecimal multiplicador) {
        // The percentage is divided by 100 first, which always terminates, and then multiplied:
        // 200.00 with 15 gives 200.00 × 0.15 = 30.0000.
        return getBigDecimal().multiply(multiplicador.divide(new BigDecimal(100)));
    }

    public BigDecimal add(BigDecimal sumando) {
        return getBigDecimal().add(sumando);
    }

    public BigDecimal add(int sumando) {
        return add(new BigDecimal(sumando));
    }

    public BigDecimal add(Numero sumando) {
        return add(sumando.getBigDecimal());
    }

    public BigDecimal add(String sumando) {
        try {
            tmpBigDecimal = new BigDecimal(sumando.replace(",", "").trim());
        } catch (NumberFormatException e) {
            tmpBigDecimal = BigDecimal.ZERO;
        }
        return add(tmpBigDecimal);
    }

    public BigDecimal subtract(BigDecimal sustraendo) {
        return getBigDecimal().subtract(sustraendo);
    }

    public BigDecimal subtract(int sustraendo) {
        return subtract(new BigDecimal(sustraendo));
    }

    public BigDecimal subtract(Numero sustraendo) {
        return subtract(sustraendo.getBigDecimal());
    }

    public BigDecimal subtract(String sustraendo) {
        try {
            tmpBigDecimal = new BigDecimal(sustraendo.replace(",", "").trim());
        } catch (NumberFormatException e) {
            tmpBigDecimal = BigDecimal.ZERO;
        }
        return subtract(tmpBigDecimal);
    }

    /*** Comparisons*/
    public boolean mayorQue(int num) {
        return getBigDecimal().compareTo(new BigDecimal(num)) > 0;
    }

    public boolean mayorIgualQue(int num) {
        return getBigDecimal().compareTo(new BigDecimal(num)) >= 0;
    }

    public boolean menorQue(int num) {
        return getBigDecimal().compareTo(new BigDecimal(num)) < 0;
    }

    public boolean menorIgualQue(int num) {
        return getBigDecimal().compareTo(new BigDecimal(num)) <= 0;
    }

    public boolean mayorQue(BigDecimal num) {
        return getBigDecimal().compareTo(num) > 0;
    }

    public boolean mayorIgualQue(BigDecimal num) {
        return getBigDecimal().compareTo(num) >= 0;
    }

    public boolean menorQue(BigDecimal num) {
        return getBigDecimal().compareTo(num) < 0;
    }

    public boolean menorIgualQue(BigDecimal num) {
        return getBigDecimal().compareTo(num) <= 0;
    }

    public boolean mayorQue(Numero num) {
        return getBigDecimal().compareTo(num.getBigDecimal()) > 0;
    }

    public boolean menorQue(Numero num) {
        return getBigDecimal().compareTo(num.getBigDecimal()) < 0;
    }

    public boolean mayorIgualQue(Numero num) {
        return getBigDecimal().compareTo(num.getBigDecimal()) >= 0;
    }

    public boolean menorIgualQue(Numero num) {
        return getBigDecimal().compareTo(num.getBigDecimal()) <= 0;
    }

    public Numero[][] occurs(int filas, int columnas) {
        Numero[][] campos = new Numero[filas][columnas];
        // Each row is replaced by the array from occurs(columnas), so every cell is a separate
        // clone.
        for (int i = 0; i < filas; i++) {
            campos[i] = occurs(columnas);
        }
        return campos;
    }

    public Numero[] occurs(int veces) {
        Numero[] campos = new Numero[veces];
        for (int i = 0; i < veces; i++) {
            campos[i] = clone();
        }
        return campos;
    }

    @Override
    public Numero clone() {
        Numero campo = new Numero(mascara, tipoSaldo);
        campo.setName(getName());
        // Copied explicitly because init has already turned any '-' in mascara into '#', so the
        // rebuilt clone cannot find the sign from its mask.
        campo.conSigno = conSigno;
        return campo;
    }
}
