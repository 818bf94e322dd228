/*
 * Declares a mail configuration record with key, SMTP host, port, sender, user and password
 * fields, then calls init(1); it adds no lookups.
 */
package com.lordavex.fd;

import com.dradero.campos.Entero;
import com.dradero.campos.Numero;
import com.dradero.campos.Texto;
import com.dradero.util.XTabla;

public class ConfMail extends XTabla {
	public Entero confMCve			= new Entero("00"); 
	public Texto confMSmtp 			= new Texto(25);
	public Numero confMPort 		= new Numero("000");
	public Texto confMOrig 			= new Texto(49);
	public Texto confMUsua 			= new Texto(49);
	public Texto confMPass 			= new Texto(25); 

	public ConfMail() {
		init(1);
	}

}
