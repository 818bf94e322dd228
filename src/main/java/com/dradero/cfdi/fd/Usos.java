/*
 * Table record for usage codes: three-character uppercase key, 90-character name, one-character
 * flags usoFis and usoMor, and a 100-character usoReg. Two lookups share one lazily built Usos
 * instance and list id, name and both flags.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class Usos extends XTabla {
	public TextoMay usoNum = new TextoMay(3);
	public Texto usoNom = new Texto(90);
	public Texto usoFis = new Texto(1);
	public Texto usoMor = new Texto(1);
	public Texto usoReg = new Texto(100);
	
	private Buscador buscador;
	private Usos usos;
	
	public Usos() {
		init(1);

		usoNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (usos == null)
					usos = new Usos();
				buscador = new Buscador(usos, "Id", usos.usoNum, "Nombre", usos.usoNom,"Físca",usos.usoFis,"Moral",usos.usoMor);
				buscador.busca(campoReturn);
			}
		});
		
		// This F2 listener is also registered on usoNum's component, so F1 and F2 both work from
		// that field; the F2 Buscador additionally receives this record's usoNom as its first
		// argument.
		usoNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F2) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (usos == null)
					usos = new Usos();
				buscador = new Buscador(usoNom,usos, "Id", usos.usoNum, "Nombre", usos.usoNom,"Físca",usos.usoFis,"Moral",usos.usoMor);
				buscador.busca(campoReturn);
			}
		});
	}
}
