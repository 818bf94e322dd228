/*
 * Reads an ine:INE DOM node into the INETxt held in ine. It copies the root attributes whose names
 * match its four fields. For each direct child ine:Entidad, it creates an EntidadTxt with its
 * attributes, plus one ContabilidadTxt per direct child ine:Contabilidad. Reading goes through a
 * cursor: setItemDefault points the attribute map and child list at a node. getAtributo and
 * buscaNodos then work on whichever node was set last, so each must follow the matching
 * setItemDefault.
 */
package com.dradero.cfdi.ine;

import com.dradero.cfdi.CampoXML;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//Aqui se cargan los datos del xml al complemento

public class LeeXMLIne {

  /**
   * The ine field initializer runs before this body, so ine is ready here; attributes missing from
   * a node leave the field unset.
   */
  public LeeXMLIne(Node item){
    setItemDefault(item);
    getAtributo(ine.Version);
    getAtributo(ine.TipoProceso);
    getAtributo(ine.TipoComite);
    getAtributo(ine.IdContabilidad);
    ArrayList<Node> Entidad;
    Entidad = buscaNodos("ine:Entidad");
    if (!Entidad.isEmpty()) {
      for (Node ent1 : Entidad) {
        // Each entity pass repoints the cursor at its Entidad, since the Contabilidad loop leaves
        // it on the last Contabilidad.
        setItemDefault(ent1);
        EntidadTxt entidadTxt = new EntidadTxt();
        ine.entidads.add(entidadTxt);
        getAtributo(entidadTxt.Ambito);
        getAtributo(entidadTxt.ClaveEntidad);
        ArrayList<Node> contas;
        contas = buscaNodos("ine:Contabilidad");
        for (Node conta1 : contas){
          setItemDefault(conta1);
          ContabilidadTxt conta = new ContabilidadTxt();
          entidadTxt.contabilidads.add(conta);
          getAtributo(conta.IdContabilidad);
        }
      }
    }
  }
  
  //Campos
  public final INETxt ine = new INETxt();

  //Variables de trabajo
  private Node nodeDefault;
  private NamedNodeMap namedNodeMap;
  private NodeList     nodeListDefault;
 
  // Pone como default el nodo recibido
  private void setItemDefault( Node item ) {
    nodeDefault = item;
    namedNodeMap = nodeDefault.getAttributes();
    nodeListDefault = nodeDefault.getChildNodes();
  }
  // Obtiene al atributo de acuerdo al campo recibido
  private void getAtributo( CampoXML campoXML ) {
    // Compares every attribute name with the field's name and copies the value on a match,
    // printing name and value; with no match the field keeps its value.
    for ( int ind = 0; ind < namedNodeMap.getLength(); ind++ ) {
      if ( namedNodeMap.item( ind ).getNodeName().equals( campoXML.getName() ) ) {
        campoXML.setDato( namedNodeMap.item( ind ).getNodeValue() );
        System.out.println(campoXML.getName() +":"+campoXML.getDato());
      }
    }
  }

  // Busca nodo
  private Node buscaNodo( String nodeName ) {
    for ( int ind0 = 0; ind0 < nodeListDefault.getLength(); ind0++ ) {
      if ( nodeListDefault.item( ind0 ).getNodeName().equals( nodeName ) ) {
        return nodeListDefault.item( ind0 );
      }
    }
    return null;
  }
  // Busca array de nodos
  private ArrayList<Node> buscaNodos( String nodeName ) {
    ArrayList<Node> nodos = new ArrayList<>();
    for ( int ind0 = 0; ind0 < nodeListDefault.getLength(); ind0++ ) {
      if ( nodeListDefault.item( ind0 ).getNodeName().equals( nodeName ) ) {
        nodos.add(nodeListDefault.item( ind0 ));
      }
    }
    return nodos;
  }
  
}
