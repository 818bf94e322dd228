/*
 * Holds a transport-type record with a key, a name, an axle count and a tyre field. F1 and F2 on
 * tipTraNum browse a second TipoTrans by key and name without a filter. The axle and tyre columns
 * are not shown in either search.
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class TipoTrans extends XTabla
{
	public Texto tipTraNum = new Texto( 7 );
	public Texto tipTraNom = new Texto( 160 );
	public Entero tipTraEjes = new Entero( "00" );
	public Texto tipTraLlanta = new Texto( 6 );
	
	private Buscador buscador;
	private Buscador buscador1;
	private TipoTrans tipoTrans;
	
	public TipoTrans()
	{
		init( 1 );
		
		tipTraNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// Lazily created helper shared by both keys. Creating it in the constructor would
            	// make each TipoTrans build another.
            	if( tipoTrans == null ) tipoTrans = new TipoTrans();
        		buscador = new Buscador( tipoTrans, "Clave", tipoTrans.tipTraNum, "Nombre", tipoTrans.tipTraNom );
        		buscador.busca( campoReturn );
            }
        } );
		
		tipTraNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( tipoTrans == null ) tipoTrans = new TipoTrans();
        		// The F2 form passes tipTraNom first and labels the key column "Id" instead of
        		// "Clave".
        		buscador1 = new Buscador( tipoTrans.tipTraNom, tipoTrans, "Id", tipoTrans.tipTraNum, "Nombre", tipoTrans.tipTraNom );
        		buscador1.busca( campoReturn );
            }
        } );
	}

}
