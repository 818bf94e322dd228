/*
 * Removes the Config record keyed 24, then turns records 8 and 25 from SI/NO into S/N. Each one is
 * keyed through confNum, loaded with leeRandom, and rewritten only when it changes.
 */
package com.lordavex.update;

import com.dradero.fd.Config;

public class Update2_72 {

  public Update2_72() {
    Config config = new Config();
    config.confNum.setDato(24);
    config.borra();
    config.confNum.setDato(8);
    // A record that leeRandom does not find, or that holds any value other than SI or NO, keeps
    // what it has.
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
    config.confNum.setDato(25);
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
