package com.dradero.util;

import com.dradero.campos.XCampo;

import java.util.ArrayList;

/**
 * Column list of a table built step by step: each add puts the title and then its field, in the
 * order TablaAbstractComponent expects.
 */
public class DefineTabla {

    public ArrayList<Object> arrayList = new ArrayList<>();

    public void add(String titulo, XCampo campo) {
        arrayList.add(titulo);
        arrayList.add(campo);
    }
}
