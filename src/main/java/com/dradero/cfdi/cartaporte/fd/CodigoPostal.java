/*
 * Declares the four postal-code columns of an XTabla record as public typed fields and calls init(
 * 1 ) once in the constructor; no search keys are attached here.
 */
package com.dradero.cfdi.cartaporte.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class CodigoPostal extends XTabla
{
	public Entero codPosCP = new Entero( "00000" );
	public TextoMay codPosEdo = new TextoMay( 3 );
	public Entero codPosMun = new Entero( "000" );
	public Entero codPosLoc = new Entero( "00" );
	
	public CodigoPostal()
	{
		init( 1 );
	}
}
