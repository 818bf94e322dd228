/*
 * Builds the capture form for one sales document: an invoice, a credit note or a quote, depending
 * on tpoDocto, which must be set before init runs because the layout and validators branch on it.
 * Field validators keep the totals current by calling actualizaImportes, which calls
 * calculaTotales to sum the line items in regFacmes1s into the shared Numero and Moneda fields.
 * When fiscal data is registered, ejecutaPrograma saves the chosen defaults on the customer and
 * hands every amount and choice to a new Fref626v40. It then resets the header fields for the next
 * document.
 */
package com.lordavex;

import com.dradero.campos.Enumerado;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.cfdi.CfdiRelacion;
import com.dradero.cfdi.ConstantCFDI;
import com.dradero.cfdi.ImpuestosLoc.ImpuestoLocal;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.cfdi.fd.Monedas;
import com.dradero.cfdi.fd.Usos;
import com.dradero.cfdi.ine.Ine101;
import com.dradero.cfdi.ine.RegINE;
import com.dradero.cfdi.ine.RegINE1;
import com.dradero.cfdi.ine.fd.Entidades;
import com.dradero.cfdi.ventas.Fref626v40;
import com.dradero.cfdi.ventas.fd.Impuestos;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.BotonABC;
import com.dradero.util.Inicio;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.RegFacmes1;
import com.dradero.util.Validacion;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.ConPag;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JLabel;

public class Fref610v40 extends ArmaPanel {

	/**
	 * Line items summed by calculaTotales and forwarded to Fref626v40; when null, the accumulators
	 * stay at zero.
	 */
	public ArrayList<RegFacmes1> regFacmes1s;
	/**
	 * These four-decimal accumulators are recreated on every actualizaImportes call, so they carry
	 * no values between recalculations.
	 */
	private Numero wPreVen;
	public Numero wSubTot4;
	private Numero wIsrRet4;
	public Numero wSubTot5;
	private Numero wSubTot1;
	public Numero wIva4;
	public Numero wIva1;

	Numero wImporte4;

	/**
	 * One-shot customer preset: when positive, the focus listener on cliNum copies it in and sets
	 * it back to zero.
	 */
	public Numero wClien = new Numero("000000");
	public Moneda wImpTot	= new Moneda();
	public Moneda wSubTot = new Moneda();
	public Moneda wIva		= new Moneda();
	public Moneda wTmp	= new Moneda();
	Moneda wIvaRet	= new Moneda();
	Moneda wIsrRet	= new Moneda();
	/**
	 * Percentages typed by the user; their validators store percent/100 in the matching factor,
	 * e.g. 10.0 gives 0.100000.
	 */
	Numero wPorcenIVA	= new Numero("00.0000");
	Numero wPorcenISR	= new Numero("00.0000");
	Numero wFactorIVA	= new Numero("0.000000");
	Numero wFactorISR	= new Numero("0.000000");

	CfdiRelacion cfdiRelacion	= new CfdiRelacion();
	/**
	 * Selects the layout: 1 credit note, 2 quote; any other value gets the invoice title, but the
	 * invoice-only fields are added only when it is exactly 0.
	 */
	int	tpoDocto		= 0;
	
	private ArrayList<ImpuestoLocal> impuestoLocals;

	private Usos usos = new Usos();

	/**
	 * Unlocks the computed amounts for manual editing; the customer validator locks them again and
	 * recomputes.
	 */
	private Boton boton  = new Boton("Editar importes","") {
		public void ejecuta () {
			wSubTot	.setEnabled(true);
			wIva			.setEnabled(true);
			wIvaRet .setEnabled(true);
			wIsrRet .setEnabled(true);
			wImpTot .setEnabled(true);
		}
	};
	
	Clientes clientes = new Clientes();
	Monedas monedas = new Monedas();
	private Texto tipoCambio	= new Texto(10);
	private Entidades entidades = new Entidades() ;
		
