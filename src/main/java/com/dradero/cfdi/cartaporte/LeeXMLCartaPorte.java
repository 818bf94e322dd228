/*
 * Walks the DOM of a Carta Porte complement node with a cursor. setItemDefault points the cursor
 * at a node, getAtributo copies that node's attributes into CampoXML fields by matching names, and
 * buscaNodo and buscaNodos search its direct children. The constructor moves the cursor through
 * the root, Ubicaciones, each Ubicacion and its Domicilio, Mercancias and each Mercancia,
 * Autotransporte with its vehicle and insurance nodes, and FiguraTransporte. Children must be
 * found before the cursor leaves their parent. Element names, with their cartaporte20 prefix, are
 * compared literally.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lee el complemento Carta Porte del CFDI y carga sus valores en
 * CartaPorteTxt, usado para imprimir la factura
 *
 */
public class LeeXMLCartaPorte {

    /**
     * Filled entirely during construction, so callers can read it once the constructor returns.
     */
    public final CartaPorteTxt cartaPorteTxt = new CartaPorteTxt();
    /**
     * These three fields hold the cursor state: the current node, its attributes and its children,
     * changed together only by setItemDefault.
     */
    private Node nodeDefault;
    private NamedNodeMap namedNodeMap;
    private NodeList nodeListDefault;
    
    public LeeXMLCartaPorte(Node item) {

        setItemDefault(item);
        getAtributo(cartaPorteTxt.Version);
        getAtributo(cartaPorteTxt.TranspInternac);
        
        getAtributo(cartaPorteTxt.TotalDistRec);
        // The three sections are located while the cursor is still on the root; once it moves to
        // Ubicaciones, the root's children are out of reach.
        Node Ubicaciones = buscaNodo("cartaporte20:Ubicaciones");
        Node Mercancias = buscaNodo("cartaporte20:Mercancias");
        Node FiguraTransporte = buscaNodo("cartaporte20:FiguraTransporte");
        
        setItemDefault(Ubicaciones);
        ArrayList<Node> ubicacions = buscaNodos("cartaporte20:Ubicacion");
        // The list was captured beforehand, so moving the cursor into each Ubicacion and its
        // Domicilio does not disturb the loop.
        for(Node ubicacion: ubicacions){
            setItemDefault(ubicacion);
            Ubicacion ubicacionLeida = new Ubicacion();
            getAtributo(ubicacionLeida.TipoUbicacion);
            getAtributo(ubicacionLeida.RFCRemitenteDestinatario);
            getAtributo(ubicacionLeida.FechaHoraSalidaLlegada);
            
            // A type other than Origen or Destino is read but stored nowhere.
            if(ubicacionLeida.TipoUbicacion.getDato().equals("Origen")){
                cartaPorteTxt.ubicacionOr = ubicacionLeida;
            }else if(ubicacionLeida.TipoUbicacion.getDato().equals("Destino")){
                cartaPorteTxt.ubicacionDe = ubicacionLeida;
                
                // The cursor is on the Destino node here, so DistanciaRecorrida comes from that
                // node's attributes.
                getAtributo(cartaPorteTxt.DistanciaRecorrida);
            }
            
            // Searched among the current Ubicacion's children; if it is absent, the address fields
            // keep the values the new Ubicacion starts with.
            Node Domicilio = buscaNodo("cartaporte20:Domicilio");
            if (Domicilio != null) {
                setItemDefault(Domicilio);
                getAtributo(ubicacionLeida.Calle);
                getAtributo(ubicacionLeida.NumeroExterior);
                getAtributo(ubicacionLeida.NumeroInterior);
                getAtributo(ubicacionLeida.Colonia);
                getAtributo(ubicacionLeida.Localidad);
                getAtributo(ubicacionLeida.Referencia);
                getAtributo(ubicacionLeida.Municipio);
                getAtributo(ubicacionLeida.Estado);
                getAtributo(ubicacionLeida.Pais);
                getAtributo(ubicacionLeida.CodigoPostal);
            }
        }
        
        setItemDefault(Mercancias);
        ArrayList<Node> MercanciaArray = buscaNodos("cartaporte20:Mercancia");
        Node Autotransporte = buscaNodo("cartaporte20:Autotransporte");
        // These totals come from the Mercancias node itself, which is still the cursor because the
        // loop below has not moved it yet.
        getAtributo(cartaPorteTxt.PesoBrutoTotal);
        getAtributo(cartaPorteTxt.UnidadPeso);
        getAtributo(cartaPorteTxt.NumTotalMercancias);
        
        for(Node mercanciaNode: MercanciaArray){
            setItemDefault(mercanciaNode);
            Mercancia mercancia = new Mercancia();
            getAtributo(mercancia.BienesTransp);
            getAtributo(mercancia.Descripcion);
            getAtributo(mercancia.Cantidad);
            getAtributo(mercancia.ClaveUnidad);
            getAtributo(mercancia.Unidad);
            getAtributo(mercancia.PesoEnKg);
            
            cartaPorteTxt.mercancias.add(mercancia);
        }
        
        // Autotransporte is optional; without it, the permit, vehicle and insurance fields are
        // left untouched.
        if (Autotransporte != null) {
            setItemDefault(Autotransporte);
            getAtributo(cartaPorteTxt.PermSCT);
            getAtributo(cartaPorteTxt.NumPermisoSCT);
            Node IdentificacionVehicular = buscaNodo("cartaporte20:IdentificacionVehicular");
            Node Seguros = buscaNodo("cartaporte20:Seguros");
            
            setItemDefault(IdentificacionVehicular);
            getAtributo(cartaPorteTxt.ConfigVehicular);
            getAtributo(cartaPorteTxt.PlacaVM);
            getAtributo(cartaPorteTxt.AnioModeloVM);
            
            setItemDefault(Seguros);
            getAtributo(cartaPorteTxt.AseguraRespCivil);
            getAtributo(cartaPorteTxt.PolizaRespCivil);
        }
        
        setItemDefault(FiguraTransporte);
        // Only the first TiposFigura child is read, since buscaNodo stops at the first match.
        Node TiposFigura = buscaNodo("cartaporte20:TiposFigura");
        
        setItemDefault(TiposFigura);
        getAtributo(cartaPorteTxt.TipoFigura);
        getAtributo(cartaPorteTxt.RFCFigura);
        getAtributo(cartaPorteTxt.NumLicencia);
        getAtributo(cartaPorteTxt.NombreFigura);

        // Searched among the children of TiposFigura, where the cursor now sits.
        Node Domicilio = buscaNodo("cartaporte20:Domicilio");
        if (Domicilio != null) {
            setItemDefault(Domicilio);
            getAtributo(cartaPorteTxt.Estado);
            getAtributo(cartaPorteTxt.Pais);
            getAtributo(cartaPorteTxt.CodigoPostal);
        }
    }

