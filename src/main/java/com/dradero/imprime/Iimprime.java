package com.dradero.imprime;

import java.awt.Color;
import java.awt.Font;

/**
 * Output device for Imprime: a PDF (ImprimePDF) or a printer (ImprimeImpresora).
 */
public interface Iimprime {

    void init(int tpoImp, String destino);

    void escribe(String texto, int posX, int posY);

    int getStringWidth(String string);

    void setFont(Font font);

    void dibujaLinea(int x1, int x2, int y1, int y2);

    void dibujaImagen(Imprime.MyImagen imagen);

    void dibujaCuadro(Imprime.MyImagen imagen);

    void setColor(Color color);

    void setLANDSCAPE(boolean landscape);
}
