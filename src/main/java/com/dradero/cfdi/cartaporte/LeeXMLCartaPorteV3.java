/*
 * Reads a carta porte complement from a DOM node and copies its attribute values into the public
 * cartaPorteTxt. The constructor walks the tree in a fixed order: root attributes, then each
 * Ubicacion with its Domicilio, then Mercancias with each Mercancia, then Autotransporte with
 * IdentificacionVehicular and Seguros, then FiguraTransporte, TiposFigura and its Domicilio. The
 * private helpers share one cursor (nodeDefault, namedNodeMap, nodeListDefault) set by
 * setItemDefault. Every getAtributo, buscaNodo or buscaNodos call reads from the node most
 * recently set, so moving a call changes which element it reads. Child names are built as
 * "cartaporte" + version + ":" + local name.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LeeXMLCartaPorteV3 {

    /**
     * Result holder filled by the constructor; it is final, so callers read its fields after
     * construction.
     */
    public final CartaPorteTxt cartaPorteTxt = new CartaPorteTxt();
    /**
     * Cursor state shared by the helpers; setItemDefault always replaces all three fields
     * together.
     */
    private Node nodeDefault;
    private NamedNodeMap namedNodeMap;
    private NodeList nodeListDefault;

    public LeeXMLCartaPorteV3(Node item, String version) {
        setItemDefault(item);

        // Namespace prefix of the child elements; for example, a version of "30" makes the
        // Ubicacion lookup search for "cartaporte30:Ubicacion".
        String nodeName = "cartaporte" + version;

        Node Ubicaciones, Mercancias, FiguraTransporte;
        getAtributo(cartaPorteTxt.Version);
        getAtributo(cartaPorteTxt.IdCCP);
        getAtributo(cartaPorteTxt.TranspInternac);
        getAtributo(cartaPorteTxt.TotalDistRec);

        // The three sections are looked up before the cursor moves, because buscaNodo searches
        // only the direct children of the current node.
        Ubicaciones = buscaNodo(nodeName + ":Ubicaciones");
        Mercancias = buscaNodo(nodeName + ":Mercancias");
        FiguraTransporte = buscaNodo(nodeName + ":FiguraTransporte");

        setItemDefault(Ubicaciones);
        // Only direct children of Ubicaciones match, and they come back in document order.
        ArrayList<Node> ubicacions = buscaNodos(nodeName + ":Ubicacion");

        for (Node ubicacion : ubicacions
        ) {
            setItemDefault(ubicacion);

            Ubicacion ubicacionDatos = new Ubicacion();
            getAtributo(ubicacionDatos.TipoUbicacion);
            getAtributo(ubicacionDatos.RFCRemitenteDestinatario);
            getAtributo(ubicacionDatos.FechaHoraSalidaLlegada);
            // Only "Origen" and "Destino" are kept. A later Ubicacion of the same type replaces an
            // earlier one, and any other type is read into an object that is then dropped.
            if (ubicacionDatos.TipoUbicacion.getDato().equals("Origen")) {
                cartaPorteTxt.ubicacionOr = ubicacionDatos;
            } else if (ubicacionDatos.TipoUbicacion.getDato().equals("Destino")) {
                cartaPorteTxt.ubicacionDe = ubicacionDatos;
                // The cursor is still on the Destino Ubicacion, so DistanciaRecorrida comes from
                // that element's attributes.
                getAtributo(cartaPorteTxt.DistanciaRecorrida);
            }

            // This must run before setItemDefault, while the cursor is still on this Ubicacion, so
            // that the Domicilio found is its own. That element must be present, since
            // setItemDefault dereferences its argument.
            Node Domicilio = buscaNodo(nodeName + ":Domicilio");
            setItemDefault(Domicilio);

            getAtributo(ubicacionDatos.Calle);
            getAtributo(ubicacionDatos.NumeroExterior);
            getAtributo(ubicacionDatos.NumeroInterior);
            getAtributo(ubicacionDatos.Colonia);
            getAtributo(ubicacionDatos.Localidad);
            getAtributo(ubicacionDatos.Referencia);
            getAtributo(ubicacionDatos.Municipio);
            getAtributo(ubicacionDatos.Estado);
            getAtributo(ubicacionDatos.Pais);
            getAtributo(ubicacionDatos.CodigoPostal);
        }

        setItemDefault(Mercancias);
        ArrayList<Node> MercanciaArray = buscaNodos(nodeName + ":Mercancia");
        // Autotransporte is searched among the children of Mercancias, before the loop below moves
        // the cursor.
        Node Autotransporte = buscaNodo(nodeName + ":Autotransporte");

        getAtributo(cartaPorteTxt.PesoBrutoTotal);
        getAtributo(cartaPorteTxt.UnidadPeso);
        getAtributo(cartaPorteTxt.NumTotalMercancias);

        for (Node mercanciaNode : MercanciaArray
        ) {
            setItemDefault(mercanciaNode);

            Mercancia mercancia = new Mercancia();
            getAtributo(mercancia.BienesTransp);
            getAtributo(mercancia.Descripcion);
            getAtributo(mercancia.Cantidad);
            getAtributo(mercancia.ClaveUnidad);
            getAtributo(mercancia.Unidad);
            getAtributo(mercancia.PesoEnKg);

            // Goods are appended in document order. A Mercancia with no matching attributes is
            // still added.
            cartaPorteTxt.mercancias.add(mercancia);
        }


        setItemDefault(Autotransporte);
        getAtributo(cartaPorteTxt.PermSCT);
        getAtributo(cartaPorteTxt.NumPermisoSCT);

        // Both are children of Autotransporte and are looked up before the cursor moves to either
        // one.
        Node IdentificacionVehicular = buscaNodo(nodeName + ":IdentificacionVehicular");
        Node Seguros = buscaNodo(nodeName + ":Seguros");

        setItemDefault(IdentificacionVehicular);
        getAtributo(cartaPorteTxt.ConfigVehicular);
        getAtributo(cartaPorteTxt.PlacaVM);
        getAtributo(cartaPorteTxt.PesoBrutoVehicular);
        getAtributo(cartaPorteTxt.AnioModeloVM);

        setItemDefault(Seguros);
        getAtributo(cartaPorteTxt.AseguraRespCivil);
        getAtributo(cartaPorteTxt.PolizaRespCivil);

        setItemDefault(FiguraTransporte);
        // Only the first TiposFigura child is read.
        Node TiposFigura = buscaNodo(nodeName + ":TiposFigura");

        setItemDefault(TiposFigura);
        getAtributo(cartaPorteTxt.TipoFigura);
        getAtributo(cartaPorteTxt.RFCFigura);
        getAtributo(cartaPorteTxt.NumLicencia);
        getAtributo(cartaPorteTxt.NombreFigura);


        // This Domicilio is searched under TiposFigura, not under a Ubicacion.
        Node Domicilio = buscaNodo(nodeName + ":Domicilio");

        setItemDefault(Domicilio);
        getAtributo(cartaPorteTxt.Estado);
        getAtributo(cartaPorteTxt.Pais);
        getAtributo(cartaPorteTxt.CodigoPostal);

    }

    /**
     * The node must not be null. Its attribute map and child list are cached for the next helper
     * calls.
     */
    private void setItemDefault(Node item) {
        nodeDefault = item;
        namedNodeMap = nodeDefault.getAttributes();
        nodeListDefault = nodeDefault.getChildNodes();
    }

    /**
     * Scans the current attributes and compares each name, exactly, with campoXML.getName(). On a
     * match it sets the value and prints it. If nothing matches, the field is left untouched.
     */
    private void getAtributo(CampoXML campoXML) {
        for (int ind = 0; ind < namedNodeMap.getLength(); ind++) {
            if (namedNodeMap.item(ind).getNodeName().equals(campoXML.getName())) {
                campoXML.setDato(namedNodeMap.item(ind).getNodeValue());
                System.out.println(campoXML.getName() + ":" + campoXML.getDato());
            }
        }
    }

    /**
     * Returns the first direct child whose qualified name equals nodeName, or null. The prefix
     * must match exactly.
     */
    private Node buscaNodo(String nodeName) {
        for (int ind = 0; ind < nodeListDefault.getLength(); ind++) {
            if (nodeListDefault.item(ind).getNodeName().equals(nodeName)) {
                return nodeListDefault.item(ind);
            }
        }
        return null;
    }

    /**
     * Same match as buscaNodo, but collects every direct child. It returns an empty list when none
     * matches.
     */
    private ArrayList<Node> buscaNodos(String nodeName) {
        final ArrayList<Node> nodos = new ArrayList<>();
        for (int ind = 0; ind < nodeListDefault.getLength(); ind++) {
            if (nodeListDefault.item(ind).getNodeName().equals(nodeName)) {
                nodos.add(nodeListDefault.item(ind));
            }
        }
        return nodos;
    }
}
