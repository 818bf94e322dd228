/*
 * Looks up immediate children and attributes of a DOM node by exact node name. Results are written
 * into holder objects the caller supplies (MyNode, MyNodeList, MyAttrib) rather than returned. The
 * caller builds one holder per wanted name, passes them all in one call, then reads the filled-in
 * fields. A null node argument returns at once and leaves every holder untouched.
 */
package com.dradero.cfdi;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetNodes {
    
    /**
     * Only immediate children are scanned, matched by getNodeName, so prefixed names such as
     * cfdi:Emisor must be passed with their prefix. Scanning stops as soon as every holder has a
     * node. For example, holders A and B over children A, #text, B fill A at the first child and
     * stop after the third. A holder whose node was already set before the call counts as found.
     */
    public void getChildNodes(Node nodo1, MyNode ... nodosBusca){
        if (nodo1 == null)
            return;
        NodeList tmpNodos = nodo1.getChildNodes();
        boolean terminar = false;
        for (int i = 0;i < tmpNodos.getLength();i++){
            for (MyNode nodosBusca1 : nodosBusca) {
                System.out.println(tmpNodos.item(i).getNodeName());
                if (tmpNodos.item(i).getNodeName().equals(nodosBusca1.name)){
                    // If a name repeats before every holder is filled, the later child overwrites
                    // the earlier one.
                    nodosBusca1.node = tmpNodos.item(i);
                    terminar = true;
                    // stop only once every searched node has been found
                    for (MyNode node : nodosBusca) {
                        if (node.node == null){
                            terminar = false;
                            break;
                        }
                    }
                }
                if (terminar)
                    break;
            }//nodosBusca
            if (terminar)
                break;
        }
    }

    /**
     * Collects every matching immediate child in document order and never stops early. Lists are
     * appended to, not cleared, so reusing a holder accumulates nodes across calls, and a name
     * shared by two holders fills both.
     */
    public void getChildNodes(Node nodo1, MyNodeList ... nodosBusca){
        if (nodo1 == null)
            return;
        NodeList tmpNodos = nodo1.getChildNodes();
        for (int i = 0;i < tmpNodos.getLength();i++){
            for (MyNodeList nodosBusca1 : nodosBusca) {
                if (tmpNodos.item(i).getNodeName().equals(nodosBusca1.name)){
                    nodosBusca1.nodes.add(tmpNodos.item(i));
                }
            }//nodosBusca
        }
    }
    
    /**
     * Expects an element node, since DOM gives null attributes for other node types. Works like
     * the single-node lookup and stops once every holder has a value. A null nodo1 returns before
     * the defaulting loop below, so values stay null in that case.
     */
    public void getAttrib(Node nodo1, MyAttrib ... attribBusca){
        if (nodo1 == null)
            return;
        NamedNodeMap tmpNodos = nodo1.getAttributes();
        boolean terminar = false;
        for (int i = 0;i < tmpNodos.getLength();i++){
            for (MyAttrib attribBusca1 : attribBusca) {
                if (tmpNodos.item(i).getNodeName().equals(attribBusca1.name)){
                    attribBusca1.value = tmpNodos.item(i).getNodeValue();
                    terminar = true;
                    for (MyAttrib node : attribBusca) {
                        if (node.value == null){
                            terminar = false;
                            break;
                        }
                    }
                }
                if (terminar)
                    break;
            }//attribBusca
            if (terminar)
                break;
        }
        // attributes not found default to an empty string
        for (MyAttrib myAttrib : attribBusca) {
            if (myAttrib.value == null)
                myAttrib.value = "";
        }
    }
}
