/*
 * Deletes configuration record 8; borra runs only when the keyed read finds it.
 */
package com.lordavex.update;

import com.dradero.fd.Config;

/*
 * Elimina la configuracion numero 8
 */
public class Update_013 {
   
    public Update_013() {
        Config regConf = new Config();
        regConf.confNum.setDato(8);
        if (regConf.leeRandom()) regConf.borra();
    }
}
