/*
 * Registers the password of one program as a passw row. The program name comes from the
 * constructor and is locked on screen. inicializa must run before ejecutaPrograma: it fills the
 * program (upper case) and option 0, reads that row, and so decides whether saving rewrites the
 * row or inserts a new one.
 */
package com.dradero.util;

import com.dradero.fd.Passw;

/**
 * Contraseña del programa actual: escribe la fila de passw (programa en mayúsculas, opción 0)
 * que Fref832 lee antes de abrirlo.
 */
public class Seg001 extends ArmaPanel {

    private Passw passw = new Passw();
    private String clase;
    private boolean existe;

    public Seg001(String clase) {
        this.clase = clase;
        setName("Contraseña del programa");
        setTipoDePrograma(1);
        tabulacion(2, 12);
        passw.pwProg.setEnabled(false);
        agregar("Programa:", passw.pwProg);
        agregar("Contraseña:", passw.pwPassw);
        agregar("Comentario:", passw.pwComentario);
    }

    @Override
    public void inicializa() {
        passw.pwProg.setDato(clase.toUpperCase());
        passw.pwOpc.setDato(0);
        existe = passw.leeRandom();
    }

    @Override
    public void ejecutaPrograma() {
        if (existe) {
            passw.regraba();
        } else {
            // A failed insert leaves existe false, so the next save tries to insert again and the
            // message below reports the failure.
            existe = passw.insert();
        }
        if (existe) {
            Inicio.mensajeAlert("Contraseña registrada");
        } else {
            Inicio.mensajeAlert("No se pudo registrar la contraseña");
        }
    }
}
