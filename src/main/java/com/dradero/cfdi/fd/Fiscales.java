/*
 * Table record for a fiscal entity: numeric key fisNum, an 80-character name, two 13-character
 * uppercase registration fields, an address Area, a five-digit postal code and a three-digit
 * regime number.
 */
package com.dradero.cfdi.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Fiscales extends XTabla {
	
	public Entero fisNum = new Entero("000");
	public Texto fisNom = new Texto(80); 
	public TextoMay fisReg = new TextoMay(13);
	public Area fisDirec = new Area(3,60,300); 
	public TextoMay fisRegValid = new TextoMay(13);
	public Entero fisCP = new Entero("00000");
	public Entero fisRegFis = new Entero("000");

	public Fiscales() {
		init(1);
	}
}
