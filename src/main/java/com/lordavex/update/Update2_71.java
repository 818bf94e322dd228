/*
 * Sets confNum to 5 and calls borra on that Config record.
 */
package com.lordavex.update;

import com.dradero.fd.Config;

public class Update2_71 {

  public Update2_71() {
    Config config = new Config();
    config.confNum.setDato(5);
    config.borra();
  }
}
