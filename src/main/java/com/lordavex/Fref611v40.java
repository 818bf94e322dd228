/*
 * Captures the line items of an invoice, credit note or quote (chosen by tipoDoc) in an editable
 * table and hands the result to the Fref610v40 panel that follows it. Typing an article key looks
 * it up in the catalog and fills the row; quantity and price validation set the row amount, and
 * amount changes refresh the footer total. ejecutaPrograma turns the rows into RegFacmes1 records,
 * derives the pre-tax subtotal and the tax, and writes them into Fref610v40. A stored quote can
 * also be reloaded into the table. The field objects act both as table editors and as scratch
 * values, and tipoDoc must be set before init reads it.
 */
package com.lordavex;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.util.ArmaPanel;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.Boton;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Pregunta;
import com.dradero.util.RegFacmes1;
import com.dradero.util.TablaCaptura;
import com.dradero.util.Validacion;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Facmes1Cot;
import com.lordavex.fd.FacmesCot;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Fref611v40 extends ArmaPanel {
	/**
	 * Catalog record whose fields edit the key, SAT code and hidden price columns; leeRandom fills
	 * its name, price, tax, unit and SAT code from the key.
	 */
	private Articu articu = new Articu();
	private Numero wImp = new Numero("#,###,##0.00");
	private Numero wTot = new Numero("#,###,##0.00");
	/**
	 * Price keeps four decimals and is disabled, so it changes only through the catalog lookup or
	 * the F6 dialog.
	 */
	private Numero wPedPre = new Numero("#,###,##0.0000");
	private Numero wPedCan = new Numero("###0.000");
	/**
	 * Hidden column that remembers which key last filled the row, so confirming the same key again
	 * keeps any edited price or description.
	 */
	private Numero wArt2 = new Numero("000000");
	public Area wNombre = new Area(10, 80, 1000);
	private TablaCaptura tDetalle;
	private Fref610v40 fref610;
	public Numero wValida = new Numero("0");
	private Area descrip = new Area(10, 80, 1000);
	/**
	 * Tax indicator per row; calculaSubTotal treats 1 as 16% included in the price and any other
	 * value as untaxed.
	 */
	public Entero wIndIva = new Entero("0");
	public Numero wUnidad = new Numero("000");
	/**
	 * Row values handed to Fref652 by both F6 paths.
	 */
	String strPrecio, strDescrip, strIndIva, strUnidad;
	Fref652 fref652;
	/**
	 * atributos para manejar la tabla
	 */
	private int
			IND_CLAVE = 0,
			IND_DESCRIPCION_UNO = 1,
			IND_CODIGO_SAT = 2,
			IND_CANTIDAD = 3,
			IND_PRECIO = 4,
			IND_IMPORTE = 5,
			IND_DESCRIPCION_ORIG = 7,
			IND_GDA_CLAVE = 8,
			IND_IVA = 9,
			IND_UNIDAD = 10;

	@Override
	public void init() {
		// tipoDoc 1 gives credit notes, 2 quotes, and anything else, including the default 0,
		// invoices.
		switch (tipoDoc) {
			case 1 -> setName("Elaborar notas de crédito");
			case 2 -> setName("Elaborar cotizaciones");
			default -> setName("Elaborar facturas");
		}
		setValidarDatos(true);
		setTipoDePrograma(0);
		avanceDeLinea(1);
		// The totals panel gets the same document type and is queued right after this panel.
		fref610 = new Fref610v40();
		fref610.tpoDocto = tipoDoc;
		agregaPanelSig(this);
		agregaPanelSig(fref610);
		// These fields are filled by lookup or calculation, not typed.
		wNombre.setEnabled(false);
		wPedPre.setEnabled(false);
		wImp.setEnabled(false);
		wTot.setEnabled(false);
		articu.artCodSat.setEnabled(false);
		articu.artLla.setMensaje(articu.artLla.getMensaje());
		wPedCan.setMensaje("F6=Modificar precio/Descripción");
		// Six labelled columns (indexes 0 to 5) are followed by five unlabelled ones at indexes 6
		// to 10: catalog price, original description, stored key, tax indicator and unit.
		tDetalle = new TablaCaptura(
				"Clave", articu.artLla,
				"Descripción", wNombre,
				"Código SAT", articu.artCodSat,
				"Cantidad", wPedCan,
				"Precio", wPedPre,
				"Importe", wImp,
				articu.artPre, descrip, wArt2, wIndIva, wUnidad) {
			// Removing a row changes the sum, so the footer total is rebuilt.
			@Override
			public void despuesdeBorrarFila(int filaBorrada) {
				calculaTotal();
			}

			@Override
			public void procesa(int selectedRow) {
			}
		};

		Boton botonArt = new Boton("Catálogo de artículos", "Catálogo de artículos") {

			@Override
			public void ejecuta() {
				Fref201 fref201 = new Fref201();
				fref201.despliegaPanel(0);
			}
		};
		// Fref639 writes the chosen quote key into llaCotPed; an empty key after it closes means
		// nothing was chosen.
		Boton buscaCotiza = new Boton("Cargar cotizaciones", "") {

			@Override
			public void ejecuta() {
				Texto llaCotPed = new Texto(7);
				Fref639 fref639 = new Fref639(llaCotPed);
				fref639.despliegaPanel(1);
				if (!llaCotPed.getDato().equals("")) {
					// A load counts as a new quote unless the answer is 1, which marks it as a
					// change to the loaded one (isNueva false).
					fref610.isNueva = true;
					if (new Pregunta("Modificar cotización?", "Modificar", "Nueva", "Seleccione una opción: ").resp() == 1)
						fref610.isNueva = false;
					cargaCotPed(llaCotPed.getDato(), 2);
				}
			}
		};
		// Loading quotes is only offered in quote mode.
		if (tipoDoc != 2)
			buscaCotiza.setEnabled(false);
		agregaEnc(botonArt, "", buscaCotiza);
		// Same work as the F6 key handler: only acts with the cursor in Cantidad, and writes the
		// dialog's price, description, tax and unit back only when Fref652 reports a change, then
		// recomputes that row's amount.
		Boton botonF6 = new Boton("F6 Editar renglon") {

			@Override
			public void ejecuta() {
				if (tDetalle.getSelectedColumn() == IND_CANTIDAD) {
					int row = tDetalle.getSelectedRow();
					strPrecio = tDetalle.getValueAt(row, IND_PRECIO);
					strDescrip = tDetalle.getValueAt(row, IND_DESCRIPCION_UNO);
					strIndIva = tDetalle.getValueAt(row, IND_IVA);
					strUnidad = tDetalle.getValueAt(row, IND_UNIDAD);
					fref652 = new Fref652(strPrecio, strDescrip, strIndIva, strUnidad);
					fref652.despliegaPanel(0);
					if (fref652.modificado) {
						tDetalle.getComponent().setValueAt(fref652.total.getDato(), row, IND_PRECIO);
						tDetalle.getComponent().setValueAt(fref652.descrip.getDato(), row, IND_DESCRIPCION_UNO);
						tDetalle.getComponent().setValueAt(fref652.wIndIva.getDato(), row, IND_IVA);
						tDetalle.getComponent().setValueAt(fref652.wUnidad.getDato(), row, IND_UNIDAD);
						recalculaImporte(row);
					}
					tDetalle.getComponent().requestFocus();
				}
			}
		};

		// Focuses the table and sends a synthetic F1 key so the table's own key handling runs; if
		// a Robot cannot be created the error is only logged.
		Boton botonF1 = new Boton("F1 Consultar") {
			@Override
			public void ejecuta() {
				try {
					tDetalle.getComponent().requestFocus();
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_F1);
					robot.keyRelease(KeyEvent.VK_F1);
				} catch (AWTException ex) {
					Logger.getLogger(Fref611v40.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		};
		Boton botonBuscar = new Boton("F2 Buscar") {
			@Override
			public void ejecuta() {
				try {
					tDetalle.getComponent().requestFocus();
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_F2);
					robot.keyRelease(KeyEvent.VK_F2);
				} catch (AWTException ex) {
					Logger.getLogger(Fref611v40.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		};
		tDetalle.agregaBoton(botonF6);
		tDetalle.agregaBoton(botonF1);
		tDetalle.agregaBoton(botonBuscar);
		agregar(tDetalle);
		tabulacion(1, 6, 20, 24, 40, 42);
		agregaPie("Importe", wTot);
		// A key found in the catalog refills name, price, description, tax and unit only when it
		// differs from the stored key; for example re-entering 000123 on a row already holding
		// 000123 keeps its F6 edits. An unknown key shows a marker text and is rejected.
		articu.artLla.addValidacion(new Validacion() {

			@Override
			public boolean valida() {
				if (articu.leeRandom(articu.artNom, articu.artPre, articu.artIndIva, articu.artUnidad, articu.artCodSat)) {
					wArt2.setDato(tDetalle.getValueAt(tDetalle.getSelectedRow(), IND_GDA_CLAVE));
					if (!articu.artLla.igual(wArt2)) {
						wArt2.setDato(articu.artLla);
						wNombre.setDato(articu.artNom);
						wPedPre.setDato(articu.artPre);
						descrip.setDato(articu.artNom);
						wIndIva.setDato(articu.artIndIva);
						wUnidad.setDato(articu.artUnidad);
					}
					return true;
				} else {
					wNombre.setDato("*** No existe registro");
					return false;
				}
			}
		});
		wPedCan.addValidacion(new Validacion() {
			@Override
			public boolean valida() {
				// With bulk sales off the decimals are cut: the last four characters are dropped
				// and .000 appended, so 12.500 becomes 12.000.
				if (ConstantLordavex.getUSA_GRANEL().getValor() == false)
					wPedCan.setDato(wPedCan.getDato().substring(0, wPedCan.getDato().length() - 4) + ".000");
				calcImp();
				return true;
			}
		});
		wPedPre.addValidacion(new Validacion() {
			@Override
			public boolean valida() {
				calcImp();
				return true;
			}
		});
		// Every change to a row amount refreshes the footer total.
		wImp.addValidacion(new Validacion() {
			@Override
			public boolean valida() {
				calculaTotal();
				return true;
			}
		});
		tDetalle.getComponent().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// F6 is only honoured in the Cantidad column; elsewhere the key is ignored here.
				if (tDetalle.getSelectedColumn() == IND_CANTIDAD && e.getKeyCode() == KeyEvent.VK_F6) {
					int row = tDetalle.getSelectedRow();
					strPrecio = tDetalle.getValueAt(row, IND_PRECIO);
					strDescrip = tDetalle.getValueAt(row, IND_DESCRIPCION_UNO);
					strIndIva = tDetalle.getValueAt(row, IND_IVA);
					strUnidad = tDetalle.getValueAt(row, IND_UNIDAD);

					fref652 = new Fref652(strPrecio, strDescrip, strIndIva, strUnidad);
					fref652.despliegaPanel(0);
					if (fref652.modificado) {
						tDetalle.getComponent().setValueAt(fref652.total.getDato(), row, IND_PRECIO);
						tDetalle.getComponent().setValueAt(fref652.descrip.getDato(), row, IND_DESCRIPCION_UNO);
						tDetalle.getComponent().setValueAt(fref652.wIndIva.getDato(), row, IND_IVA);
						tDetalle.getComponent().setValueAt(fref652.wUnidad.getDato(), row, IND_UNIDAD);
						recalculaImporte(row);
					}
					tDetalle.getComponent().requestFocus();
				}
			}
		});
	}

	/**
	 * Read by init, so subclasses assign it in their constructor.
	 */
	int tipoDoc = 0;

	/**
	 * Each new capture starts as a new quote with an empty quote folio.
	 */
	public void inicializa() {
		fref610.isNueva = true;
		fref610.wFolCot.inicializa();
	}

	/**
	 * Order matters: the subtotal needs the built records, and the tax is total minus subtotal, so
	 * 116.00 of taxed lines gives subtotal 100.00 and tax 16.00.
	 */
	public void ejecutaPrograma() {
		fref610.regFacmes1s = creaDetalle();
		calculaSubTotal(fref610.regFacmes1s);
		fref610.wImpTot.setDato(wTot);
		fref610.wIva.setDato(fref610.wImpTot.subtract(fref610.wSubTot));
		fref610.actualizaImportes();
	}

	/**
	 * Uses the editor fields of the row being typed, e.g. 2.000 × 12.5000 = 25.00.
	 */
	private void calcImp() {
		wImp.setDato(wPedCan.multiply(wPedPre));
	}

	/**
	 * Works on fresh Numero objects with the editors' formats so the editors are left untouched;
	 * reads price and quantity as the row's text and writes the amount back.
	 */
	private void recalculaImporte(int row) {
		Numero pre = new Numero("#,###,##0.0000");
		Numero can = new Numero("###0.000");
		Numero imp = new Numero("#,###,##0.00");
		pre.setDato(tDetalle.getValueAt(row, IND_PRECIO));
		can.setDato(tDetalle.getValueAt(row, IND_CANTIDAD));
		imp.setDato(can.multiply(pre));
		tDetalle.getComponent().setValueAt(imp.getDato(), row, IND_IMPORTE);
		calculaTotal();
	}

	/**
	 * Sums the Importe column of every row from zero.
	 */
	private void calculaTotal() {
		if (LecturaSecuencial.contador > 0)//si entra cuando se esta leyendo el archivo de cotizaciones 
			return;
		wTot.setDato(0);
		for (int i = 0; i < tDetalle.getRowCount(); i++) {
			wTot.setDato(wTot.add(tDetalle.getValueAt(i, IND_IMPORTE)));
		}
	}

	/**
	 * Scratch values reused for each line by calculaSubTotal.
	 */
	private Numero tmpImp = new Numero("##,###,###.00");
	private Numero factor = new Numero("##.0000");

	/**
	 * Prices include tax, so each taxed line's price × quantity is divided by 1.16: 58.0000 × 2 =
	 * 116.00 becomes 100.00, while an untaxed line adds its full amount.
	 */
	private void calculaSubTotal(ArrayList<RegFacmes1> regFacmes1s) {
		fref610.wSubTot.setDato(0);
		for (int i = 0; i < regFacmes1s.size(); i++) {
			tmpImp.setDato(regFacmes1s.get(i).precioCapturado);
			tmpImp.setDato(tmpImp.multiply(regFacmes1s.get(i).cantidad));
			if (regFacmes1s.get(i).indIva == 1)
				factor.setDato(16);
			else factor.setDato(0);
			if (factor.mayorQue(0)) {
				factor.setDato(factor.divide(100));
				factor.setDato(factor.add(1));
				tmpImp.setDato(tmpImp.divide(factor));
			}
			fref610.wSubTot.setDato(fref610.wSubTot.add(tmpImp));
		}
	}

	/**
	 * Skips rows whose quantity text is exactly 0 or whose key is 000000 or empty, so blank table
	 * lines produce no record.
	 */
	private ArrayList<RegFacmes1> creaDetalle() {
		ArrayList<RegFacmes1> detalle = new ArrayList<RegFacmes1>();
		Articu catalogo = new Articu();
		for (int i = 0; i < tDetalle.getRowCount(); i++) {
			if (!tDetalle.getValueAt(i, IND_CANTIDAD).equals("0")
					&& !tDetalle.getValueAt(i, IND_CLAVE).equals("000000") 
					&& !tDetalle.getValueAt(i, IND_CLAVE).equals("")) {
				RegFacmes1 regFacmes1 = new RegFacmes1();
				regFacmes1.clave = tDetalle.getValueAt(i, IND_CLAVE);
				// The SAT code is reread from the catalog instead of being taken from column 2, with
				// its own Articu: setting articu.artLla, the field the table edits with, would
				// validate it again and write the key into the selected row.
				catalogo.artLla.setDato(regFacmes1.clave);
				catalogo.leeRandom(catalogo.artCodSat);
				regFacmes1.cveSAT = catalogo.artCodSat.getDato();
				regFacmes1.cantidad = tDetalle.getValueAt(i, IND_CANTIDAD);
				regFacmes1.precioCapturado = tDetalle.getValueAt(i, IND_PRECIO);
				regFacmes1.descripGraba = tDetalle.getValueAt(i, IND_DESCRIPCION_UNO).replace("\n", "\n\r");//como en este punto todavia no se carga regFacmes1.descripGRaba, se usa directamente el dato del panel de captura de la descripcion 
				regFacmes1.descripcion = tDetalle.getValueAt(i, IND_DESCRIPCION_UNO).replace("\n", "\n\r");
				// The tax indicator is read as an int, which calculaSubTotal compares with 1.
				regFacmes1.indIva = tDetalle.getIntAt(i, IND_IVA);
				regFacmes1.unidad = tDetalle.getValueAt(i, IND_UNIDAD);
				detalle.add(regFacmes1);
			}
		}
		return detalle;
	}

	/**
	 * Does nothing when the quote header is not found; otherwise it replaces the table contents
	 * with the quote's lines.
	 */
	private void cargaCotPed(String strLlaCotPed, int wTpo) {
		FacmesCot facmesCot = new FacmesCot();
		Facmes1Cot facmes1Cot = new Facmes1Cot();
		facmesCot.facLLames.setDato(strLlaCotPed);
		if (facmesCot.leeRandom()) {
			// Handed through wClien: showing Fref610v40 clears its fields, and the client field
			// takes wClien when it gets the focus.
			fref610.wClien.setDato(facmesCot.facNumCte);
			tDetalle.inicializa();
			// Reads the quote's lines by series and number, ordered by fac1ArtCon, and appends one
			// table row per line.
			new LecturaSecuencial(facmes1Cot, "fac1Serie=" + facmesCot.facSerie.getDatoDelim() + " AND fac1NoFac=" + facmesCot.facNumFac, "fac1ArtCon") {
				public void subLectura() {
					ArmaPanelComponent.setMensaje(facmes1Cot.fac1Artic.getDato());
					tDetalle.antesDeAgregaReg();
					articu.artLla.setDato(facmes1Cot.fac1Artic);
					// An empty stored description keeps whatever description is already in the
					// editor fields.
					if (facmes1Cot.fac1Descr.getDato().length() > 0) {
						descrip.setDato(facmes1Cot.fac1Descr);//asigno descripción
						wNombre.setDato(facmes1Cot.fac1Descr);
					}
					wPedCan.setDato(facmes1Cot.fac1Canti);
					wPedPre.setDato(facmes1Cot.fac1PreNet);

					tDetalle.agregaReg();
				}
			};
			//solo asigno la opción cuando me llaman para cotizar
			//cuando cargo una cotización para facturar dejo por default NUEVA 
			if (wTpo == 2) {
				fref610.wFolCot.setDato(strLlaCotPed);
				if (facmesCot.facMoneda.getDato().equals("USD")) {
					fref610.monedas.monLla.setDato(1);
				} else {
					fref610.monedas.monLla.setDato(0);
				}
			} else {
				fref610.cfdiRelacion.setFolio(strLlaCotPed);
			}
			fref610.clientes.cliObs.setDato(facmesCot.facObs);
			// The total is rebuilt from all loaded rows once reading is done.
			calculaTotal();
			// Puts the cursor on the first cell of the loaded table.
			tDetalle.getComponent().setRowSelectionInterval(0, 0);
			tDetalle.getComponent().setColumnSelectionInterval(0, 0);
		}
	}
}
