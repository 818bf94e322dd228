/*
 * Edits one product line: it receives price, description, IVA choice and unit as strings, loads
 * them in inicializa and derives subtotal and IVA from the total. Editing the subtotal recomputes
 * total and IVA, editing the total recomputes subtotal and IVA, and changing the IVA choice reruns
 * calcula. When local taxes are on and tax record 1 has impuIvaAnt 1, init switches every
 * calculation to a path that also splits out a retention. ejecutaPrograma only sets modificado,
 * which inicializa clears.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Area;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Numero;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.cfdi.ventas.fd.Impuestos;
import com.dradero.util.ArmaPanel;
import com.dradero.util.BotonABC;
import com.dradero.util.Validacion;

public class Fref652 extends ArmaPanel {

    Numero total = new Numero("#,###,##0.0000");
    Numero subTotal = new Numero("#,###,##0.0000");
    Numero subTotal1 = new Numero("#,###,##0.00");
    Numero retencion = new Numero("#,###,##0.00");
    Numero wImpIva = new Numero("#,###,##0.0000");
    Area descrip = new Area(10, 80, 1000);
    /**
     * Index 1 selects the 16 percent rate in calcula; indexes 0 and 2 both use factor 1, so their
     * IVA is zero.
     */
    Enumerado wIndIva = new Enumerado(1, new String[] { "0) Tasa cero", "1) Tasa 16", "2) Exento de IVA" });
    Numero wUnidad = new Numero("000");
    private CatUnid catUnid = new CatUnid();
    private String strPrecio;
    private String strDescrip;
    private String strIndIva;
    private String strUnidad;
    boolean modificado;

    /**
     * Cleared by init only when tax record 1 asks for retention; while true, every calculation
     * ignores factor2 and retencion.
     */
    private boolean ivaAntesDeRetencion = true;

    /**
     * One minus the retention rate as a fraction, for example 1 - 4/100 = 0.96; set only in init.
     */
    private Numero factor2 = new Numero("00.00");

    public Fref652(String strPrecio, String strDescrip, String strIndIva, String strUnidad) {
        setName("Editar producto/servicio");
        this.strPrecio = strPrecio;
        this.strDescrip = strDescrip;
        this.strIndIva = strIndIva;
        this.strUnidad = strUnidad;
        wUnidad.ligarCampos(new AbstractCampo[] { catUnid.catUDes });
        this.setTipoDePrograma(1);

        wUnidad.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                catUnid.catUUni.setDato(wUnidad);

                // An unknown unit code puts a placeholder text in the unit description and rejects
                // the field.
                if (!catUnid.leeRandom(catUnid.catUDes)) {
                    catUnid.catUDes.setDato(" ** Sin registro **");
                    return false;

                }
                return true;
            }

        });

        wIndIva.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                calcula();
                return true;

            }
        });

        subTotal.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // The two amount validators each rewrite the other amount, so that field, and
                // wImpIva, are flagged with setEnValida(true) while written and cleared afterward.
                total.setEnValida(true);

                if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor() && !ivaAntesDeRetencion) {
                    // Retention path: with factor2 0.96 and factor 1.16, subtotal 100 gives
                    // subTotal1 96, retencion 4, total 111.36 and IVA 15.36.
                    subTotal1.setDato(subTotal.multiply(factor2));
                    retencion.setDato(subTotal.subtract(subTotal1));
                    total.setDato(subTotal1.multiply(factor));
                    total.setEnValida(false);
                    wImpIva.setEnValida(true);
                    wImpIva.setDato(total.subtract(subTotal1));
                    wImpIva.setEnValida(false);
                } else {
                    // Plain path: subtotal 100 at factor 1.16 gives total 116 and IVA 16; at
                    // factor 1 the IVA is 0.
                    total.setDato(subTotal.multiply(factor));
                    total.setEnValida(false);
                    wImpIva.setEnValida(true);
                    wImpIva.setDato(total.subtract(subTotal));
                    wImpIva.setEnValida(false);
                }

                return true;
            }
        });

        total.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                subTotal.setEnValida(true);

                if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor() && !ivaAntesDeRetencion) {
                    // Inverse of the subtotal validator: total 111.36 with factors 1.16 and 0.96
                    // gives subTotal1 96, subtotal 100 and retencion 4.
                    subTotal1.setDato(total.divide(factor));
                    subTotal.setDato(subTotal1.divide(factor2));
                    retencion.setDato(subTotal.subtract(subTotal1));
                    subTotal.setEnValida(false);
                    wImpIva.setEnValida(true);
                    wImpIva.setDato(total.subtract(subTotal1));
                    wImpIva.setEnValida(false);

                } else {
                    subTotal.setDato(total.divide(factor));
                    subTotal.setEnValida(false);
                    wImpIva.setEnValida(true);
                    wImpIva.setDato(total.subtract(subTotal));
                    wImpIva.setEnValida(false);
                }

                return true;
            }

        });
    }

    /**
     * Declared after the constructor but, as a field initializer, still set before the constructor
     * body runs.
     */
    private Numero factor = new Numero("##.00");

    @Override
    public void inicializa() {
        super.inicializa();
        descrip.setDato(strDescrip);
        wUnidad.setDato(strUnidad);
        wIndIva.setDato(strIndIva);
        // The total is the starting value and calcula derives subtotal and IVA from it, so the
        // given price includes IVA.
        total.setDato(strPrecio);

        calcula();
        // Reset after loading so that only a run of ejecutaPrograma marks the line as changed.
        modificado = false;
    }

    @Override
    public void init() {
        catUnid.catUDes.setEnabled(false);
        wUnidad.getComponent().setFocusable(false);
        wIndIva.getComponent().setFocusable(false);
        tabulacion(1, 8, 20, 28);
        avanceDeLinea(1);
        agregar("Descripción:", descrip);
        agregar("Subtotal:", subTotal, "Unidad de venta", wUnidad, catUnid.catUDes,
                new BotonABC(wUnidad, "Fref128"));

        // Only when tax record 1 exists with impuIvaAnt 1 are factor2 set, the retention row added
        // and the retention path enabled.
        if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor()) {

            Impuestos impuestos = new Impuestos();
            impuestos.impuNum.setDato(1);
            if (impuestos.leeRandom()) {
                if (impuestos.impuIvaAnt.getInt() == 1) {
                    factor2.setDato(1);
                    factor2.setDato(factor2.subtract(impuestos.impuTasa.divide(100)));
                    agregar("Retención", retencion, impuestos.impuNom.getDato());
                    ivaAntesDeRetencion = false;

                }
            }
            
        }

        agregar("IVA:", wImpIva, "% de I.V.A.", wIndIva);

        agregar("Total:", total);
    }

    @Override
    public void ejecutaPrograma() {
        modificado = true;
    }

    /**
     * Sets factor from the IVA choice and derives subtotal and IVA from the current total, for
     * example total 116 with index 1 gives subtotal 100 and IVA 16. The retention path is taken
     * only after init has cleared ivaAntesDeRetencion.
     */
    public void calcula() {
        if (wIndIva.getInt() == 1)
            factor.setDato(1.16);
        else
            factor.setDato(1);

        if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor() && !ivaAntesDeRetencion) {
            subTotal1.setDato(total.divide(factor));
            subTotal.setDato(subTotal1.divide(factor2));
            retencion.setDato(subTotal.subtract(subTotal1));
            wImpIva.setDato(total.subtract(subTotal1));
        } else {
            subTotal.setDato(total.divide(factor));
            wImpIva.setDato(total.subtract(subTotal));
        }
    }
}
