package com.dradero.timbra.imploc;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registro JAXB del paquete: JAXBContext.newInstance con el nombre del paquete lo busca.
 */
@XmlRegistry
public class ObjectFactory {

    public ImpuestosLocales createImpuestosLocales() {
        return new ImpuestosLocales();
    }
}
