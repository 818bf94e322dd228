/*
 * JAXB binding for reading the local-taxes complement. The root element holds a mixed list of
 * retained and transferred local taxes, and only the retained entries expose attributes: tax name,
 * rate and amount.
 */
package com.dradero.timbra.imploc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Complemento implocal:ImpuestosLocales 1.0 del SAT (namespace http://www.sat.gob.mx/implocal),
 * leido con JAXB. Solo tiene lo que se consulta al leer el CFDI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ImpuestosLocales", namespace = ImpuestosLocales.NS)
public class ImpuestosLocales {

    /**
     * The root and both child elements share this namespace, so all of them match only in it.
     */
    static final String NS = "http://www.sat.gob.mx/implocal";

    /**
     * Both element names land in the same list, and callers tell the entries apart with instanceof
     * RetencionesLocales or TrasladosLocales.
     */
    @XmlElements({
        @XmlElement(name = "RetencionesLocales", namespace = NS, type = RetencionesLocales.class),
        @XmlElement(name = "TrasladosLocales", namespace = NS, type = TrasladosLocales.class)
    })
    protected List<Object> retencionesLocalesAndTrasladosLocales;

    /**
     * Retenciones y traslados locales en el orden del documento.
     */
    public List<Object> getRetencionesLocalesAndTrasladosLocales() {
        // JAXB leaves the field null when the document has no children. The list is then created
        // here and the live list is returned, so changes to it change this object.
        if (retencionesLocalesAndTrasladosLocales == null) {
            retencionesLocalesAndTrasladosLocales = new ArrayList<Object>();
        }
        return retencionesLocalesAndTrasladosLocales;
    }

    /**
     * Un impuesto local retenido.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RetencionesLocales {

        /**
         * required only marks the schema; without a schema set on the unmarshaller, a missing
         * attribute leaves the field null.
         */
        @XmlAttribute(name = "ImpLocRetenido", required = true)
        protected String impLocRetenido;
        @XmlAttribute(name = "TasadeRetencion", required = true)
        protected BigDecimal tasadeRetencion;
        @XmlAttribute(name = "Importe", required = true)
        protected BigDecimal importe;

        public String getImpLocRetenido() {
            return impLocRetenido;
        }

        public BigDecimal getTasadeRetencion() {
            return tasadeRetencion;
        }

        public BigDecimal getImporte() {
            return importe;
        }
    }

    /**
     * Un impuesto local trasladado; no se lee ninguno de sus atributos.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TrasladosLocales {
    }
}
