package com.lordavex.update;

import com.dradero.fd.Version;

/**
 * Lee el registro de versión y lo vuelve a grabar
 */
public class Update1_75 {
	
	/**
	 * Reads the version record with key 0 and writes it back.
	 */
	public Update1_75() {
		Version version = new Version();
		version.verNum.setDato(0);
		version.leeRandom();
		version.regraba();
	}
	
}