	private ConPag conPag	= new ConPag();
	Numero wImporte	= new Numero("-##,###,##0.00");
	private Numero wImporteDesc2	= new Numero("-##,###,##0.00");
	private Numero wImporteDesc4	= new Numero("-##,###,##0.0000");
	private Numero wImporteDesc1	= new Numero("-##,###,##0.0000");
	private Numero wDescu	= new Numero("00.00");
	private Numero factorDesc	= new Numero("00.0000");
	private FormaPago formaPago	= new FormaPago();
	private JLabel ppod = new JLabel("(PPD) Pago en parcialidades o diferido");
	private Numero wPago	= new Numero("###,##0.00");
	private Numero wCambio = new Numero("-##,##0.00");
	private Enumerado cReten;
	private Fref626v40	fref626;
	private Numero wCanti = new Numero("###,##0.000");
	private Numero wImpIva = new Numero("#,###,##0.00");
	/**
	 * Neither of these is changed in this class; both are only forwarded to Fref626v40.
	 */
	Texto wFolCot	= new Texto(7);
	boolean isNueva = true;

	public RegINE regINE;
	public RegINE1 regINE1;

	public Fref610v40() {
		super();
	}

	public void init() {
		switch (tpoDocto) {
		case 1:
			setName("Elaborar notas de crédito");
			break;
		case 2:
			setName("Elaborar cotizaciones");
			break;
		default:
			setName("Elaborar facturas");
		}
		tipoCambio.setEnabled(false);
		setTipoDePrograma(1);
		setValidarDatos(true);
		clientes.cliNom	.setEnabled(false);
		monedas.monNom		.setEnabled(false);
		if (tpoDocto == 2)
			conPag.conPagDes .setEnabled(false);
		formaPago.formaPagoNom    .setEnabled(false);
		wIva			.setEnabled(false);
		wIvaRet .setEnabled(false);
		wIsrRet .setEnabled(false);
		wCambio .setEnabled(false);
		wSubTot	.setEnabled(false);
		wImpTot .setEnabled(false);
		wImporte			.setEnabled(false);
		wImporteDesc4    .setEnabled(false);

		avanceDeLinea(2);
		tabulacion(1,11);
		agregar("Cliente",clientes.cliNum,new BotonABC(clientes.cliNum,"Fref501"));
		agregar("",clientes.cliNom);
		avanceDeLinea(1);
		if (tpoDocto == 1 || tpoDocto == 0) {
			// Related-CFDI components are tied to the customer and payment-method fields and
			// appear only for invoices and credit notes.
			agregar(cfdiRelacion.getComponentes(clientes.cliNum,formaPago.formaPagoNum));
			avanceDeLinea(1);
		}
		if (tpoDocto == 0) {
			agregar("Método de pago",formaPago.formaPagoNum,formaPago.formaPagoNom);
			agregar("Forma de pago",ppod);
			avanceDeLinea(1);
			usos.usoNom.setEnabled(false);
			usos.usoNom.setMaxSizeDisplay(40);
			// Accepts a usage code only if its record exists and its usoReg text contains the
			// customer's cliRegimen as a substring; a missing record or no match rejects the
			// entry.
			usos.usoNum.addValidacion(new Validacion() {
				@Override
				public boolean valida() {
					if (usos.leeRandom()) {
						System.err.println(" numero"+clientes.cliNum.getDato());
						String regimenCli = clientes.cliRegimen.getDato();
						String regimen = usos.usoReg.getDato();
						if (regimen.contains(regimenCli))
							return true;
					}
					return false;
				}
			});
			agregar("Uso del CFDI", usos.usoNum,usos.usoNom);
			avanceDeLinea(1);
			Boton botonIne = new Boton("Agregar datos INE") {
				public void ejecuta() {
					datosINE();
				}
			};
			if (ConstantLordavex.getUSA_INE().getValor()) {
				agregar("Datos INE",botonIne);
				avanceDeLinea(1);
			}
			agregar("Moneda",monedas.monLla,monedas.monNom);
			agregar("Tipo de cambio",tipoCambio);
		}
		if (tpoDocto == 2)
			agregar("Condiciones de pago",conPag.conPagCve,conPag.conPagDes,new BotonABC(conPag.conPagCve,"Fref263"));
		if (ConstantLordavex.getUSA_OBSERVACIONES().getValor()) {
			agregar("Observaciones:");
			agregar(clientes.cliObs);
		}
		if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
			// cReten exists only when retentions are enabled, so every later use of it sits behind
			// the same flag; in actualizaImportes the && short-circuit keeps it from being read
			// when null.
			cReten = new Enumerado(new String[]{"0) No","1) Si"});
			agregar("C/retenciones",cReten);
			agregar("Subtotal",wSubTot,boton);
		} else
			agregar ("Subtotal",wSubTot);
		agregar ("Descuento",wDescu,"%",wImporteDesc2);
		agregar ("Importe",wImporte);
		// Local taxes are read in two passes so their fields fall on either side of IVA: rows with
		// impuIvaAnt 1 go before it and get tipoCalculo 1, and rows with 0 or 2 go after it. Type
		// 1 rates also reduce each line's base in calculaTotales.
		if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor()) {
			Impuestos impuestos = new Impuestos();	
			impuestoLocals = new ArrayList<>();
			new LecturaSecuencial(impuestos,"impuIvaAnt = 1") {
				@Override
				public void subLectura() {
					ImpuestoLocal impuestoLocal = new ImpuestoLocal();
					impuestoLocal.wTasaImp.setDato(impuestos.impuTasa);
					impuestoLocal.strImpLoc = impuestos.impuNom.getDato();
					agregar("Retención",impuestoLocal.wImpLoc,impuestos.impuNom.getDato());
					impuestoLocal.tipoCalculo = 1;
					impuestoLocals.add(impuestoLocal);
				}
			};
		}
		agregar ("IVA",wIva);
		if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
			agregar ("% Retención IVA",wPorcenIVA);
			agregar ("IVA ret.",wIvaRet);
			agregar ("% Retención ISR",wPorcenISR);
			agregar ("ISR ret.",wIsrRet);
		}
		if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor()) {
			if (impuestoLocals == null)
				impuestoLocals = new ArrayList<>();
			Impuestos impuestos = new Impuestos();	
			new LecturaSecuencial(impuestos,"impuIvaAnt = 0 OR impuIvaAnt = 2") {
				@Override
				public void subLectura() {
					ImpuestoLocal impuestoLocal = new ImpuestoLocal();
					impuestoLocal.wTasaImp.setDato(impuestos.impuTasa);
					impuestoLocal.strImpLoc = impuestos.impuNom.getDato();
					// Type 2 taxes carry a fixed amount from impuImpor instead of a rate.
					if (impuestos.impuIvaAnt.getInt() == 2)
						impuestoLocal.strImporte = impuestos.impuImpor.getDato();
					agregar("Retención",impuestoLocal.wImpLoc,impuestos.impuNom.getDato());
					impuestoLocal.tipoCalculo = impuestos.impuIvaAnt.getInt();
					impuestoLocals.add(impuestoLocal);
				}
			};
		}
		agregar ("Total",wImpTot);

		clientes.cliNum		.setMensaje("   F1=Listar cliente,  F2=buscar cliente,  Lapiz=Editar cliente");

		wPago.setMensaje("   Captura el importe recibido para calcular el cambio");

		clientes	.cliNum .getComponent().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Applies a pending preset customer number once, then falls back to customer 1
				// when the field is zero or negative.
				if (wClien.mayorQue(0)) {
					clientes.cliNum.setDato(wClien);
					wClien	.setDato(0);
				}
				if (clientes.cliNum.getInt() <= 0)
					clientes.cliNum.setDato(1);
			}
		});
		
		// On a valid customer, copies its stored defaults (payment method, currency, quote terms,
		// usage) into the form, locks the amount fields and recomputes. An unknown customer is
		// rejected with a marker name.
		clientes.cliNum		.addValidacion(new Validacion() {
			public boolean valida() {
				actualizaImportes();
				if (! clientes.leeRandom()) {
					clientes.cliNom	 .setDato("Sin registro **");
					return false;
				}
				formaPago.formaPagoNum.setDato(clientes.cliFormaPag);
				if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
					// The retention choice follows the character at index 3 of cliReg: a digit
					// selects 1, anything else 0; shorter values leave it unchanged.
					if (clientes.cliReg.getDato().length()>3) {
						if (Character.isDigit(clientes.cliReg.getDato().charAt(3)))
							cReten.setDato(1);
						else
							cReten.setDato(0);
					}
				}
				monedas             .monLla 	.setDato(clientes.cliMoneda);
				if (tpoDocto == 2)
					conPag	    .conPagCve	.setDato(clientes.cliConPag);
				wSubTot	.setEnabled(false);
				wIva			.setEnabled(false);
				wIvaRet .setEnabled(false);
				wIsrRet .setEnabled(false);
				wImpTot .setEnabled(false);
				actualizaImportes();
				usos.usoNum.setDato(clientes.cliUso);
				return true;
			}
		});

		monedas	.monLla.addValidacion(new Validacion() {
			public boolean valida() {
				if (monedas.leeRandom()) {
					// The exchange rate is cleared and locked when monLla reports isInicializado;
					// otherwise it can be edited.
					if (monedas.monLla.isInicializado()) {
						tipoCambio	.setDato("");
						tipoCambio	.setEnabled(false);
					} else
						tipoCambio .setEnabled(true);
					return true;
				} else {
					monedas             .monNom.setDato("Sin registro **");
					return false;
				}
			}
		});
		
		if (tpoDocto == 2) 		conPag	.conPagCve	.addValidacion(new Validacion() {
			public boolean valida() {
				if (! conPag.leeRandom()) {
					conPag	.conPagDes	.setDato("Sin registro **");
					return false;
				}
				return true;
			}
		});
		
		formaPago	.formaPagoNum .addValidacion(new Validacion() {
			public boolean valida() {
				if (! formaPago.leeRandom()) {
					formaPago.formaPagoNom .setDato(" ** Sin registro **");
					return false;
				}
				// Writes the chosen method back to the customer so regraba in ejecutaPrograma
				// stores it.
				clientes.cliFormaPag.setDato(formaPago.formaPagoNum);
				if (formaPago.formaPagoNum.getInt()== 0)
					{}
				else
					if (formaPago.formaPagoNum.getInt()== 1)
						{}
					else
						if (formaPago.formaPagoNum.getInt()== 99)
							{}
				// Only method 99 shows the PPD caption; every other value shows PUE.
				if (formaPago.formaPagoNum.igual(99))
					ppod.setText("(PPD) Pago en parcialidades o diferido");
				else
					ppod.setText("(PUE) Pago en una sola exhibición");

				return true;
			}
		});
		
		wDescu			.addValidacion(new Validacion() {
			public boolean valida() {
				actualizaImportes();
				return true;
			}
		});

		if (ConstantLordavex.getUSA_RETENCIONES().getValor()) {
			cReten	            .addValidacion(new Validacion() {
				public boolean valida() {
					if (cReten.igual(1)) {
						if (! wPorcenIVA.isInicializado() && !wPorcenISR.isInicializado())
							actualizaImportes();
						else {
							if (wPorcenIVA.isInicializado())
								wPorcenIVA .setDato("10.6666");
							if (wPorcenISR.isInicializado()) {
								Fiscales fiscales = new Fiscales();
								fiscales.fisNum.setDato(1);
								fiscales.leeRandom();
								if (fiscales.fisRegFis.getInt()==626)
									wPorcenISR.setDato("1.25");
								else
									wPorcenISR .setDato("10.0");
							}
						}
					} else
						actualizaImportes();
					return true;
				}
			});
			
			wPorcenIVA             .addValidacion(new Validacion() {
				public boolean valida() {
					// Six decimals in wFactorIVA keep the full precision of a four-decimal
					// percentage, e.g. 10.6666 becomes 0.106666.
					wFactorIVA.setDato(wPorcenIVA.divide(100));
					actualizaImportes();
					return true;
				}
			});
			
			wPorcenISR             .addValidacion(new Validacion() {
				public boolean valida() {
					wFactorISR.setDato(wPorcenISR.divide(100));
					actualizaImportes();
					return true;
				}
			});
		}
	}

	/**
	 * Total = importe + IVA − retentions − local taxes, where importe is the gross subtotal minus
	 * the summed discount. Example with retentions on: subtotal 1000 on lines with indIva 1, no
	 * discount, IVA 160, IVA factor 0.106666, ISR factor 0.10 give IVA ret 106.666, ISR ret 100
	 * and a total of 1000 + 160 − 106.666 − 100 = 953.334 before Moneda formatting.
	 */
	public void actualizaImportes() {
		wPreVen             = new Numero("##,###,##0.0000");
		wSubTot4  	        = new Numero("#######0.0000");
		wSubTot5  	        = new Numero("#######0.0000");
		wSubTot1  	        = new Numero("#,###,##0.0000");
		wIva4   	            = new Numero("#######0.0000");
		wIva1   	            = new Numero("##,###,##0.0000");
		wImporte4             = new Numero("-##,###,##0.0000");
		wIsrRet4 	    	    = new Numero("#######0.0000");

		calculaTotales();

		wImporte	.setDato(wSubTot	.subtract(wImporteDesc4));
		// The four-decimal copy is the base for rate-type local taxes, avoiding rounding to two
		// decimals first.
		wImporte4 .setDato(wSubTot4	.subtract(wImporteDesc4));
		if (ConstantLordavex.getUSA_RETENCIONES().getValor() && cReten.igual(1)) {
			// IVA retention applies only to wSubTot5, the net amount of lines with indIva 1, not
			// to the whole subtotal.
			wIvaRet .setDato(wSubTot5.multiply(wFactorIVA));
			wIsrRet .setDato(wIsrRet4);
			wImpTot .setDato(wImporte);
			wImpTot .setDato(wImpTot.add(wIva));
			wImpTot .setDato(wImpTot.subtract(wIvaRet));
			wImpTot .setDato(wImpTot.subtract(wIsrRet));
		} else {
			// Without retentions both amounts are zeroed so stale values are not forwarded.
			wIvaRet .setDato(0);
			wIsrRet .setDato(0);
			wImpTot .setDato(wImporte.add(wIva));
		}
		if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor()) {
			// impuestoLocals is created in init under the same flag, so init must run before any
			// recalculation. Rate taxes are base × rate/100, e.g. 1000 at 3 gives 30; each tax is
			// subtracted from the total.
			for (int i = 0;i < impuestoLocals.size(); i++) {
				ImpuestoLocal impuestoLocal =  impuestoLocals.get(i);
				if (impuestoLocal.tipoCalculo == 2)
					impuestoLocal.wImpLoc.setDato(impuestoLocal.strImporte); 
				else
					impuestoLocal.wImpLoc.setDato(wImporte4.multiply(impuestoLocal.wTasaImp.divide(100)));
				wImpTot.setDato(wImpTot.subtract(impuestoLocal.wImpLoc));
			}
		}
	}

	public void inicializa() {
	    usos.usoNum.setDato("G03");
	}

	/**
	 * Saves currency, terms and usage on the customer before regraba, so they become that
	 * customer's defaults next time.
	 */
	public void ejecutaPrograma() {
		String strCondPago = "";
		String strTipoCambio = tipoCambio.getDato();

		clientes	.cliMoneda.setDato(monedas.monLla);
		if (tpoDocto == 2) {
			strCondPago = conPag	.conPagDes .getDato();
			clientes	. cliConPag	.setDato(conPag.conPagCve);
		}
		if (tpoDocto == 0) {
			clientes.cliUso.setDato(usos.usoNum);
		}
		clientes.regraba();

		// Without fiscal data nothing is emitted; the user is alerted, but the form is still reset
		// below.
		if (ConstantCFDI.DATOS_FISCALES) {
			fref626  = new Fref626v40(regFacmes1s,clientes.cliNum.getDato(),
					wSubTot      	 .getDato(),wDescu        	.getDato(),
					wIva 	       	 .getDato(), wImpTot 	   	 .getDato(),
					formaPago.formaPagoNum .getDato(), wIvaRet .getDato(), wIsrRet .getDato(), 
			        strTipoCambio,monedas.monSAT.getDato(),strCondPago,tpoDocto,impuestoLocals,
			        wFolCot.getDato (),usos.usoNum.getDato(),cfdiRelacion.getUUIDtxt(),wFactorIVA,wFactorISR,regINE,regINE1,isNueva);
		} else {
			String mensaje = "";
			if (! ConstantCFDI.DATOS_FISCALES) {
				mensaje = "No ha registrado sus datos fiscales ó\n";
				mensaje += "no ha cargado el certificado CSD.\n";
			}
			mensaje += "No se emitirá la factura.";
			Inicio.mensajeAlert(mensaje);
		}
		// Resets the header for the next document; clearing regINE makes the next INE dialog start
		// from an empty record.
		clientes	.cliNum		.setDato(0);
		monedas	.monLla		.setDato(0);
		if (tpoDocto == 2)
			conPag	.conPagCve	.setDato(0);
		wImpTot	.setDato(0);
		cfdiRelacion.inicializa();
		regINE = null;
	}

	/**
	 * Per line: when indIva is 1, the captured price is divided by 1.16; quantity × price is added
	 * to the gross subtotal; the discount factor is deducted; type 1 local rates are deducted; IVA
	 * is 0.16 of what remains on indIva lines; ISR retention uses every line. Example: qty 2 at
	 * 116 with indIva 1 and 10% discount gives price 100, gross 200, discount 20, net 180, IVA
	 * 28.80.
	 */
	private void calculaTotales() {
		wSubTot4         	.setDato(0);
		wSubTot5         	.setDato(0);
		wImporteDesc4  	.setDato(0);
		wIva4              .setDato(0);
		wIsrRet4        	  .setDato(0);
		factorDesc      	  .setDato(wDescu.divide(100));
		if (regFacmes1s != null)
			for (int i = 0;i < regFacmes1s.size(); i++) {
				wCanti      .setDato(regFacmes1s.get(i).cantidad);
				wPreVen     .setDato(regFacmes1s.get(i).precioCapturado);
				if (regFacmes1s.get(i).indIva == 1)
					wPreVen     .setDato(wPreVen.divide(1.16));
				wSubTot1   .setDato(wPreVen.multiply(wCanti));
				// The gross amount is accumulated before the discount because actualizaImportes
				// subtracts the summed discount from wSubTot itself.
				wSubTot4    .setDato(wSubTot4.add(wSubTot1));
				if (factorDesc.mayorQue(0)) {
					wImporteDesc1.setDato(wSubTot1.multiply(factorDesc));
					wImporteDesc4.setDato(wImporteDesc4.add(wImporteDesc1));
					wSubTot1.setDato(wSubTot1.subtract(wImporteDesc1));
				}
				if (ConstantLordavex.getUSA_IMPUESTOS_LOCALES().getValor()) {
					Numero importeDet1 = new Numero("#########0.00");
					importeDet1.inicializa();
					Numero factor2 = new Numero("00.0000");
					for (ImpuestoLocal impuestoLocal : impuestoLocals) {
						if (impuestoLocal.tipoCalculo == 1) {
							factor2.setDato(impuestoLocal.wTasaImp.divide(100));
							importeDet1.setDato(importeDet1.add(wSubTot1.multiply(factor2)));
						}
					}
 					// Deducting local taxes here lowers the base used for IVA and ISR retention on
 					// this line.
 					wSubTot1.setDato(wSubTot1.subtract(importeDet1));
				}
				if (regFacmes1s.get(i).indIva == 1) {
					wIva1   .setDato(wSubTot1.multiply(0.16));
					wIva4   .setDato(wIva4.add(wIva1));
					wSubTot5 .setDato(wSubTot5.add(wSubTot1));
				}
				// ISR retention is computed for every line regardless of indIva; actualizaImportes
				// uses it only when retentions are selected.
				wIsrRet4 .setDato(wIsrRet4.add(wSubTot1.multiply(wFactorISR)));
			}
		wImporteDesc2   .setDato(wImporteDesc4);
		wSubTot         .setDato(wSubTot4);
		wIva                .setDato(wIva4);
	}

	/**
	 * Opens the INE dialog bound to regINE. On open it creates the record on first use, or else
	 * loads the stored header and one table row per entry. On accept it rebuilds the entry list
	 * from the table.
	 */
	private void datosINE () {
		Ine101 datosIne = new Ine101() {
			public void inicializa() {
				super.inicializa();
				if (regINE == null)
					regINE = new RegINE();
				else {
					tipoProceso.setDato(regINE.proceso);
					tipoComite.setDato(regINE.comite);
					idConta.setDato(regINE.conta);
					for (RegINE1 regIne1:regINE.regINE1) {
						entNum.setDato(regIne1.entNum);
						ambito.setDato(regIne1.ambito);
						idsConta.setDato(regIne1.conta1);
						tDetalle.agregaReg();
					}
				}
			}
			public void ejecutaPrograma() {
				regINE.proceso = tipoProceso.getDato();
				regINE.comite = tipoComite.getDato();
				regINE.conta = idConta.getDato();
				// Clearing first keeps repeated accepts from appending duplicate rows.
				regINE.regINE1.clear();
				for (int i = 0; i < tDetalle.getRowCount(); i++) {
					// regINE1 is left holding the last row built, and the same object is also
					// stored in the list.
					regINE1 = new RegINE1();
					regINE1.entNum = tDetalle.getValueAt(i,0);
					entidades.entNum.setDato(regINE1.entNum);
					// Looks up each entity number to store its name with the row.
					entidades.leeRandom();
					regINE1.entNom = entidades.entNom.getDato();
					regINE1.ambito = tDetalle.getValueAt(i,1);
					regINE1.conta1 = tDetalle.getValueAt(i,2);
					regINE.regINE1.add(regINE1);
				}
			}
		};
		datosIne.despliegaPanel(1);
	}
}
