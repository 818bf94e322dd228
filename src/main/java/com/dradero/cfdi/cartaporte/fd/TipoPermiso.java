/*
 * Holds a permit-type record with a six-character key and a description. F1 and F2 on the key
 * field both browse a second TipoPermiso, unfiltered. F1 labels the key column "Clave" and F2
 * labels it "Id".
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class TipoPermiso extends XTabla
{
	public Texto tpoPerCla = new Texto( 6 );
	public Texto tpoPerDes = new Texto( 160 );
	
	private Buscador buscador;
	private Buscador buscador1;
	private TipoPermiso tipoPermiso;
	
	public TipoPermiso()
	{
		init( 1 );
		
		tpoPerCla.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// Created on demand and kept, so the constructor stays free of recursion and
            	// repeated presses reuse one instance.
            	if( tipoPermiso == null ) tipoPermiso = new TipoPermiso();
        		buscador = new Buscador( tipoPermiso, "Clave", tipoPermiso.tpoPerCla, "Nombre", tipoPermiso.tpoPerDes );
        		buscador.busca( campoReturn );
            }
        } );
		
		tpoPerCla.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( tipoPermiso == null ) tipoPermiso = new TipoPermiso();
        		// tpoPerDes is passed first as the extra argument, and the key column label here
        		// is "Id".
        		buscador1 = new Buscador( tipoPermiso.tpoPerDes, tipoPermiso, "Id", tipoPermiso.tpoPerCla, "Nombre", tipoPermiso.tpoPerDes );
        		buscador1.busca( campoReturn );
            }
        } );
	}

}