    /**
     * Cambia el nodo del que se leen los atributos y los nodos hijos
     *
     * @param item nodo a usar
     */
    private void setItemDefault(Node item) {
        // item must not be null, since its attributes and children are read at once. A section
        // absent from the XML, found as null by buscaNodo, is skipped by the caller.
        nodeDefault = item;
        namedNodeMap = nodeDefault.getAttributes();
        nodeListDefault = nodeDefault.getChildNodes();
    }

    /**
     * Lee los Atributos y les asigna valor
     *
     * @param campoXML
     */
    private void getAtributo(CampoXML campoXML) {
        // Scans every attribute of the current node for a name that equals the field's name
        // exactly, case included. With no match, the field keeps its previous value. Each value
        // found is also printed to standard output.
        for (int i = 0; i < namedNodeMap.getLength(); i++) {
            if (namedNodeMap.item(i).getNodeName().equals(campoXML.getName())) {

                campoXML.setDato(namedNodeMap.item(i).getNodeValue());
                System.out.println(campoXML.getName() + ":" + campoXML.getDato());
            }
        }
    }

    /**
     * Busca el primer nodo hijo con el nombre dado
     *
     * @param nodeName
     */
    private Node buscaNodo(String nodeName) {

        // Only direct children are checked; text nodes are named #text in DOM, so they never match
        // an element name.
        for (int i = 0; i < nodeListDefault.getLength(); i++) {
            if (nodeListDefault.item(i).getNodeName().equals(nodeName)) {
                return nodeListDefault.item(i);
            }
        }
        return null;

    }
    
    /**
     * Collects every direct child with that name in document order, and returns an empty list
     * rather than null when none match.
     */
    private ArrayList<Node> buscaNodos(String nodeName) {
        ArrayList<Node> nodos = new ArrayList<>();
        for (int i = 0; i < nodeListDefault.getLength(); i++) {
            if (nodeListDefault.item(i).getNodeName().equals(nodeName)) {
                nodos.add(nodeListDefault.item(i));
            }
        }
        return nodos;
    }

}
