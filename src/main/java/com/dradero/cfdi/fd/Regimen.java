/*
 * Tax regime table record: three-digit key, 100-character name, and one-character flags regFis and
 * regMor. F1 on regNum opens a Buscador over a lazily built second Regimen listing id, description
 * and both flags.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class Regimen extends XTabla {
	public Entero regNum = new Entero("000");
	public Texto regNom = new Texto(100);
	public Texto regFis = new Texto(1);
	public Texto regMor = new Texto(1);
	
	private Buscador buscador;
	private Regimen regimenFis;
	
	public Regimen() {
		init(1);
		
		// Only the display width is capped at 40; regNom is still declared with a length of 100.
		regNom.setMaxSizeDisplay(40);

		regNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (regimenFis == null)
					regimenFis = new Regimen();
				buscador = new Buscador(regimenFis, "Id", regimenFis.regNum, "Descripción", regimenFis.regNom,"Física",regimenFis.regFis,"Moral",regimenFis.regMor);
				buscador.busca(campoReturn);
			}
		});
	}
}
