/*
 * Sets men1Sta to 0 on the menudet row whose men1Class is Fref134. It then rewrites Config record
 * 40 from SI to S or from NO to N.
 */
package com.lordavex.update;

import com.dradero.fd.Config;
import com.dradero.util.Origen;

public class Update2_73 {

  public Update2_73() {
    Origen origen = new Origen();
    origen.executeUpdate("UPDATE menudet SET men1Sta=0 WHERE men1Class='Fref134'");
    Config config = new Config();
    config.confNum.setDato(40);
    // If leeRandom returns false, or the value is neither SI nor NO, Config stays unchanged.
    if (config.leeRandom()) {
      if (config.confValor.getDato().equals("SI")) {
        config.confValor.setDato("S");
        config.regraba();
      }
      else if (config.confValor.getDato().equals("NO")) {
        config.confValor.setDato("N");
        config.regraba();
      }
    }
  }
}
