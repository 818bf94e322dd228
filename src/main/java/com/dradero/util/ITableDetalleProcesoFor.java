package com.dradero.util;

/**
 * Work done on each row of a TablaLecturaComponent by ejecutaProcesoFor.
 */
public interface ITableDetalleProcesoFor {

    /**
     * @param values the row's cells, one per column, as the table shows them
     * @return false to stop at this row
     */
    boolean procesaFor(String[] values);
}
