/*
 * Deletes the menudet rows whose men1Class is Fref811. It then rewrites Config record 42 from SI
 * to S or from NO to N.
 */
package com.lordavex.update;

import com.dradero.fd.Config;
import com.dradero.util.Origen;

public class Update2_75 {

  public Update2_75() {
    Origen origen = new Origen();
    origen.executeUpdate("DELETE FROM menudet WHERE men1Class='Fref811'");
    Config config = new Config();
    config.confNum.setDato(42);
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
