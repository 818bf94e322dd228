package com.lordavex.update;

import com.dradero.cfdi.ine.fd.IneFac;
import com.dradero.util.InstallTablas;

/**
 * Se crea la tabla de IneFac
 * 
 *
 */
public class Update2_58 {

	public Update2_58() {
		InstallTablas it = new InstallTablas();
		IneFac ineFac = new IneFac();
		// Creates the IneFac table; no rows are loaded.
		it.crea(ineFac);
	}

}
