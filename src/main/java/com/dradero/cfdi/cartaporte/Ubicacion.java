/*
 * Describes one carta porte location as a set of CampoXML fields. The constructor flag is true for
 * Calle, Estado, Pais, CodigoPostal, TipoUbicacion, RFCRemitenteDestinatario and
 * FechaHoraSalidaLlegada, and false for the others.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.cfdi.AbstractTxt;
import com.dradero.cfdi.CampoXML;

public class Ubicacion extends AbstractTxt {

  public CampoXML Calle = new CampoXML(true);

  public CampoXML NumeroExterior = new CampoXML(false);

  public CampoXML NumeroInterior = new CampoXML(false);

  public CampoXML Colonia = new CampoXML(false);
  
  public CampoXML Localidad = new CampoXML(false);
  
  public CampoXML Referencia = new CampoXML(false);
  
  public CampoXML Municipio = new CampoXML(false);
  
  public CampoXML Estado = new CampoXML(true);
  
  public CampoXML Pais = new CampoXML(true);
  
  public CampoXML CodigoPostal = new CampoXML(true);
  
  public CampoXML TipoUbicacion = new CampoXML(true);
  
  public CampoXML RFCRemitenteDestinatario = new CampoXML(true);
  
  public CampoXML FechaHoraSalidaLlegada = new CampoXML(true);
      
  
  public Ubicacion() {
 
    // Java runs the field initializers before this body, so every CampoXML already exists when
    // poneNombres is called.
    poneNombres();
  }


}
