package com.dradero.cfdi.cancela;

import java.net.URL;

/**
 * Stand-in for the stamping provider's generated SOAP cancellation client: the service built from
 * the WSDL address. Nothing is contacted; the address is ignored and Application works in-process.
 */
public class CancelSOAP {

    public CancelSOAP(URL wsdl) {
    }

    public Application getApplication() {
        return new Application();
    }
}
