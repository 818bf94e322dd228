/*
 * Text parameter edited through a Password field; getPanel builds and shows its own panel, loading
 * the stored value into the field and saving what is typed through setValor.
 */
package com.dradero.configura;

import com.dradero.campos.Password;

public class ParametroPassword extends ParametroString {

	public ParametroPassword(int indice, String display, String valor, boolean configLocal) {
		super(indice, display, valor, configLocal);
	}

	@Override
	public void getPanel() {
		ConfiguraAbstract configuraAbstract = new ConfiguraAbstract(this) {
                        private Password texto;

			@Override
			public void inicializa() {
				texto.setDato(ParametroPassword.this.getValorString());
			}

			@Override
			public void ejecutaPrograma() {
				ParametroPassword.this.setValor(texto.getDato());
			}

			@Override
			public void aceptarCampo() {
				texto = new Password();
				agregar(ParametroPassword.this.display, texto);
			}
		};
		configuraAbstract.despliegaPanel(0);
	}
}
