/*
 * Wraps a TablaCapturaComponent built from the same arguments, forwarding its key events to
 * overridable keyPressed and keyReleased hooks unless LecturaSecuencial.contador is above zero.
 * getBotones builds the toolbar buttons once: a read-only table gets an export button when
 * exporting was requested, while an editable table that allows adding rows gets insert, delete,
 * clear and refresh buttons, plus import when requested. setSoloLectura and setAgregarRenglones
 * then keep the already created buttons enabled to match both flags. Subclasses implement procesa
 * and despuesdeBorrarFila.
 */
package com.dradero.util;

import com.dradero.excel.ImportExcel;
import com.dradero.imprime.CreaExcel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public abstract class TablaCaptura extends TablaAbstract {

	private TablaCapturaComponent component;

	private boolean soloLectura = false;

	private Boton inserRenglon;
	private Boton borrarRenglon;
	private Boton limpiarTabla;
	private Boton actPantalla;
	private Boton exportExcel;
	private Boton importExcel;

	public TablaCaptura(Object... campos) {
		component = new TablaCapturaComponent(campos);
		init();
	}

	private void init() {

		component.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// While LecturaSecuencial.contador is above zero, key events are dropped before
				// reaching the capture logic.
				if (LecturaSecuencial.contador > 0) {
					return;
				}
				TablaCaptura.this.keyPressed(e);
			};
			@Override
			public void keyReleased(KeyEvent e) {
				if (LecturaSecuencial.contador > 0) {
					return;
				}
				TablaCaptura.this.keyReleased(e);
			};
		});

	}

	@Override
	public TablaCapturaComponent getComponent() {
		return component;
	}

	/**
	 * Read only when getBotones first builds the buttons, so both must be set before that call;
	 * setting them later adds no button.
	 */
	boolean exportarA_Excel = false;
	boolean importarA_Excel = false;

	@Override
	public ArrayList<JButton> getBotones() {
		// los botones se crean solo la primera vez
		if (botonesInit) {
			// Clearing the flag before building keeps a later call from adding the buttons twice.
			botonesInit = false;
			// soloLectura and agregarRenglones are read at this moment; if the table turns
			// editable later, no insert buttons exist because none were created.
			if (isSoloLectura()) {
				if (exportarA_Excel) {
					exportExcel = new Boton("Excel", "Exportar a Excel", new ImageIcon(getClass().getResource(
							"/com/dradero/images/excel24.png"))) {
						@Override
						public void ejecuta() {
							new CreaExcel(TablaCaptura.this.component);
						}
					};
					agregaBoton(exportExcel);
				}
			} else {
				if (component.agregarRenglones) {
					inserRenglon = new Boton("Inserta renglón", "Inserta renglón", new ImageIcon(getClass()
							.getResource("/com/dradero/images/insertaRenglon24.png"))) {
						@Override
						public void ejecuta() {
							TablaCaptura.this.component.insertaRenglon();
						}
					};
					borrarRenglon = new Boton("Borrar renglón", "Borrar renglón", new ImageIcon(getClass().getResource(
							"/com/dradero/images/eliminaRenglon24.png"))) {
						@Override
						public void ejecuta() {
							TablaCaptura.this.component.borraFila();
						}
					};
					limpiarTabla = new Boton("Limpiar pantalla", "Limpiar pantalla") {
						@Override
						public void ejecuta() {
							TablaCaptura.this.limpiaPantalla();
						}
					};
					actPantalla = new Boton("Actualizar pantalla", "Actualizar pantalla") {
						@Override
						public void ejecuta() {
							TablaCaptura.this.component.actPantalla();
						}
					};
					if (importarA_Excel) {
						importExcel = new Boton("Importar excel", "Importar excel", new ImageIcon(getClass()
								.getResource("/com/dradero/images/insertaRenglon24.png"))) {
							@Override
							public void ejecuta() {
								ImportExcel importE = new ImportExcel(TablaCaptura.this);
								importE.despliegaPanel(0);
							}
						};
					}

					agregaBoton(inserRenglon);
					agregaBoton(borrarRenglon);
					agregaBoton(limpiarTabla);
					agregaBoton(actPantalla);
					if (importarA_Excel) {
						agregaBoton(importExcel);
					}

				}

			}
		}

		return super.getBotones();

	}

	public void limpiaPantalla() {
		component.limpiaPantalla();
	}

	public void antesDeAgregaReg() {
		// quita la seleccion del renglon actual
		int row = component.getSelectedRow();
		if (row >= 0) {
			component.removeRowSelectionInterval(row, row);
		}
	}

	// component.rowCountCapturadas es el ultimo renglon capturado + 1
	// (el siguiente renglon capturado)
	public void agregaReg() {
		component.agregaReg(component.rowCountCapturadas);
	}

	/**
	 * Only buttons already created are updated, each enabled when the table is editable and allows
	 * adding rows.
	 */
	public void setAgregarRenglones(boolean agregarRenglones) {
		component.agregarRenglones = agregarRenglones;
		if (inserRenglon != null) {
			inserRenglon.setEnabled(!soloLectura && agregarRenglones);
		}
		if (borrarRenglon != null) {
			borrarRenglon.setEnabled(!soloLectura && agregarRenglones);
		}
		if (limpiarTabla != null) {
			limpiarTabla.setEnabled(!soloLectura && agregarRenglones);
		}
		if (actPantalla != null) {
			actPantalla.setEnabled(!soloLectura && agregarRenglones);
		}

	}

	public boolean isSoloLectura() {
		return soloLectura;
	}

	/**
	 * Export is enabled in the opposite case: only while read-only and when exporting was
	 * requested.
	 */
	public void setSoloLectura(boolean soloLectura) {
		this.soloLectura = soloLectura;
		if (inserRenglon != null) {
			inserRenglon.setEnabled(!soloLectura && component.agregarRenglones);
		}
		if (borrarRenglon != null) {
			borrarRenglon.setEnabled(!soloLectura && component.agregarRenglones);
		}
		if (limpiarTabla != null) {
			limpiarTabla.setEnabled(!soloLectura && component.agregarRenglones);
		}
		if (actPantalla != null) {
			actPantalla.setEnabled(!soloLectura && component.agregarRenglones);
		}
		if (importExcel != null) {
			importExcel.setEnabled(!soloLectura && component.agregarRenglones && importarA_Excel);
		}
		if (exportExcel != null) {
			exportExcel.setEnabled(soloLectura && exportarA_Excel);
		}
	}

	public void setExportarA_Excel(boolean exportarA_Excel) {
		this.exportarA_Excel = exportarA_Excel;
	}

	public void setImportA_Excel(boolean importarA_Excel) {
		this.importarA_Excel = importarA_Excel;
	}

	/**
	 * Forwards to the component with a String value.
	 */
	public void setValueAt(String value, int row, int col) {
		getComponent().setValueAt(value, row, col);
	}
	public abstract void procesa(int fila);

	public void keyPressed(KeyEvent e) {
		component.keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		component.keyReleased(e);
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void despuesdeInsertarFila(int filaInsertada) {

	}

	public abstract void despuesdeBorrarFila(int filaBorrada);

	/**
	 * Same counter agregaReg uses as the row to write next.
	 */
	public int getNumFilasCapturadas() {
		return getComponent().rowCountCapturadas;
	}
}
