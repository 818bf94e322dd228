/*
 * Describes a customer record as typed fields covering name, tax data, address, contact, payment
 * settings and a structured fiscal address, and wires two lookups onto the customer number. F1 and
 * F2 both lazily create one shared second Clientes and open a search that lists its number and
 * name. F2 also passes the copy's name field as the first Buscador argument, while F1 leaves it
 * out.
 */
package com.lordavex.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

public class Clientes extends XTabla {
	
	public  Entero cliNum 		= new Entero("000000");
	public  TextoMay cliNom 	= new TextoMay(200);
	public  TextoMay cliReg 	= new TextoMay(13);
	public  Entero cliRegimen 	= new Entero("000");
	public  Area cliDir 		= new Area(3,80,300);
	public  Entero cliCod 		= new Entero("00000"); // Código postal
	public  Texto cliTel		= new Texto(60);
	public  Texto cliMail		= new Texto(80);
	public  Entero cliFormaPag	= new Entero("000");
	public  Area cliObs			= new Area(3,60,240);
	public  Entero cliMoneda	= new Entero("0");
	public  Entero cliConPag	= new Entero("00");
	// Hay una reundancia entre la estructura del cliente fiscal y los datos del domicilio cliDir
	public Entero cliEnEdo		= new Entero("00");
	public  Entero cliEnMun		= new Entero("000");
	public  Entero cliEnLoc		= new Entero("00");
	public  Entero cliEnCP		= new Entero("00000"); // Código postal
	public  Entero cliEnCol		= new Entero("0000"); // Colonia
	public  Texto cliEnCalle	= new Texto(80);
	public  Texto cliEnNumExt	= new Texto(60);
	public  Texto cliEnNumInt	= new Texto(60);
	public  Texto cliEnRefer	= new Texto(80);
	public Texto cliReci		= new Texto(3);	 // Residencia fiscal de los recipientes
	public Texto cliIdTrib		= new Texto(60); // Registro de identidad tributaria de los recipientes
	public TextoMay cliUso		= new TextoMay(3);	// Clave del uso del CFDI
	private Buscador buscador;
	private Buscador buscador1;
	private Clientes clientes;
	
	public Clientes() {
		init(1);
		// The name holds up to 200 characters, but its on-screen width is capped at 60.
		cliNom.setMaxSizeDisplay(60);
		cliNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				// The helper Clientes is created on the first press of either key and reused
				// afterwards; each press still builds a new Buscador, stored in a separate field
				// for each key.
				if (clientes==null) clientes = new Clientes();
				buscador = new Buscador(clientes,"Clave",clientes.cliNum,"Nombre",clientes.cliNom);
				buscador.busca(campoReturn);
			}
		});
		cliNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F2) {
			@Override
			public void ejecutaBuscador(XCampo campoReturn) {
				if (clientes==null) clientes = new Clientes();
				// Unlike F1, this search is built with the name field first, as in the other
				// records' F2 lookups.
				buscador1 = new Buscador(clientes.cliNom,clientes,"Clave",clientes.cliNum,"Nombre",clientes.cliNom);
				buscador1.busca(campoReturn);
			}
		});
	}
	
}
