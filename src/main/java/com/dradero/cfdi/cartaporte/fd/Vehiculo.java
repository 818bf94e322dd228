/*
 * Holds a vehicle record: number, description, type, plate, model year, permit type and number,
 * insurer, policy and gross weight. Searches are attached only to vehiNum. F1 and F2 both browse a
 * second Vehiculo by number and description, unfiltered.
 */
package com.dradero.cfdi.cartaporte.fd;

import java.awt.event.KeyEvent;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

public class Vehiculo extends XTabla
{
	public Entero vehiNum = new Entero( "00" );
	public Texto vehiDescrip = new Texto( 50 );
	public Texto vehiTipo = new Texto( 7 );
	public Texto vehiPlaca = new Texto( 7 );
	public Entero vehiModelo = new Entero( "0000" );
	/**
	 * Same width as tpoPerCla in TipoPermiso, and vehiTipo matches tipTraNum in TipoTrans. No
	 * lookup to either table is attached in this class.
	 */
	public Texto vehiTipoPerm = new Texto( 6 );
	public Texto vehiNumPerm = new Texto( 50 );
	public Texto vehiAsegura = new Texto( 50 );
	public Texto vehiPoliza = new Texto( 30 );
	public Numero vehiPesoBruto = new Numero( "#0.00" );
	
	private Buscador buscador;
	private Buscador buscador1;
	private Vehiculo vehiculo;

	public Vehiculo()
	{
		init( 1 );
		
		vehiNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F1 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	// The helper is built on the first press and reused after that, which keeps new
            	// Vehiculo() free of recursion.
            	if( vehiculo == null ) vehiculo = new Vehiculo();
        		buscador = new Buscador( vehiculo, "Clave", vehiculo.vehiNum, "Nombre", vehiculo.vehiDescrip );
        		buscador.busca( campoReturn );
            }
        } );
		
		vehiNum.getComponent().addKeyListener( new BuscadorListener( KeyEvent.VK_F2 )
        {
            @Override
            public void ejecutaBuscador( XCampo campoReturn )
            {
            	if( vehiculo == null ) vehiculo = new Vehiculo();
        		// vehiDescrip leads the argument list, and the number column is labelled "Id" here
        		// rather than "Clave".
        		buscador1 = new Buscador( vehiculo.vehiDescrip, vehiculo, "Id", vehiculo.vehiNum, "Nombre", vehiculo.vehiDescrip );
        		buscador1.busca( campoReturn );
            }
        } );
	}
}
