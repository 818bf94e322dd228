package com.dradero.util;

import com.dradero.campos.NumeroAbstract;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in Spanish words, upper case, e.g. 1250.50 in pesos as
 * "MIL DOSCIENTOS CINCUENTA PESOS 50/100 M.N.".
 */
public class Fpesos {

    private static final String[] UNIDADES = {"", "UNO", "DOS", "TRES", "CUATRO", "CINCO", "SEIS", "SIETE",
            "OCHO", "NUEVE", "DIEZ", "ONCE", "DOCE", "TRECE", "CATORCE", "QUINCE", "DIECISEIS", "DIECISIETE",
            "DIECIOCHO", "DIECINUEVE", "VEINTE", "VEINTIUNO", "VEINTIDOS", "VEINTITRES", "VEINTICUATRO",
            "VEINTICINCO", "VEINTISEIS", "VEINTISIETE", "VEINTIOCHO", "VEINTINUEVE"};
    private static final String[] DECENAS = {"", "", "", "TREINTA", "CUARENTA", "CINCUENTA", "SESENTA", "SETENTA",
            "OCHENTA", "NOVENTA"};
    private static final String[] CENTENAS = {"", "CIENTO", "DOSCIENTOS", "TRESCIENTOS", "CUATROCIENTOS",
            "QUINIENTOS", "SEISCIENTOS", "SETECIENTOS", "OCHOCIENTOS", "NOVECIENTOS"};

    private final String moneda;
    private final String monDescrip;

    /**
     * Mexican pesos.
     */
    public Fpesos() {
        this("MXN", "Pesos");
    }

    /**
     * wMoneda is the SAT currency code and wMonDescrip its name in the currency catalog.
     */
    public Fpesos(String wMoneda, String wMonDescrip) {
        this.moneda = wMoneda;
        this.monDescrip = wMonDescrip;
    }

    public String convertirLetras(NumeroAbstract numero) {
        return convertirLetras(numero, true);
    }

    /**
     * Without moneda only the whole part is written, e.g. "VEINTIUNO". With it the currency name and
     * the cents follow, e.g. "VEINTIUN PESOS 00/100 M.N."; a currency other than MXN ends with its
     * code instead of "M.N.".
     */
    public String convertirLetras(NumeroAbstract numero, boolean conMoneda) {
        BigDecimal importe = numero.getBigDecimal().abs().setScale(2, RoundingMode.HALF_UP);
        long entero = importe.longValue();
        String letras = entero == 0 ? "CERO" : letras(entero);
        if (!conMoneda) {
            return letras;
        }
        letras = apocope(letras);
        // "UN MILLON DE PESOS", but "UN MILLON CIEN PESOS".
        if (entero > 0 && entero % 1000000 == 0) {
            letras += " DE";
        }
        int centavos = importe.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        String cierre = moneda.equals("MXN") || moneda.equals("") ? "M.N." : moneda;
        return letras + " " + monDescrip.toUpperCase() + " " + String.format("%02d", centavos) + "/100 " + cierre;
    }

    /**
     * n from 1 up to the trillions.
     */
    private String letras(long n) {
        if (n >= 1000000) {
            long millones = n / 1000000;
            long resto = n % 1000000;
            String tmp = millones == 1 ? "UN MILLON" : apocope(letras(millones)) + " MILLONES";
            return resto == 0 ? tmp : tmp + " " + letras(resto);
        }
        if (n >= 1000) {
            long miles = n / 1000;
            long resto = n % 1000;
            String tmp = miles == 1 ? "MIL" : apocope(letras(miles)) + " MIL";
            return resto == 0 ? tmp : tmp + " " + letras(resto);
        }
        if (n == 100) {
            return "CIEN";
        }
        int centena = (int) n / 100;
        int resto = (int) n % 100;
        String tmp = CENTENAS[centena];
        if (resto > 0) {
            String decenas = resto < 30 ? UNIDADES[resto]
                    : DECENAS[resto / 10] + (resto % 10 > 0 ? " Y " + UNIDADES[resto % 10] : "");
            tmp = tmp.equals("") ? decenas : tmp + " " + decenas;
        }
        return tmp;
    }

    /**
     * "UNO" becomes "UN" before a noun: "VEINTIUN MIL", "UN PESOS".
     */
    private String apocope(String letras) {
        return letras.endsWith("UNO") ? letras.substring(0, letras.length() - 1) : letras;
    }
}
