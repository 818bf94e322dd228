/*
 * Holds a driver record: number, name, tax ID, licence, and an address given as postal code,
 * colony number, street, exterior and interior numbers and reference. Only opeNum has searches
 * attached. F1 and F2 both browse a second Operador, unfiltered, by number and name.
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class Operador extends XTabla
{
	public Entero opeNum = new Entero( "00" );
	public Texto opeNom = new Texto( 50 );
	public TextoMay opeRFC = new TextoMay( 13 );
	public Texto opeLic = new Texto( 16 );
	/**
	 * opeCP and opeCol have the same widths as colCP and colNum in Colonia. No lookup is attached
	 * to them here.
	 */
	public Entero opeCP = new Entero( "00000" );
	public Entero opeCol = new Entero( "0000" );
	public Texto opeCalle = new Texto( 100 );
	public Texto opeNumExt = new Texto( 60 );
	public Texto opeNumInt = new Texto( 60 );
	public Texto opeRefer = new Texto( 100 );
	
	private Operador operador;
	private Buscador buscador1;
	private Buscador buscador2;
	
	public Operador()
	{
		init( 1 );
		
		opeNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// The helper is created on the first press so that building an Operador does not
            	// recursively build another. Both keys then share it.
            	if( operador == null ) operador = new Operador();
        		buscador1 = new Buscador( operador, "Clave", operador.opeNum, "Nombre", operador.opeNom );
        		buscador1.busca( campoReturn );
            }
        } );
				
		opeNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( operador == null ) operador = new Operador();
        		// A new Buscador is made on every press and replaces the one stored by the
        		// previous F2 press.
        		buscador2 = new Buscador( operador.opeNom, operador, "Clave", operador.opeNum, "Nombre", operador.opeNom );
        		buscador2.busca( campoReturn );
            }
        } );
	}

}
