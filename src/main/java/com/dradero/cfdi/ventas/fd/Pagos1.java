/*
 * Payment record layout: a one-letter uppercase series and a six-digit folio joined by pagLLa,
 * plus payment form, reference, two amounts, a date, a second series and folio pair and a partial
 * flag. It declares fields and calls init(3).
 */
package com.dradero.cfdi.ventas.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Moneda;
import com.dradero.campos.Redefines;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Pagos1 extends XTabla {

    public TextoMay pagSer = new TextoMay(1);
    public Entero pagFol = new Entero("000000");
    public Entero pagCon = new Entero("000");
    /**
     * Built over pagSer and pagFol, so it has to be declared after both; otherwise it would
     * receive nulls.
     */
    public Redefines pagLLa = new Redefines(pagSer, pagFol);
    public Entero pagForPago = new Entero("00");
    public Texto pagRefPago = new Texto(50);
    public Moneda pagImpAct = new Moneda();
    public Moneda pagImpPago = new Moneda();
    public Fecha pagFecha = new Fecha();
    public TextoMay pagSer1 = new TextoMay(1);
    public Entero pagFol1 = new Entero("000000");
    public Entero pagParcial = new Entero("#0");

    public Pagos1() {
        init(3);
    }
}
