/*
 * Panel for capturing a received payment: the header takes client, date, payment form, currency,
 * payment exchange rate, reference and an optional related CFDI to replace. Detail rows are
 * entered or edited through the Fref772 panel, whose returned amounts, tax bases and rates are
 * copied into the bound fields and stored as a table row with a derived equivalence.
 * calculaTotales keeps the footer total in the payment currency, and ejecutaPrograma hands the
 * header values, the table and that total to Fref771aV40 to issue the receipt.
 */
package com.dradero.cfdi.ventas;

import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.cfdi.CfdiRelacion;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.cfdi.fd.Monedas;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.GetDate;
import com.dradero.util.Inicio;
import com.dradero.util.TablaInsert;
import com.dradero.util.Validacion;
import com.lordavex.fd.Clientes;

public class Fref771v40 extends ArmaPanel {
    private Clientes clientes = new Clientes();
    private FormaPago formaPago = new FormaPago();
    private Monedas monedas = new Monedas();
    /**
     * Column order here fixes the indices Fref771aV40 reads: 0 invoice, 1 current amount, 2 paid,
     * 3 UUID, 4 installment, 5 document rate, 6 currency, 7 equivalence, then the uncaptioned tax
     * values 8 to 15.
     */
    private TablaInsert tDetalle;
    private Texto wFolFac = new Texto(7);
    private Fecha wFecPago = new Fecha();
    private Texto wRefPago = new Texto(50);
    private Texto wUUID = new Texto(36);
    private Texto wMonedaDR = new Texto(3);
    private Entero wParcial = new Entero("#0");
    private Numero wImpFact = new Numero("#,###,##0.00");
    private Numero wImpPago = new Numero("#,###,##0.00");
    /**
     * Footer total in the payment currency; the same object is handed to Fref771aV40, which
     * multiplies it by the payment rate.
     */
    private Moneda wTot = new Moneda();
    private Numero wTipoCambioDR = new Numero("##0.000000");
    private Numero wTipoCambioP = new Numero("##0.000000");
    /**
     * Payment rate divided by the row's document rate, set when a row is stored.
     */
    private Numero wEquivale = new Numero("##0.0000000000");
    private Numero retencionesIVA = new Numero("##,###,##0.0000");
    private Numero retencionesISR = new Numero("##,###,##0.0000");
    private Numero baseIVA16 = new Numero("##,###,##0.0000");
    private Numero baseIVA0 = new Numero("##,###,##0.0000");
    private Numero baseExento = new Numero("##,###,##0.0000");
    private Numero impuestoIVA16 = new Numero("##,###,##0.0000");
    private Numero tasaRetIva = new Numero("#0.000000");
    private Numero tasaRetIsr = new Numero("#0.000000");
    private CfdiRelacion cfdiRelacion = new CfdiRelacion();
    private Fref771aV40 fref771a;
    private Fref772 fref772;

