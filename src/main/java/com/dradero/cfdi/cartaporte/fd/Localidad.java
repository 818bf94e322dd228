/*
 * Holds a locality record identified by state and number, with a name. F1 on locEdo searches the
 * states table. F1 and F2 on locNum search a second Localidad limited to the state currently in
 * this record. Each locality search copies the state into the helper first, then builds its filter
 * from the helper's field.
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class Localidad extends XTabla
{
	public Entero locEdo = new Entero( "00" );
	public Entero locNum = new Entero( "000" );
	public Texto locNom = new Texto( 75 );

	private Localidad localidad;
	private Estados estados;
	private Buscador buscador;
	private Buscador buscador1;
	private Buscador buscador2;
	
	public Localidad()
	{
		init( 2 );
		
		locEdo.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// The Estados helper is created on first use and reused on later presses.
            	if( estados == null ) estados = new Estados();
        		buscador = new Buscador( estados, "Clave", estados.estCve, "Nombre", estados.estNom );
        		buscador.busca( campoReturn );
            }
        } );
		
		locNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( localidad == null ) localidad = new Localidad();
            	// This copy must come before setFiltro, because the filter is built from the
            	// helper's locEdo rather than from this record's.
            	localidad.locEdo.setDato( locEdo );
        		buscador1 = new Buscador( localidad, "Clave", localidad.locNum, "Nombre", localidad.locNom );
        		// The field object itself is concatenated, so the text comes from its string
        		// conversion, not from getDato() as in Colonia.
        		buscador1.setFiltro( "locEdo=" + localidad.locEdo );
        		buscador1.busca( campoReturn );
            }
        } );
		
		locNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( localidad == null ) localidad = new Localidad();
            	localidad.locEdo.setDato( locEdo );
        		// Same copy-then-filter order as F1, with locNom passed as the extra leading
        		// argument.
        		buscador2 = new Buscador( localidad.locNom, localidad, "Clave", localidad.locNum, "Nombre", localidad.locNom );
        		buscador2.setFiltro( "locEdo=" + localidad.locEdo );
        		buscador2.busca( campoReturn );
            }
        } );
	}
}
