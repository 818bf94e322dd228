package com.dradero.cfdi.ImpuestosLoc;

import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;

/**
 * One local tax of the capture: its name, rate and computed amount. tipoCalculo 1 is taken from
 * each line before IVA, 2 is the fixed amount strImporte, any other is the rate on the subtotal.
 */
public class ImpuestoLocal {
    public String strImpLoc;
    public Numero wTasaImp = new Numero("#0.00");
    public Moneda wImpLoc = new Moneda();
    public String strImporte;
    public int tipoCalculo;
}
