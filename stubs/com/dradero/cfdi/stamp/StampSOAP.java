package com.dradero.cfdi.stamp;

import java.net.URL;

/**
 * Stand-in for the stamping provider's generated SOAP client: the service built from the WSDL
 * address. Nothing is contacted; the address is ignored and Application stamps in-process.
 */
public class StampSOAP {

    public StampSOAP(URL wsdl) {
    }

    public Application getApplication() {
        return new Application();
    }
}