    @Override
    public void init() {
        setName("Recepción de pagos");
        setValidarDatos(true);
        avanceDeLinea(1);
        clientes.cliNom.setEnabled(false);
        wTot.setEnabled(false);
        formaPago.formaPagoNom.setEnabled(false);
        // Display-only fields are disabled; the payment rate starts locked and is enabled only
        // when a non-MXN currency validates.
        wTipoCambioP.setEnabled(false);
        monedas.monNom.setEnabled(false);
        tabulacion(1, 10);
        agregaEnc("Cliente", clientes.cliNum);
        agregaEnc("", clientes.cliNom);
        agregaEnc("Fecha de pago:", wFecPago);
        agregaEnc("Forma de pago:", formaPago.formaPagoNum, formaPago.formaPagoNom);
        agregaEnc("Tipo de moneda", monedas.monLla, monedas.monNom);
        agregaEnc("Tipo de cambio", wTipoCambioP);
        agregaEnc("Referencia:", wRefPago);
        agregaEnc("El siguiente dato se usa solo cuando se necesita sustiturir un CFDI previo");
        agregaEnc(cfdiRelacion.getComponentes(clientes.cliNum));
        tDetalle = new TablaInsert(
            "Factura", wFolFac,
            "Imp. actual", wImpFact,
            "Monto del pago", wImpPago,
            "UUID", wUUID,
            "Parcialidad", wParcial,
            "Tipo cambio", wTipoCambioDR,
            "Moneda", wMonedaDR,
            "Equivalencia", wEquivale,
            baseIVA16,
            baseIVA0,
            baseExento,
            impuestoIVA16,
            tasaRetIva,
            tasaRetIsr,
            retencionesIVA,
            retencionesISR
        );
        tDetalle.agregaBoton(new Boton("Agregar renglón", "Agregar Renglón ") {
            @Override
            public void ejecuta() {
                agregarRenglon(true);
            }
        });
        tDetalle.agregaBoton(new Boton("Modificar renglón", "Modificar Renglón ") {
            @Override
            public void ejecuta() {
                agregarRenglon(false);
            }
        });
        tDetalle.agregaBoton(new Boton("Eliminar renglón", "Elimina renglón") {
            @Override
            public void ejecuta() {
                // Deletion requires a selected row inside the table bounds, and the total is
                // recomputed afterwards.
                if (tDetalle.getSelectedRow() >= 0 &&
                        tDetalle.getSelectedRow() < tDetalle.getRowCount()) {
                    tDetalle.getComponent().eliminarFila();
                    calculaTotales();
                } else {
                    Inicio.mensajeError("Seleccione primero una fila");
                }
            }
        });
        agregar(tDetalle);
        tabulacion(50, 55);
        agregaPie("Importe:", wTot);
        clientes.cliNum.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // An unknown client marks the name field and fails validation.
                if (clientes.leeRandom() == false) {
                    clientes.cliNom.setDato("Sin registro **");
                    return false;
                }
                return true;
            }
        });
        formaPago.formaPagoNum.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                if (formaPago.leeRandom() == false) {
                    formaPago.formaPagoNom.setDato("** No existe registro **");
                    return false;
                }
                return true;
            }
        });
        monedas.monLla.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                if (monedas.leeRandom()) {
                    // For the currency of key 0 or any currency whose SAT code is MXN, the payment
                    // rate is fixed at 1 and locked, as Fref771aV40 stamps it; otherwise it can be
                    // edited.
                    if (monedas.monLla.isInicializado() || monedas.monSAT.getDato().equals("MXN")) {
                        wTipoCambioP.setDato("1");
                        wTipoCambioP.setEnabled(false);
                    } else {
                        wTipoCambioP.setEnabled(true);
                    }
                    return true;
                }
                // An unknown currency key marks the name field and fails validation.
                monedas.monNom.setDato("Sin registro **");
                return false;
            }
        });
        wTipoCambioP.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // An uninitialized rate defaults to 1. Rows store an equivalence derived from this
                // rate when entered, so the table is reinitialized and the total recomputed each
                // time the rate validates.
                if (wTipoCambioP.isInicializado()) {
                    wTipoCambioP.setDato(1);
                }
                tDetalle.inicializa();
                calculaTotales();
                return true;
            }
        });
        setPregunta("¿Actualizar pagos?");
    }

    @Override
    public void inicializa() {
        // The payment date defaults to today only when empty, so a date already entered is kept.
        if (wFecPago.getDato().equals("")) {
            wFecPago.setDato(GetDate.getDate());
        }
    }

    @Override
    public void ejecutaPrograma() {
        // wTot is passed as the payment amount and is multiplied by the payment rate inside
        // Fref771aV40.
        fref771a = new Fref771aV40(clientes.cliNum.getInt(), tDetalle,
            formaPago.formaPagoNum.getDato(), wRefPago.getDato(),
            wFecPago.getDato(), monedas.monSAT.getDato(),
            wTipoCambioP.getDato(), wTot,
            cfdiRelacion.getUUIDtxt());
    }

    private void agregarRenglon(boolean nuevo) {
        // Editing needs a selected row in range; adding does not.
        if (!nuevo && (tDetalle.getSelectedRow() < 0 ||
                tDetalle.getSelectedRow() >= tDetalle.getRowCount())) {
            Inicio.mensajeError("Seleccione primero una fila");
        } else {
            fref772 = new Fref772(clientes.cliNum.getInt());
            // The panel receives the payment currency and rate. New rows start with MXN as
            // document currency and an empty invoice and installment, while edited rows are
            // prefilled from columns 0, 4 and 6.
            fref772.monedaP = monedas.monSAT.getDato();
            fref772.tipoCambioP = wTipoCambioP.getDato();
            if (nuevo) {
                fref772.folFac = "";
                fref772.parcial = "";
                fref772.monedaDR = "MXN";
            } else {
                fref772.folFac = tDetalle.getValueAt(tDetalle.getSelectedRow(), 0);
                fref772.parcial = tDetalle.getValueAt(tDetalle.getSelectedRow(), 4);
                fref772.monedaDR = tDetalle.getValueAt(tDetalle.getSelectedRow(), 6);
            }
            fref772.despliegaPanel(0);
            // Fields are copied and the row written only when Fref772 reports a change; the total
            // is recomputed either way.
            if (fref772.isModificado) {
                wFolFac.setDato(fref772.folFac);
                wParcial.setDato(fref772.parcial);
                wImpFact.setDato(fref772.impAct);
                wImpPago.setDato(fref772.impPago);
                retencionesIVA.setDato(fref772.retencionesIVA);
                retencionesISR.setDato(fref772.retencionesISR);
                baseIVA16.setDato(fref772.baseIVA16);
                baseIVA0.setDato(fref772.baseIVA0);
                baseExento.setDato(fref772.baseExento);
                impuestoIVA16.setDato(fref772.impuestoIVA16);
                tasaRetIva.setDato(fref772.tasaRetIva);
                tasaRetIsr.setDato(fref772.tasaRetIsr);
                wUUID.setDato(fref772.uuid);
                wMonedaDR.setDato(fref772.monedaDR);
                wTipoCambioDR.setDato(fref772.tipoCambioDR);
                // Equivalence = payment rate / document rate, e.g. payment in MXN at 1 and
                // document in USD at 20 gives 0.05.
                wEquivale.setDato(wTipoCambioP.divide(wTipoCambioDR));
                if (nuevo) {
                    tDetalle.agregaReg();
                } else {
                    tDetalle.editarReg();
                }
            }
            calculaTotales();
            tDetalle.getComponent().requestFocus();
        }
    }
    private void calculaTotales() {
        wTot.setDato(0);
        Numero wImporte4Dec = new Numero("#####,##0.0000");
        Numero equivalencia = new Numero("##0.0000000000");
        for (int i = 0; i < tDetalle.getRowCount(); i++) {
            // Each row's paid amount is converted to the payment currency by dividing by its
            // equivalence and added to the total, e.g. 100 USD paid with equivalence 0.05 adds
            // 2000.
            wImporte4Dec.setDato(tDetalle.getValueAt(i, 2));
            equivalencia.setDato(tDetalle.getValueAt(i, 7));
            wImporte4Dec.setDato(wImporte4Dec.divide(equivalencia));
            wTot.setDato(wTot.add(wImporte4Dec));
        }
    }
}
