/*
 * Lists stored quotes newest first with client name, amount and status. Enter opens the quote in
 * Fref635; a single click on the Status column opens Fref614b to change that quote's status and
 * then refreshes the row.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Numero;
import com.dradero.util.ArmaPanel;
import com.dradero.util.TablaLectura;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.FacmesCot;

public class Fref614a extends ArmaPanel {
	private FacmesCot facmes = new FacmesCot();
	private Clientes clientes = new Clientes();
	private Numero impConIva = new Numero("#,###,##0.00");
	Fref614b fref614b;
	private TablaLectura tablaDetalle;

	public Fref614a() {
		setName("Consultar cotizaciones y cambiar status");
		setTipoDeLinea23(2);
		facmes.facNumCte.ligarCampos(new AbstractCampo[]{clientes.cliNom});
		impConIva.setName("CASE WHEN facSt=0 THEN facImpFac ELSE 0 END AS importe");//solo considera las facturas con status 0 = ninguna
		tablaDetalle = new TablaLectura(
				"Docto.", facmes.facLLames,
				"Cliente", facmes.facNumCte,
				"Nombre del cliente", clientes.cliNom,
				"Fecha", facmes.facFecha,
				"Importe", impConIva,
				"Status", facmes.facSt
		) {
			@Override
			public void procesaFila(int selectedRow) {
				procesar(getValueAt(selectedRow, 0));
			}

			// Only a click on column 5, Status, opens the editor; after it closes the row is
			// reread to show the new status.
			public void procesaFilaUnClick(int selectedRow, int selectedColumn) {
				if (selectedColumn == 5) {
					fref614b = new Fref614b(getValueAt(selectedRow, 0));
					fref614b.despliegaPanel(0);
					actualizaFila();
				}
			}
		};

		tablaDetalle.setMensaje("Presionar enter para consultar ó dar click en el campo status");
		agregar(tablaDetalle);
	}

	public void procesar(String folio) {
		// Opens the chosen quote folio in Fref635 with mode 4.
		new Fref635(folio, 4);
	}

	public void inicializa() {
		tablaDetalle.setOrderBy("facFecha DESC");
		tablaDetalle.init("", facmes);
	}

	public void ejecutaPrograma() {
	}
}
