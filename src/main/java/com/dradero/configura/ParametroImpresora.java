/*
 * Printer-name parameter that starts empty and is edited by choosing from the print services found
 * on the machine. The list begins with an (Sin definir) entry that maps to the empty string both
 * when loading and when saving.
 */
package com.dradero.configura;

import com.dradero.util.ArmaPanel;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;

public class ParametroImpresora extends ParametroString {

	public ParametroImpresora(int indice, String display, boolean configLocal) {
		super(indice, display, "", configLocal);
	}
	
	@Override
	public void getPanel() {
		creaPanel().despliegaPanel(0);
	}
	
	@Override
	public ArmaPanel creaPanel() {
		ConfiguraAbstract configuraAbstract = new ConfiguraAbstract(this) {

                        private JComboBox wImpresoras;
                        // A compile-time constant, so it already holds its value when aceptarCampo
                        // runs inside the base constructor.
                        private final String SIN_DEFINIR = "(Sin definir)";

			@Override
			public void inicializa() {
				// Clearing first means a stored printer that is no longer listed leaves nothing
				// selected instead of a previous choice.
				wImpresoras.setSelectedIndex(-1);
				if (ParametroImpresora.this.getValorString().equals("")) {
					wImpresoras.setSelectedItem(SIN_DEFINIR);
				} else {
					wImpresoras.setSelectedItem(ParametroImpresora.this.getValorString());
				}
			}

			@Override
			public void ejecutaPrograma() {
				String tmp = "";
				// With nothing selected, the saved value is the empty string.
				if (wImpresoras.getSelectedItem() != null) {
					tmp = (String) wImpresoras.getSelectedItem();
				}
				if (tmp.equals(SIN_DEFINIR)) {
					ParametroImpresora.this.setValor("");
				} else {
					ParametroImpresora.this.setValor(tmp);
				}
			}

			@Override
			public void aceptarCampo() {
				agregar(ParametroImpresora.this.display);
				avanceDeLinea(1);

				wImpresoras = new JComboBox();
				// Obtiene la lista de Printers
				PrintService printService[] = PrintServiceLookup.lookupPrintServices(null, null);
				wImpresoras.addItem(SIN_DEFINIR);
				for (PrintService printer : printService) {
					wImpresoras.addItem(printer.getName());
				}
				agregar("Impresoras disponibles", wImpresoras);
				agregar(".");
			}
		};
		return configuraAbstract;
	}
}
