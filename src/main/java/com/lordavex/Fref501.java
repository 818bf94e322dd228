/*
 * Builds the client maintenance form over the Clientes table, laying out its fields and attaching
 * validations that keep related fields consistent. The foreign checkbox and the RFC validation
 * drive each other: checking the box sets the generic foreign RFC, and an RFC equal to it checks
 * the box. Either way, the country and tax id fields are enabled for foreign clients and disabled
 * otherwise. Catalog lookups fill description fields beside the country, payment method, regime
 * and CFDI use codes.
 */
package com.lordavex;

import com.dradero.campos.Casilla;
import com.dradero.campos.Texto;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.cfdi.fd.Paises;
import com.dradero.cfdi.fd.Regimen;
import com.dradero.cfdi.fd.Usos;
import com.dradero.util.ABCPanel;
import com.dradero.util.ValidaRFC;
import com.dradero.util.Validacion;
import com.lordavex.fd.Clientes;

public class Fref501 extends ABCPanel {
	private Clientes clientes = new Clientes();
	private FormaPago formaPago = new FormaPago();
	private Casilla casilla = new Casilla("");
	private Texto Pais = new Texto(200);

	private String wStrLla;
	private int cuenta;
	private ValidaRFC validaRFC;

	public Fref501() {
		setTabla(clientes);
		setName("Archivo de Clientes");
		setValidarDatos(true);

		clientes.cliFormaPag.ligarCampos(formaPago.formaPagoNom);
		// The tax id starts disabled and is enabled only through the foreign checkbox or the RFC
		// validation.
		clientes.cliIdTrib.setEnabled(false);
		

		Paises paises = new Paises();
		Pais.setEnabled(false);
		clientes.cliReci.ligarCampos(paises.paiNum);		
		tabulacion(1, 9);
		agregar("Clave", clientes.cliNum);
		agregar("Nombre", clientes.cliNom);

		clientes.cliNom.addValidacion(new Validacion() {
			public boolean valida() {
				String nombreSinEspacios=clientes.cliNom.getDato();
				nombreSinEspacios=nombreSinEspacios.trim();
				// Trims both ends and collapses runs of two or more whitespace characters into one
				// space, so "  A   B " becomes "A B". This validation always accepts.
				nombreSinEspacios=nombreSinEspacios.replaceAll("\\s{2,}", " ");
				System.out.println(nombreSinEspacios);
				clientes.cliNom.setDato(nombreSinEspacios);
				System.out.println(clientes.cliNom.getDato());
				return true;
			}
		});

		agregar("Extranjero", casilla);
		casilla.addValidacion(new Validacion() {
			public boolean valida() {
				// Both fields are enabled first so the selected branch leaves them editable. The
				// unselected branch clears RFC, country, country name and tax id, disables the
				// fields again and reports failure.
				clientes.cliReci.setEnabled(true);
				clientes.cliIdTrib.setEnabled(true);

				// Cliente extranjero: RFC genérico
				if (casilla.isSelected()) {
					clientes.cliReg.setDato("XEXX010101000");
					return true;
				} else {
					clientes.cliReg.setDato("");
					clientes.cliReci.setDato("");
					clientes.cliIdTrib.setDato("");
					Pais.setDato("");
					clientes.cliReci.setEnabled(false);
					clientes.cliIdTrib.setEnabled(false);
					return false;
				}
			}
		});

		agregar("R.F.C:", clientes.cliReg);

		agregar("País", clientes.cliReci);
		agregar("", Pais);
		clientes.cliReci.setEnabled(false);

		agregar("Id Tributario", clientes.cliIdTrib);

		validaRFC = new ValidaRFC();
		clientes.cliReg.addValidacion(new Validacion() {
			public boolean valida() {
				// ValidaRFC normalizes the RFC before the comparison. The checkbox is then synced
				// to whether the RFC equals the generic foreign RFC, and the error message and
				// result come from the state ValidaRFC holds after ordenaRFC.
				clientes.cliReg.setDato(validaRFC.ordenaRFC(clientes.cliReg.getDato()));
				if (clientes.cliReg.getDato().equals("XEXX010101000")) {
					casilla.setSelected(true);
					clientes.cliReci.setEnabled(true);	
					clientes.cliIdTrib.setEnabled(true);										
				}
				else {
					casilla.setSelected(false);
					clientes.cliReci.setEnabled(false);	
					clientes.cliIdTrib.setEnabled(false);										
				}
				clientes.cliReg.mensajeError=validaRFC.getMensajeError();
				return (validaRFC.isValido());
			}
		});
		avanceDeLinea(1);

		Regimen regimenFiscal = new Regimen();
		regimenFiscal.regNom.setEnabled(false);
		clientes.cliRegimen.ligarCampos(true, regimenFiscal.regNom);
		agregar("Regimen SAT", clientes.cliRegimen);
		agregar("", regimenFiscal.regNom);

		Usos usos = new Usos();
		clientes.cliUso.ligarCampos(true, usos.usoNom);
		agregar("Uso del CFDI", clientes.cliUso, usos.usoNom);
		agregar("Dirección:", clientes.cliDir);
		agregar("CP:", clientes.cliCod);
		agregar(" ");
		agregar("Método de pago", clientes.cliFormaPag, formaPago.formaPagoNom);
		tabulacion(1, 9, 15, 20, 30, 33);

		agregar("Teléfono", clientes.cliTel);
		agregar("e-mail", clientes.cliMail);

		// The observations field is added only when the USA_OBSERVACIONES setting is on.
		if (ConstantLordavex.getUSA_OBSERVACIONES().getValor()) {
			agregar("Observaciones:");
			agregar(clientes.cliObs);
		}

		clientes.cliFormaPag.addValidacion(new Validacion() {
			public boolean valida() {
				// Looks up the entered payment method. An unknown code shows a placeholder name
				// and rejects the field.
				formaPago.formaPagoNum.setDato(clientes.cliFormaPag);
				if (!formaPago.leeRandom()) {
					formaPago.formaPagoNom.setDato(" ** Sin registro **");
					return false;
				}
				return true;

			}
		});

		clientes.cliReci.addValidacion(new Validacion() {
			public boolean valida() {
				// A new Paises record is read on each validation. When the country is found, its
				// name is copied into the read-only Pais field. Otherwise the code is rejected and
				// Pais keeps its previous text.
				Paises paises = new Paises();
				paises.paiNum.setDato(clientes.cliReci.getDato());
				
				if (paises.leeRandom()) {
					Pais.setDato(paises.paiNom.getDato());
					return true;
				}
				else {
					return false;
				}
			}
		});
	}

}
