/*
 * Holder for a multi-child lookup; getChildNodes appends every immediate child named name to
 * nodes.
 */
package com.dradero.cfdi;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class MyNodeList {
    public MyNodeList(String name) {
        this.name = name;
    }
    
    String name;
    public ArrayList<Node> nodes = new ArrayList<Node>();
}
