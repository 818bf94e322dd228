package com.dradero.cfdi.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.util.XTabla;

/**
 * SAT catalog of relation types between CFDI (c_TipoRelacion).
 */
public class Relacion extends XTabla {
	public Entero relaNum = new Entero("00");
	public Texto relaNom = new Texto(60);

	public Relacion() {
		init(1);
	}
}
