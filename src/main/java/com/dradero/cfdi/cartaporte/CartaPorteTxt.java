/*
 * Holds the values read from a Carta Porte complement as CampoXML fields. LeeXMLCartaPorte fills
 * them attribute by attribute, and the Fref630 printing classes read them. Goods go into a list,
 * and the origin and destination go into two Ubicacion objects.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

public class CartaPorteTxt extends AbstractTxt {

    public CartaPorteTxt() {
        
        // Field initializers run before this constructor body, so every CampoXML declared below
        // already exists when poneNombres is called.
        poneNombres();

    }

    public CampoXML Version = new CampoXML(true);
    public CampoXML TranspInternac = new CampoXML(true);
    public CampoXML IdCCP = new CampoXML(true);
    public CampoXML TotalDistRec = new CampoXML(false);
    public CampoXML DistanciaRecorrida = new CampoXML(true);
    public CampoXML PermSCT = new CampoXML(false);
    public CampoXML NumPermisoSCT = new CampoXML(false);
    public CampoXML AseguraRespCivil = new CampoXML(true);
    public CampoXML PolizaRespCivil = new CampoXML(true);
    public CampoXML ConfigVehicular = new CampoXML(true);
    public CampoXML PesoBrutoVehicular = new CampoXML(true);
    public CampoXML PlacaVM = new CampoXML(true);
    public CampoXML AnioModeloVM = new CampoXML(true);
    public CampoXML NumTotalMercancias = new CampoXML(true);
    public CampoXML PesoBrutoTotal = new CampoXML(true);
    public CampoXML UnidadPeso = new CampoXML(true);
    
    /**
     * Operator data: the reader fills TipoFigura through NombreFigura from the first TiposFigura
     * node, and Estado, Pais and CodigoPostal from that node's Domicilio.
     */
    public CampoXML TipoFigura = new CampoXML(true);
    public CampoXML RFCFigura = new CampoXML(true);
    public CampoXML NumLicencia = new CampoXML(true);
    public CampoXML NombreFigura = new CampoXML(false);
    public CampoXML Calle = new CampoXML(false);
    public CampoXML NumeroExterior = new CampoXML(false);
    public CampoXML NumeroInterior = new CampoXML(false);
    public CampoXML Colonia = new CampoXML(false);
    public CampoXML Localidad = new CampoXML(false);
    public CampoXML Referencia = new CampoXML(false);
    public CampoXML Municipio = new CampoXML(false);
    public CampoXML Estado = new CampoXML(false);
    public CampoXML Pais = new CampoXML(false);
    public CampoXML CodigoPostal = new CampoXML(false);
 
    /**
     * Gets one entry per Mercancia node, appended in document order.
     */
    public ArrayList<Mercancia> mercancias = new ArrayList<>();
    
    /**
     * Both start empty and are replaced when an Ubicacion with TipoUbicacion Origen or Destino is
     * read; if a type repeats, the last node wins.
     */
    public Ubicacion ubicacionOr = new Ubicacion();
    public Ubicacion ubicacionDe = new Ubicacion();
}
