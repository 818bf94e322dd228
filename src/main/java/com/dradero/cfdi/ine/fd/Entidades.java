package com.dradero.cfdi.ine.fd;

import com.dradero.campos.Area;
import com.dradero.campos.Entero;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.Buscador;
import com.dradero.util.BuscadorListener;
import com.dradero.util.XTabla;

import java.awt.event.KeyEvent;

/**
 * Clase Entidades. Clase de la tabla de entidades
 */
public class Entidades extends XTabla {

  /**
   * xtabla.campo.clave: Clave de la entidad
   */
    public Entero entNum = new Entero("000");

  /** xtabla.campo.descripcion: Nombre de la entidad */
    public Texto entNom = new Texto(3);

  /**
   * xtabla.entidades: Tabla usada por el buscador.
   */
  public Entidades entidades;

  /**
   * xtabla.campo.buscador: Buscador
   */
  private Buscador buscador;

  /**
   * Each Entidades registers its own F1 listener on the clave field, so every instance, including
   * the one made for lookup, carries one.
   */
  public Entidades() {
    /**
     * xtabla.campo.key: Estipula numero de indices en la tabla
     */
    init(1);

    /**
     * Buscador para clave de entidad
     */
    this.entNum.getComponent().addKeyListener(new BuscadorListener(KeyEvent.VK_F1) {
      @Override
      public void ejecutaBuscador(XCampo campoReturn) {
        // Created on the first F1 press, not in the constructor, because building an Entidades
        // inside its own constructor would recurse without end. Later presses reuse it.
        if (entidades == null) {
          entidades = new Entidades();
        }
        buscador = getBuscador(null);
        buscador.busca(campoReturn);
      }
    });

    // The hint matches the F1 key bound to the lookup above.
    this.entNum.setMensaje("F1=Consultar");
  }

  /**
   * xtabla.metodo.getBuscador: Regresa forma buscador para entidad.
   * @param artNom
   * @return Buscador para campo clave o campo nombre
   */
  Buscador getBuscador(Area artNom) {
    Texto entidadesNom = this.entNom.clone();
    entidadesNom.setEnabled(false);
    // Needs entidades to be non-null; the listener creates it before calling this method.
    this.buscador = new Buscador(artNom, entidades, "Clave", this.entidades.entNum, "Descripción", this.entidades.entNom);
    return buscador;
  }

}
