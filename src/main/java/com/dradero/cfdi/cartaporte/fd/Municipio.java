/*
 * Holds a municipality record identified by state and key, with name and abbreviation. F1 on
 * munEdo lists states. F1 and F2 on munCve list municipalities of a second Municipio, limited to
 * the state currently entered here. Both municipality searches copy munEdo into the helper before
 * building the filter from it.
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class Municipio extends XTabla
{
	public Entero munEdo = new Entero( "00" );
	public Entero munCve = new Entero( "000" );
	public Texto munNom = new Texto( 75 );
	public Texto munAbr = new Texto( 60 );
	
	private Municipio municipio;
	private Estados estados;
	private Buscador buscador;
	private Buscador buscador1;
	private Buscador buscador2;
	
	public Municipio()
	{
		init( 2 );
		
		munEdo.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( estados == null ) estados = new Estados();
        		// This state search shows three columns, adding estAbr. Localidad's equivalent
        		// shows only key and name.
        		buscador = new Buscador( estados, "Clave", estados.estCve, "Nombre", estados.estNom, "Abrev.", estados.estAbr );
        		buscador.busca( campoReturn );
            }
        } );
		
		munCve.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( municipio == null ) municipio = new Municipio();
            	municipio.munEdo.setDato( munEdo );
        		buscador1 = new Buscador( municipio, "Clave", municipio.munCve, "Nombre", municipio.munNom );
        		// The field object is concatenated directly, so the filter text depends on its
        		// string conversion.
        		buscador1.setFiltro( "munEdo=" + municipio.munEdo );
        		buscador1.busca( campoReturn );
            }
        } );
		
		munCve.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( municipio == null ) municipio = new Municipio();
            	municipio.munEdo.setDato( munEdo );
        		// The F2 path repeats the copy and filter steps, passing munNom first.
        		buscador2 = new Buscador( municipio.munNom, municipio, "Clave", municipio.munCve, "Nombre", municipio.munNom );
        		buscador2.setFiltro( "munEdo=" + municipio.munEdo );
        		buscador2.busca( campoReturn );
            }
        } );
	}
}
