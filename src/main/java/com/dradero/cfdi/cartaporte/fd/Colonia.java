/*
 * Holds a colony record made of postal code, number and name, and attaches F1 and F2 searches to
 * the number field. Both searches run against a second Colonia and filter its rows by the postal
 * code held in this record at the moment the key is pressed. colCP should therefore be filled
 * before either key is used.
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class Colonia extends XTabla
{
	public Entero colCP = new Entero( "00000" ); 
	public Entero colNum = new Entero( "0000" );
	public Texto colNom = new Texto( 80 );

	/**
	 * Helper instance the searches read from, kept apart from this record's own fields.
	 */
	private Colonia colonia; 
	private Buscador buscador1;
	private Buscador buscador2;

	
	public Colonia()
	{
		init( 2 );
		
		colNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// Built on the first key press rather than in the constructor, so constructing a
            	// Colonia never builds another one in turn. Later presses reuse it.
            	if( colonia == null ) colonia = new Colonia();
            	buscador1 = new Buscador( colonia, "Clave", colonia.colNum, "Nombre", colonia.colNom );
                // The value of colCP is read at each press, so a changed postal code narrows the
                // next search without rebuilding anything.
                buscador1.setFiltro( "colCP=" + colCP.getDato() );
            	buscador1.busca( campoReturn );
            }
        } );
		
		colNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( colonia == null ) colonia = new Colonia();
            	// The F2 variant passes the name field as an extra leading argument; the columns
            	// are the same as for F1.
            	buscador2 = new Buscador( colonia.colNom, colonia, "Clave", colonia.colNum, "Nombre", colonia.colNom );
            	buscador2.setFiltro( "colCP=" + colCP.getDato() );
            	buscador2.busca( campoReturn );
            }
        } );
	}
}
