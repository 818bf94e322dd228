/*
 * Adds no members; being a FacmesCot is what makes Facmes use quotation states and BuscadorCotiza.
 */
package com.lordavex.fd;

public class FacmesCot extends Facmes {
}
