package com.dradero.util;

/**
 * One invoice line as captured, passed to the invoice, CFDI and complement builders. Amounts and
 * quantities are kept as the text of the capture fields.
 */
public class RegFacmes1 {
    public String clave;
    public String descripcion;
    public String descripGraba;
    public String cantidad;
    public String precioCapturado;
    public String unidad;
    public String lista;
    public int indIva;
    public String cveSAT;
    public String ctaPredial;
    public String peso;
}
