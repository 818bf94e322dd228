package com.dradero.cfdi.registro;

import java.net.URL;

/**
 * Stand-in for the stamping provider's generated SOAP registration client: the service built from
 * the WSDL address. Nothing is contacted; the address is ignored and Application works in-process.
 */
public class RegistrationSOAP {

    public RegistrationSOAP(URL wsdl) {
    }

    public Application getApplication() {
        return new Application();
    }
}
