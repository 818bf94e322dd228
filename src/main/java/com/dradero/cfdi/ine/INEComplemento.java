package com.dradero.cfdi.ine;

import com.dradero.cfdi.Cfd1TxtV40;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.CreaComprobanteV40;
import com.dradero.cfdi.CreaComprobanteXMLv40;
import com.dradero.cfdi.IComplementoV40;
import com.dradero.util.RegFacmes1;

import java.util.ArrayList;

import org.w3c.dom.Element;

//Clase que tiene le objetivo de cargar los datos recogidos en la captura de datos
//del complemento INE, en las 'datas' que requiere el CreaComprobante. Implements
//los metodos de IComplementoV40

public class INEComplemento implements IComplementoV40{
  
  /**
   * Holds the fixed part of the complement and is filled once, in the constructor.
   */
  private INETxt ineTxt = new INETxt();
        
  @Override
  //La informacion ya la tenemos
  public void creaInit() {
  }

  @Override
  //La informacion ya la tenemos
  public void creaInitDetalle(CfdiInitV40 cfdiInit, Cfd1TxtV40 cfd1, RegFacmes1 regFacmes1) {
  }

  //Array aux para formatear los datos del complemento
  public ArrayList<EntidadTxt> entidades = new ArrayList<>();
  /**
   * Every id added to an entity is also added here.
   */
  public ArrayList<ContabilidadTxt> idsConta = new ArrayList<>();

  /**
   * proceso and comite are the "0"/"1"/"2" codes from the capture. Any other code leaves the
   * matching field unset.
   */
  public INEComplemento(RegINE regINE, RegINE1 regINE1){
    //La version es fija
    ineTxt.Version.setDato("1.1");
    //Recibe Tipo de Proceso
    if(regINE.proceso.equals("0")) {
      ineTxt.TipoProceso.setDato("Ordinario");
    } else if (regINE.proceso.equals("1")){
      ineTxt.TipoProceso.setDato("Precampa\u00f1a");
    } else if (regINE.proceso.equals("2")){
      ineTxt.TipoProceso.setDato("Campa\u00f1a");
    }
    //Recibe tipo de comite e idConta
    if(regINE.proceso.equals("1") || regINE.proceso.equals("2")){
      // For process "1" or "2" the committee and the general IdContabilidad are blanked, and
      // regINE.conta is ignored.
      ineTxt.TipoComite.setDato("");
      ineTxt.IdContabilidad.setDato("");
    } else {
      ineTxt.IdContabilidad.setDato(regINE.conta);
      if(regINE.comite.equals("0")){
        ineTxt.TipoComite.setDato("Ejecutivo Nacional");
      } else if (regINE.comite.equals("1")){
        ineTxt.TipoComite.setDato("Ejecutivo Estatal");
      } else if (regINE.comite.equals("2")){
        ineTxt.TipoComite.setDato("Directivo Estatal");
      }
    }
    //Recibe datos de entidad, ambito
    for (RegINE1 regIne1 : regINE.regINE1){ 
      EntidadTxt entidadTxt = new EntidadTxt();
      // A row with an empty entNom adds no entity to entidades or ineTxt.entidads, so creaCadena
      // and creaXML never reach its ids.
      if(!"".equals(regIne1.entNom)){
        entidadTxt.ClaveEntidad.setDato(regIne1.entNom);
        if (regINE.comite.equals("1") || regINE.comite.equals("2")){
          entidadTxt.Ambito.setDato("");
        } else {
          //Separar el ambito para obtener solo el texto despues de ")"
          String[] spl3 = regIne1.ambito.split("[)]");
          String valor = spl3[1].trim();
          entidadTxt.Ambito.setDato(valor);
        }
        ineTxt.entidads.add(entidadTxt);
        entidades.add(entidadTxt);
      }
      if(!"".equals(regIne1.conta1)){
        // String.split drops trailing empty strings, so "123\n456\n" gives two ids, not three.
        String cadena1[] = regIne1.conta1.split("\n");
        for (int i=0;i<(cadena1.length);i++){
          ContabilidadTxt contabilidad = new ContabilidadTxt();
          contabilidad.IdContabilidad.setDato(cadena1[i]);
          entidadTxt.contabilidads.add(contabilidad);
          idsConta.add(contabilidad);
        }
      }
    }
  }  
   
    @Override
  //Escribe los datos en la cadena original del comprobante
  public void creaCadena(CreaComprobanteV40 comprobante) {
    // Same order as creaXML writes them: the general fields, then for each entity its key and
    // scope followed by its ids.
    comprobante.arma(ineTxt.Version, ineTxt.TipoProceso,ineTxt.TipoComite, ineTxt.IdContabilidad);
    for (EntidadTxt entidads : entidades){
      comprobante.arma(entidads.ClaveEntidad,entidads.Ambito);
      
      for (ContabilidadTxt contabilidad : entidads.contabilidads){
        comprobante.arma(contabilidad.IdContabilidad);
      }
    }
  }

  @Override
  public void creaCadenaDetalle(CreaComprobanteV40 comprobante, Cfd1TxtV40 cfd1) {
  }

  @Override
  //Escribe los datos en el xml
  public void creaXML(CreaComprobanteXMLv40 comprobanteXML, Element root) {
    //Atributos del nodo raiz
    root.setAttribute("xmlns:cfdi", "http://www.sat.gob.mx/cfd/4");
    root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    root.setAttribute("xmlns:ine", "http://www.sat.gob.mx/ine");
    
    //Atributos del INE
    Element Complemento =  comprobanteXML.document.createElement("cfdi:Complemento");
    root.appendChild(Complemento);
    Element CompleIne =  comprobanteXML.document.createElement("ine:INE");
    Complemento.appendChild(CompleIne);
    // nodoDefault is reassigned before each group of addAttrib calls, so every element gets it
    // before its attributes are added.
    comprobanteXML.nodoDefault = CompleIne;
    
    comprobanteXML.addAttrib(ineTxt.Version);
    comprobanteXML.addAttrib(ineTxt.TipoProceso);
    comprobanteXML.addAttrib(ineTxt.TipoComite);
    comprobanteXML.addAttrib(ineTxt.IdContabilidad);
    
    //Entidades
    for (EntidadTxt entidads : entidades){
      Element Entidad =  comprobanteXML.document.createElement("ine:Entidad");
      CompleIne.appendChild(Entidad);
      comprobanteXML.nodoDefault = Entidad;
      comprobanteXML.addAttrib(entidads.ClaveEntidad);
      comprobanteXML.addAttrib(entidads.Ambito);
      
      //idsConta
      for (ContabilidadTxt contabilidad : entidads.contabilidads){
        Element Contabilidad =  comprobanteXML.document.createElement("ine:Contabilidad");
        Entidad.appendChild(Contabilidad);
        comprobanteXML.nodoDefault = Contabilidad;
        comprobanteXML.addAttrib(contabilidad.IdContabilidad);        
      }
    }
  }

  @Override
  public void creaXMLDetalle(CreaComprobanteXMLv40 comprobanteXML, Cfd1TxtV40 cfd1Txt, Element concepto) {
  }

  @Override
  public String schemaLocation() {
    // The INE 1.1 pair, matching the Version "1.1" set in the constructor; CreaComprobanteXMLv40
    // writes the CFDI 4.0 pair before it.
    return "http://www.sat.gob.mx/ine http://www.sat.gob.mx/sitio_internet/cfd/ine/ine11.xsd";
  }
  
}
