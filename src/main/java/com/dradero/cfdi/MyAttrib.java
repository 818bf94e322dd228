/*
 * Holder for one attribute lookup: getAttrib fills value, or sets "" when the attribute is
 * missing.
 */
package com.dradero.cfdi;

public class MyAttrib{
    
    public MyAttrib(String name) {
        this.name = name;
    }
    
    String name;
    public String value;
}
