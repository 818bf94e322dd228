package com.dradero.util;

/**
 * Loop from 0 to totIndices()-1 run as a ProcesoSecuencial: the constructor runs the whole loop
 * with the interface locked, then calls alTermino.
 */
public abstract class ProcesoFor extends ProcesoSecuencial {

    // No initializers: the loop runs inside super(), before they would be applied.
    private int indice;
    private boolean termino;

    public ProcesoFor() {
        super();
        alTermino(termino);
    }

    @Override
    public boolean subLectura() {
        if (indice >= totIndices()) {
            termino = true;
            return false;
        }
        return subLectura(indice++);
    }

    /**
     * @return false to stop the loop; alTermino then receives false
     */
    public abstract boolean subLectura(int ind);

    public abstract int totIndices();

    /**
     * @param exito true when every index was processed
     */
    public abstract void alTermino(boolean exito);
}
