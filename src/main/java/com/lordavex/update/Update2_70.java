/*
 * Removes the Config record keyed 1, then turns records 3 and 4 from SI/NO into the one-letter S/N
 * form. Each conversion sets confNum, loads the record with leeRandom, and calls regraba only when
 * it changes the value.
 */
package com.lordavex.update;

import com.dradero.fd.Config;

public class Update2_70 {

  public Update2_70() {
    Config config = new Config();
    config.confNum.setDato(1);
    config.borra();
    config.confNum.setDato(3);
    // When leeRandom returns false, the record is skipped. Values other than exactly SI or NO,
    // such as an S already stored, are left untouched.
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
    config.confNum.setDato(4);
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
