/*
 * Describes an invoice header record keyed by series plus number, with an F1 search on that key.
 * For a FacmesCot instance the status list holds quotation states and F1 reuses a single
 * BuscadorCotiza. For any other instance F1 clears the customer number, builds a new
 * BuscadorFacmes and narrows it to the typed series when one is given. Further methods build
 * searches filtered by customer or series, or filter the current search by date.
 */
package com.lordavex.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Fecha;
import com.dradero.campos.Hora;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.campos.Redefines;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.campos.XCampo;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;
import com.lordavex.BuscadorCotiza;
import com.lordavex.BuscadorFacmes;

import java.awt.event.KeyEvent;

public class Facmes extends XTabla {
	public TextoMay facSerie 	= new TextoMay(1);
	public Entero facNumFac 	= new Entero("000000");
	/**
	 * This is declared after facSerie and facNumFac because field initializers run in order;
	 * placed earlier, it would receive null fields.
	 */
	public Redefines facLLames	= new Redefines(facSerie, facNumFac);
	public Entero facNumCte		= new Entero("000000");
	public Fecha facFecha		= new Fecha(); 
	public Hora facHora			= new Hora();
	public Moneda facImpBto		= new Moneda();
	public Moneda facImpIva		= new Moneda();
	public Moneda facImpFac		= new Moneda();
	public Enumerado facSt;
	public Entero facMetPag		= new Entero("000");
	public Moneda facIvaRet		= new Moneda();
	public Moneda facIsrRet		= new Moneda();
	public Area  facObs	 		= new Area(3,60,240);
	public Entero facTpoDocto	= new Entero("0");
	public TextoMay facMoneda	= new TextoMay(3);
	public Texto facUso			= new Texto(4);
	public Numero facDescto		= new Numero("00.00");
	public static final int DOCTO_FACTURA			= 0;
	public static final int DOCTO_NOTA_CRE			= 1;
	public static final int DOCTO_COTIZA			= 2;
	public static final int DOCTO_TRASLADO			= 7;
	private BuscadorFacmes buscador;
	private BuscadorCotiza buscador2;

	public Facmes() {
		// The runtime type is visible even inside the superclass constructor, so a FacmesCot gets
		// the six quotation states and any other instance gets the three invoice states, all
		// before init(2) runs.
		if (this instanceof FacmesCot) {
			facSt	= new Enumerado(new String[]{"0) Nueva","1) Enviada","2) Aceptada","3) Rechazada","4) Vencida","5) Cancelada"});
		} else {
			facSt	= new Enumerado(new String[]{"0) Activa","1) Cancelada","2) Cerrada"});
		}
		init(2);
		facLLames.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (Facmes.this instanceof FacmesCot) { 
					buscador2 = getBuscador2();
					buscador2.busca(campoReturn);
				} else {
					facNumCte.inicializa();
					// A blank series, empty or a single space, searches all invoices; otherwise
					// the search is limited to that series and the series field is cleared.
					if (facSerie.toString().equals("") || facSerie.toString().equals(" ")) {
						buscador = getBuscador();
					} else {
						System.out.println("facSerie="+facSerie);
						if (! facSerie.getDato().equals("")) {
							setBuscadorSer(facSerie.toString());
							facSerie.inicializa();
						}
					}
					buscador.busca(campoReturn);
				}
			}
		});
	}
	
	public void setBuscadorFecha(Fecha fecha) {
		setBuscadorFecha(fecha.getDato());
	}
	
	private void setBuscadorFecha(String fecha) {
		// The date is quoted into the filter text as facFecha='date'; the existing buscador is
		// filtered, so one must already have been built.
		String filtro = "facFecha='"+fecha+"'";
		buscador.setFiltro(filtro);
	}
	
	public void setBuscadorCte(String numCte) {
		String filtro = "facNumCte="+numCte;
		System.out.println(filtro);
		// A new search replaces any earlier one, so the customer filter and the newest-first
		// ordering start from a fresh state.
		buscador = getBuscador();
		buscador.setFiltro(filtro);
		buscador.setOrderBy("facFecha DESC, facEmiHor DESC");
	}

	public void setBuscadorSer(String facSer) {
		getBuscador().setBuscadorSer(facSer);
	}

	private BuscadorFacmes getBuscador() {
		buscador = new BuscadorFacmes();
		return buscador;
	}
	private BuscadorCotiza getBuscador2() {
		if (buscador2==null) {
			buscador2 = new BuscadorCotiza();
		}
		return buscador2;
	}
}
