/*
 * Builds the Pagos 2.0 complement from a PagoTxtV40 through the IComplementoV40 hooks. creaCadena
 * passes field values in a fixed order to CreaComprobanteV40.arma, and creaXML builds the
 * Complemento > Pagos > Totales/Pago tree under the comprobante root. Both methods only read the
 * shared PagoTxtV40. creaXML writes through comprobante.nodoDefault, the element that addAttrib
 * targets, so it reassigns that field before filling each new element. The detail and init hooks
 * have empty bodies.
 */
package com.dradero.cfdi.ventas;

import com.dradero.cfdi.CampoXML;
import com.dradero.cfdi.Cfd1TxtV40;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.CreaComprobanteV40;
import com.dradero.cfdi.CreaComprobanteXMLv40;
import com.dradero.cfdi.IComplementoV40;
import com.dradero.util.RegFacmes1;

import org.w3c.dom.Element;

public class PagosComplementoV40 implements IComplementoV40 {
		/**
		 * Kept by reference and read only when a hook runs, so the caller must fill it before
		 * calling creaCadena or creaXML.
		 */
		private final PagoTxtV40 pagosTxt;
		/**
		 * Its value is fixed at "2.0" and is written both as the first cadena value and as the
		 * attribute of pago20:Pagos.
		 */
		private final CampoXML Version=new CampoXML(true);
		public PagosComplementoV40(PagoTxtV40 pagosTxt) {
			this.pagosTxt=pagosTxt;
			Version.setName("Version");
			Version.setDato("2.0");
		}
		/**
		 * The order of the arma calls sets the order of values in the cadena. Totals with an empty
		 * dato are left out, while the payment fields on the multi-argument call are passed
		 * whether or not they are empty.
		 */
		@Override
		public void creaCadena(CreaComprobanteV40 comprobante) {
			comprobante.arma(Version);
			// An empty dato marks an absent total, so a total of "" adds nothing to the cadena.
			if(!pagosTxt.TotalRetencionesIVA.getDato().equals("") )
				comprobante.arma(pagosTxt.TotalRetencionesIVA);
			if(!pagosTxt.TotalRetencionesISR.getDato().equals("") )
				comprobante.arma(pagosTxt.TotalRetencionesISR);
			if(!pagosTxt.TotalTrasladosBaseIVA16.getDato().equals("") )
				comprobante.arma(pagosTxt.TotalTrasladosBaseIVA16);
			if(!pagosTxt.TotalTrasladosImpuestoIVA16.getDato().equals("") )
				comprobante.arma(pagosTxt.TotalTrasladosImpuestoIVA16);
			if(!pagosTxt.TotalTrasladosBaseIVA0.getDato().equals("") )
				comprobante.arma(pagosTxt.TotalTrasladosBaseIVA0);
			if(!pagosTxt.TotalTrasladosImpuestoIVA0.getDato().equals("") )
				comprobante.arma(pagosTxt.TotalTrasladosImpuestoIVA0);
			if(!pagosTxt.TotalTrasladosBaseIVAExento.getDato().equals("") )
				comprobante.arma(pagosTxt.TotalTrasladosBaseIVAExento);
			comprobante.arma(pagosTxt.MontoTotalPagos,pagosTxt.FechaPago,pagosTxt.FormaDePagoP,pagosTxt.MonedaP,pagosTxt.TipoCambioP,pagosTxt.Monto,pagosTxt.NumOperacion,
			pagosTxt.RfcEmisorCtaBen);
			// Each document's own fields come first, then its retentions, then its transfers, so
			// the taxes follow their document. The payment-level taxes are written only after
			// every document.
			for(PagoTxt1v40 pagoTxt1: pagosTxt.pagoTxt1s ) {
				comprobante.arma(pagoTxt1.IdDocumento,pagoTxt1.Serie,pagoTxt1.Folio,
				pagoTxt1.MonedaDR,pagoTxt1.EquivalenciaDR,pagoTxt1.NumParcialidad,pagoTxt1.ImpSaldoAnt,
				pagoTxt1.ImpPagado,pagoTxt1.ImpSaldoInsoluto,pagoTxt1.ObjetoImpDR);
				for(ImpuestoPago pagoTxtdr: pagoTxt1.RetencionesDR ) {
					comprobante.arma(pagoTxtdr.BaseDR,pagoTxtdr.ImpuestoDR,
					pagoTxtdr.TipoFactorDR,pagoTxtdr.TasaOCuotaDR,pagoTxtdr.ImporteDR);				
				}
				for(ImpuestoPago pagoTxtdr: pagoTxt1.TrasladosDR ) {
					comprobante.arma(pagoTxtdr.BaseDR,pagoTxtdr.ImpuestoDR,
					pagoTxtdr.TipoFactorDR,pagoTxtdr.TasaOCuotaDR,pagoTxtdr.ImporteDR);				
				}
			}
			// Payment-level retentions add only the tax and the amount, with no base, factor or
			// rate.
			for(ImpuestoPagoP pagoTxtp: pagosTxt.RetencionesP ) {
				comprobante.arma(pagoTxtp.ImpuestoP,pagoTxtp.ImporteP);				
			}
			for(ImpuestoPagoP pagoTxtp: pagosTxt.TrasladosP ) {
				comprobante.arma(pagoTxtp.BaseP,pagoTxtp.ImpuestoP,
				pagoTxtp.TipoFactorP,pagoTxtp.TasaOCuotaP,pagoTxtp.ImporteP);				
			}
		}

