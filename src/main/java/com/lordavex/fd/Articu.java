/*
 * Describes an article record as typed fields and puts two keyboard lookups on its key field. F1
 * and F2 on artLla both lazily build a second Articu and a CatUnid and link that copy's unit field
 * to the unit description. They then ask getBuscador for a search window, F1 passing no field and
 * F2 passing the copy's description. The search lists key, description, SAT code, unit description
 * and price, and a read-only footer shows the selected row's full description.
 */
package com.lordavex.fd;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Moneda;
import com.dradero.campos.XCampo;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Articu extends XTabla {
	public Entero artLla 		= new Entero("000000"); 
	public Area artNom 			= new Area(6,80,1000);
	public Enumerado artIndIva 	= new Enumerado(1,new String[]{"0) Tasa cero","1) IVA 16%","2) Exento de IVA"});
	public Moneda artPre 		= new Moneda();
	public Entero artUnidad 	= new Entero("000");
	public Entero artCodSat 	= new Entero("00000000");
	private Articu articu;
	private CatUnid catUnid;
	private Buscador buscador;
	
	public Articu() { 
		init(1);
		artLla.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				// Both keys create these helpers on the first press and reuse them afterwards;
				// getBuscador dereferences articu and catUnid, so they must exist before it is
				// called.
				if (articu==null) articu = new Articu();
				if(catUnid==null) catUnid = new CatUnid();
				articu.artUnidad.ligarCampos(new AbstractCampo[]{catUnid.catUDes});
				buscador = getBuscador(null);
				buscador.busca(campoReturn);
			}
		});
		artLla.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F2) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (articu==null) articu = new Articu();
				if(catUnid==null) catUnid = new CatUnid();
				articu.artUnidad.ligarCampos(new AbstractCampo[]{catUnid.catUDes});
				buscador = getBuscador(articu.artNom);
				buscador.busca(campoReturn);
			}
		});
		artLla.setMensaje("F1=Consultar, F2=Buscar");
	}
	
	
	Buscador getBuscador(final Area artNom) {
		// El pie muestra la descripción completa del renglón seleccionado
		final Area artNom1 = (Area) this.artNom.clone();
		artNom1.setEnabled(false);
		buscador = new Buscador(artNom,
				articu,"Clave",articu.artLla,"Descripción",articu.artNom,"Código SAT",articu.artCodSat,"Unidad",catUnid.catUDes,"Precio",articu.artPre); 		
		buscador.agregaPie("Articulo:", artNom1);
		buscador.tablaDetalleLectura.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
			    int row = ((DefaultListSelectionModel)e.getSource()).getAnchorSelectionIndex();
			    // Column 1 is the second listed column, Descripción; selecting the third row gives
			    // anchor index 2 and copies getValueAt(2, 1) into the footer.
			    artNom1.setDato(buscador.tablaDetalleLectura.getValueAt(row, 1));
			}
		});
		return buscador;

	}

	

}
