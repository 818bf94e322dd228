package com.dradero.cfdi.stamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stamping provider's generated SOAP client: the list of incidencias of a
 * receipt, empty when the CFDI was stamped.
 */
public class IncidenciaArray {

    private final List<Incidencia> incidencia = new ArrayList<>();

    public List<Incidencia> getIncidencia() {
        return incidencia;
    }
}