		/**
		 * Returns the namespace and its XSD as one space-separated pair, the form used in
		 * xsi:schemaLocation.
		 */
		@Override
		public String schemaLocation() {
			return "http://www.sat.gob.mx/Pagos20 http://www.sat.gob.mx/sitio_internet/cfd/Pagos/Pagos20.xsd";
		}

		/**
		 * Has an empty body, so this complement adds nothing to the cadena for each concept.
		 */
		@Override
		public void creaCadenaDetalle(CreaComprobanteV40 comprobante, Cfd1TxtV40 cfd1) {
		}

		/**
		 * createElement with a prefixed name binds no namespace, so the xmlns:pago20 declaration
		 * on root is what makes the pago20 prefix resolve in the serialized XML.
		 */
		@Override
		public void creaXML(CreaComprobanteXMLv40 comprobante, Element root) {
			root.setAttribute("xmlns:pago20", "http://www.sat.gob.mx/Pagos20");
			Element complemento= comprobante.document.createElement("cfdi:Complemento");
			root.appendChild(complemento);
			Element Pagos= comprobante.document.createElement("pago20:Pagos");
			complemento.appendChild(Pagos);		
			comprobante.nodoDefault=Pagos;
			comprobante.addAttrib(Version);
			Element PagoTotal=comprobante.document.createElement("pago20:Totales");
			Pagos.appendChild(PagoTotal);		
			// Totales always gets MontoTotalPagos. Each other total is added only when its dato is
			// not empty.
			comprobante.nodoDefault=PagoTotal;
			comprobante.addAttrib(pagosTxt.MontoTotalPagos);
			if(!pagosTxt.TotalRetencionesIVA.getDato().equals("") )
				comprobante.addAttrib(pagosTxt.TotalRetencionesIVA);
			if(!pagosTxt.TotalTrasladosBaseIVA16.getDato().equals("") )
				comprobante.addAttrib(pagosTxt.TotalTrasladosBaseIVA16);
			if(!pagosTxt.TotalTrasladosImpuestoIVA16.getDato().equals("") )
				comprobante.addAttrib(pagosTxt.TotalTrasladosImpuestoIVA16);
			if(!pagosTxt.TotalTrasladosBaseIVA0.getDato().equals("") )
				comprobante.addAttrib(pagosTxt.TotalTrasladosBaseIVA0);
			if(!pagosTxt.TotalTrasladosImpuestoIVA0.getDato().equals("") )
				comprobante.addAttrib(pagosTxt.TotalTrasladosImpuestoIVA0);
			if(!pagosTxt.TotalTrasladosBaseIVAExento.getDato().equals("") )
				comprobante.addAttrib(pagosTxt.TotalTrasladosBaseIVAExento);
			if(!pagosTxt.TotalRetencionesISR.getDato().equals("") )
				comprobante.addAttrib(pagosTxt.TotalRetencionesISR);
			Element Pago=comprobante.document.createElement("pago20:Pago");
			Pagos.appendChild(Pago);
			// From here until the document loop, every attribute goes onto the single Pago
			// element.
			comprobante.nodoDefault=Pago;
			comprobante.addAttrib(pagosTxt.FechaPago);
			comprobante.addAttrib(pagosTxt.FormaDePagoP);
			comprobante.addAttrib(pagosTxt.MonedaP);
			comprobante.addAttrib(pagosTxt.TipoCambioP);
			comprobante.addAttrib(pagosTxt.Monto);
			comprobante.addAttrib(pagosTxt.NumOperacion);
			comprobante.addAttrib(pagosTxt.RfcEmisorCtaOrd);
			comprobante.addAttrib(pagosTxt.NomBancoOrdExt);
			comprobante.addAttrib(pagosTxt.CtaOrdenante);
			comprobante.addAttrib(pagosTxt.RfcEmisorCtaBen);
			comprobante.addAttrib(pagosTxt.CtaBeneficiario);
			for(PagoTxt1v40 pagoTxt1: pagosTxt.pagoTxt1s ) {
				Element DoctoRelacionado=comprobante.document.createElement("pago20:DoctoRelacionado");
				Pago.appendChild(DoctoRelacionado);
				comprobante.nodoDefault=DoctoRelacionado;
				comprobante.addAttrib(pagoTxt1.IdDocumento);
				comprobante.addAttrib(pagoTxt1.EquivalenciaDR);
				comprobante.addAttrib(pagoTxt1.Serie);
				comprobante.addAttrib(pagoTxt1.Folio);
				comprobante.addAttrib(pagoTxt1.MonedaDR);
				comprobante.addAttrib(pagoTxt1.NumParcialidad);
				comprobante.addAttrib(pagoTxt1.ImpSaldoAnt);
				comprobante.addAttrib(pagoTxt1.ImpPagado);
				comprobante.addAttrib(pagoTxt1.ImpSaldoInsoluto);
				comprobante.addAttrib(pagoTxt1.ObjetoImpDR);
				// A document with neither retentions nor transfers gets no ImpuestosDR element.
				// continue skips only the rest of this document, and the payment-level taxes after
				// the loop are still built.
				if (pagoTxt1.RetencionesDR.isEmpty() && pagoTxt1.TrasladosDR.isEmpty())
					continue;
				Element ImpuestosDR=comprobante.document.createElement("pago20:ImpuestosDR");
				DoctoRelacionado.appendChild(ImpuestosDR);
				if(!pagoTxt1.RetencionesDR.isEmpty()) {
					Element RetencionesDR=comprobante.document.createElement("pago20:RetencionesDR");
					ImpuestosDR.appendChild(RetencionesDR);
					for(ImpuestoPago impuesto: pagoTxt1.RetencionesDR) {
						Element RetencionDR=comprobante.document.createElement("pago20:RetencionDR");
						RetencionesDR.appendChild(RetencionDR);
						// Once this loop ends, nodoDefault still points at the last tax element.
						// Any later addAttrib must therefore follow a new assignment of
						// nodoDefault.
						comprobante.nodoDefault=RetencionDR;
						comprobante.addAttrib(impuesto.BaseDR);
						comprobante.addAttrib(impuesto.ImpuestoDR);
						comprobante.addAttrib(impuesto.TipoFactorDR);
						comprobante.addAttrib(impuesto.TasaOCuotaDR);
						comprobante.addAttrib(impuesto.ImporteDR);
					}
				}
				if(!pagoTxt1.TrasladosDR.isEmpty()) {
					Element TrasladosDR=comprobante.document.createElement("pago20:TrasladosDR");
					ImpuestosDR.appendChild(TrasladosDR);
					for(ImpuestoPago impuesto: pagoTxt1.TrasladosDR) {
						Element TrasladoDR=comprobante.document.createElement("pago20:TrasladoDR");
						TrasladosDR.appendChild(TrasladoDR);
						comprobante.nodoDefault=TrasladoDR;
						comprobante.addAttrib(impuesto.BaseDR);
						comprobante.addAttrib(impuesto.ImpuestoDR);
						comprobante.addAttrib(impuesto.TipoFactorDR);
						// The match is exact and case-sensitive. For any TipoFactorDR other than
						// "Tasa", the TrasladoDR carries only Base, Impuesto and TipoFactor.
						// Retention entries above always get all five attributes.
						if (impuesto.TipoFactorDR.getDato().equals("Tasa") ) {
							comprobante.addAttrib(impuesto.TasaOCuotaDR);
							comprobante.addAttrib(impuesto.ImporteDR);
						}
					}
				}
			}
			// ImpuestosP is created only when at least one list has entries. For example, with no
			// retentions and one transfer, ImpuestosP holds just a TrasladosP element with one
			// TrasladoP.
			if (!( pagosTxt.RetencionesP.isEmpty() && pagosTxt.TrasladosP.isEmpty())) {
				Element ImpuestosP=comprobante.document.createElement("pago20:ImpuestosP");
				Pago.appendChild(ImpuestosP);
				if(!pagosTxt.RetencionesP.isEmpty()) {
					Element RetencionesP=comprobante.document.createElement("pago20:RetencionesP");
					ImpuestosP.appendChild(RetencionesP);
					comprobante.nodoDefault=RetencionesP;
					for(ImpuestoPagoP impuesto: pagosTxt.RetencionesP) {
						Element RetencionElement= comprobante.document.createElement("pago20:RetencionP");
						RetencionesP.appendChild(RetencionElement);
						comprobante.nodoDefault=RetencionElement;
						comprobante.addAttrib(impuesto.ImpuestoP);
						comprobante.addAttrib(impuesto.ImporteP);
					}
				}
				if(!pagosTxt.TrasladosP.isEmpty()) {
					comprobante.nodoDefault=ImpuestosP;
					Element TrasladosP=comprobante.document.createElement("pago20:TrasladosP");
					ImpuestosP.appendChild(TrasladosP);
					for(ImpuestoPagoP impuesto: pagosTxt.TrasladosP) {
						Element TrasladoElement= comprobante.document.createElement("pago20:TrasladoP");
						TrasladosP.appendChild(TrasladoElement);
						comprobante.nodoDefault=TrasladoElement;
						comprobante.addAttrib(impuesto.BaseP);
						comprobante.addAttrib(impuesto.ImpuestoP);
						comprobante.addAttrib(impuesto.TipoFactorP);
						// Applies the same rule as the document-level transfers: the rate and
						// amount are written only for the factor "Tasa".
						if (impuesto.TipoFactorP.getDato().equals("Tasa") ) {
							comprobante.addAttrib(impuesto.TasaOCuotaP);
							comprobante.addAttrib(impuesto.ImporteP);
						}
					}
				}
			}
			

		}

		/**
		 * Has an empty body, so no per-concept XML is added.
		 */
		@Override
		public void creaXMLDetalle(CreaComprobanteXMLv40 comprobanteXML, Cfd1TxtV40 cfd1Txt, Element concepto) {
		}

		/**
		 * Has an empty body, and creaInitDetalle below is empty as well.
		 */
		@Override
		public void creaInit() {
		}

		@Override
		public void creaInitDetalle(CfdiInitV40 cfdiInit, Cfd1TxtV40 cfd1Txt,RegFacmes1 regFacmes1) {
		}
	  
}
