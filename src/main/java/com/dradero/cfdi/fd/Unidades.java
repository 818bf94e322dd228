package com.dradero.cfdi.fd;

import com.dradero.campos.Texto;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

/**
 * SAT catalog of units of measure (c_ClaveUnidad).
 */
public class Unidades extends XTabla {
	public TextoMay uniNum = new TextoMay(3);
	public Texto uniNom = new Texto(100);

	public Unidades() {
		init(1);
	}
}
