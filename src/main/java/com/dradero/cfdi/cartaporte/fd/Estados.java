/*
 * Holds a state record with a numeric key, name, abbreviation and a three-character key. F1 and F2
 * on estCve each open a Buscador over a second Estados showing the key and name columns. Neither
 * search applies a filter, so every row is offered.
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

public class Estados extends XTabla
{
	public Entero estCve = new Entero( "00" );
	public Texto estNom = new Texto( 35 );
	public Texto estAbr = new Texto( 10 );
	public TextoMay estClave = new TextoMay( 3 );
	
	/**
	 * Lookup instance, created lazily and shared by both listeners.
	 */
	private Estados estados;
	private Buscador buscador;
	private Buscador buscador1;
	
	public Estados()
	{
		init( 1 );
		
		estCve.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// Deferred to the key press so that new Estados() inside the constructor cannot
            	// recurse.
            	if( estados == null ) estados = new Estados();
        		buscador = new Buscador( estados, "Clave", estados.estCve, "Nombre", estados.estNom );
        		buscador.busca( campoReturn );
            }
        } );
		
		estCve.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( estados == null ) estados = new Estados();
        		// F2 passes estNom as an extra first argument; F1 does not.
        		buscador1 = new Buscador( estados.estNom, estados, "Clave", estados.estCve, "Nombre", estados.estNom );
        		buscador1.busca( campoReturn );
            }
        } );
	}

}
