/*
 * Variant of Fref611v40 whose constructor sets tipoDoc to 1 after super.
 */
package com.lordavex;

public class  Fref611cV40 extends Fref611v40 {

  public Fref611cV40() {
    super();
    tipoDoc = 1;
  }
}
