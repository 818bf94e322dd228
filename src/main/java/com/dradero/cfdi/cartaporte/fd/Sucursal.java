/*
 * Holds a branch record with number, name and an address made of postal code, colony, street,
 * exterior and interior numbers and reference. F1 and F2 on sucNum browse a second Sucursal by
 * number and name, with no filter. Both label the number column "Id".
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class Sucursal extends XTabla
{
	public Entero sucNum = new Entero( "00" );
	public Texto sucNom = new Texto( 60 );
	public Entero sucCP = new Entero( "00000" );
	public Entero sucCol = new Entero( "0000" );
	public Texto sucCalle = new Texto( 80 );
	public Texto sucNumExt = new Texto( 60 );
	public Texto sucNumInt = new Texto( 60 );
	public Texto sucRefer = new Texto( 80 );
	
	private Buscador buscador;
	private Buscador buscador1;
	private Sucursal sucursal;
	
	public Sucursal()
	{
		init( 1 );
		
		sucNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// Lazy creation avoids a Sucursal constructor building another Sucursal. The
            	// instance then stays for later presses.
            	if( sucursal == null ) sucursal = new Sucursal();
        		buscador = new Buscador( sucursal, "Id", sucursal.sucNum, "Nombre", sucursal.sucNom );
        		buscador.busca( campoReturn );
            }
        } );
		
		sucNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( sucursal == null ) sucursal = new Sucursal();
        		// F2 differs from F1 only by the extra leading sucNom argument.
        		buscador1 = new Buscador( sucursal.sucNom, sucursal, "Id", sucursal.sucNum, "Nombre", sucursal.sucNom );
        		buscador1.busca( campoReturn );
            }
        } );
	}

}
