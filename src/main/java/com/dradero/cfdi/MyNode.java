/*
 * Holder for one child lookup; node stays null if getChildNodes finds no child with this name.
 */
package com.dradero.cfdi;

import org.w3c.dom.Node;

public class MyNode {
    
    public MyNode(String name) {
        this.name = name;
    }
    
    String name;
    public Node node;
}
