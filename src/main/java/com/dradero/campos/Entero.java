/*
 * Integer field on NumeroAbstract with a display mask. Typed or pasted text drops the first
 * decimal point and everything after it, keeping only minus signs when conSigno is set, before
 * NumeroAbstract's own filter runs. getInt reads the shown text back as an int, and getMax asks
 * the owning table for the column's maximum.
 */
package com.dradero.campos;

public class Entero extends NumeroAbstract {

    public boolean tipoSaldo = false;

    public Entero(String mascara) {
        this(mascara, false);

    }

    public Entero(String mascara, boolean tipoSaldo) {
        this.tipoSaldo = tipoSaldo;

        this.mascara = mascara;

        this.init();

    }

    public int getMax()

    {

        return this.getMax("");

    }

    /**
     * Returns -1 when the field belongs to no table; otherwise the table's maximum for this column
     * under the filter, which getMax() passes as empty.
     */
    public int getMax(String filtro)

    {

        if (this.getTablaParent() == null) {
            return -1;
        }

        return this.getTablaParent().getMax(this.getName(), filtro);

    }

    @Override
    String myInsertString(String text)

    {

        String str = "";

        boolean conPunto = false;

        // Examples: "12.5" becomes "12"; with conSigno, "3.-" becomes "3-". A minus before any
        // point is kept whether or not conSigno is set.
        for (int i = 0; i < text.length(); i++) {
            // Determina si existe un punto en la cadena
            if (text.toCharArray()[i] == '.') {
                conPunto = true;

                // Determina si el caracter es un signo negativo y,
                // si se acepta signo, lo toma en cuenta
            } else if (text.toCharArray()[i] == '-' && this.conSigno) {
                str += text.toCharArray()[i];

                // Si no encuentra un punto considera cada valor
            } else if (!conPunto) {
                str += text.toCharArray()[i];

            }

        }

        return super.myInsertString(str);

    }

    private int num = 0;

    /**
     * Commas and percent signs are stripped before parsing, so " 1,234 " gives 1234; text that
     * still is not a plain int, including values beyond int range, gives 0.
     */
    public int getInt()

    {

        this.num = 0;

        try {
            this.num = Integer.parseInt(this.getDato().trim().replace(",", "").replace("%", ""));

        } catch (NumberFormatException e) {
            this.num = 0;

        }

        return this.num;

    }

    public int add(int sumando)

    {

        return this.getInt() + sumando;

    }

    public int add(Entero sumando)

    {

        return this.add(sumando.getInt());

    }

    @SuppressWarnings("PMD")
    public Entero[][] occurs(int times, int times1)

    {

        Entero[][] campos = new Entero[times][times1];

        for (int i = 0; i < times; i++) {
            campos[i] = this.occurs(times1);

        }

        return campos;

    }

    public Entero[] occurs(int times)

    {

        Entero[] campos = new Entero[times];

        for (int i = 0; i < times; i++) {
            campos[i] = this.clone();

        }

        return campos;

    }

    /**
     * Copies mask, tipoSaldo, name and conSigno; the value is not copied.
     */
    @Override
    public Entero clone()

    {

        Entero campo = new Entero(this.mascara, this.tipoSaldo);

        campo.setName(this.getName());

        campo.conSigno = this.conSigno;

        return campo;

    }

}
