/*
 * Saves a sales document whose kind comes from tpoDocto. It writes a header row, one detail row
 * per captured line and optional INE rows. For anything but a cotización it then adds a CFD
 * record, builds the version 4.0 XML and prints it. All the work runs in the constructor.
 * grabaFac1 writes detail rows through the shared facmes1 object using the serie and number
 * already settled in facmes, so the header number must be fixed before tablaDet runs.
 */
package com.dradero.cfdi.ventas;

import com.dradero.campos.Numero;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.IComplementoV40;
import com.dradero.cfdi.ImpuestosLoc.ImpuestoLocal;
import com.dradero.cfdi.ImpuestosLoc.ImpuestosLocComplementoV40;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.ine.INEComplemento;
import com.dradero.cfdi.ine.RegINE;
import com.dradero.cfdi.ine.RegINE1;
import com.dradero.cfdi.ine.fd.IneFac;
import com.dradero.cfdi.ine.fd.IneFac1;
import com.dradero.cfdi.ventas.fd.Codigos;
import com.dradero.util.GetDate;
import com.dradero.util.Origen;
import com.dradero.util.RegFacmes1;
import com.lordavex.ConstantLordavex;
import com.lordavex.Fref635;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;
import com.lordavex.fd.Facmes1Cot;
import com.lordavex.fd.FacmesCot;

import java.util.ArrayList;
import java.util.Date;

/**
 * Clase Fref626v40. Graba el comprobante y su detalle.
 */
public class Fref626v40
{
  /**
   * Header and detail table objects, chosen in the constructor so that a cotización goes to its
   * own tables; grabaFac1 relies on both being set before it is called.
   */
  private Facmes facmes;
  private Facmes1 facmes1;
  private Clientes clientes = new Clientes();
  private Cfd cfd = new Cfd();
  private Folios folios = new Folios();

  /** Constructor
   */
  public Fref626v40(
    ArrayList<RegFacmes1> tDetalle,
    String wCli,
    String wSubt,
    String wDescu,
    String wIva,
    String wTot,
    String wformaPagoNum,
    String wIvaRet,
    String wIsrRet,
    String wTipoCambio,
    String strMoneda,
    String wCondPago,
    int tpoDocto,
    ArrayList<ImpuestoLocal> impuestoLocals,
    String wFolCot,
    String usos,
    String uuidRelacion,
    Numero wfactorIVA,
    Numero wfactorISR,
    RegINE regINE,
    RegINE1 regINE1,
    boolean isNueva

  ) {
    
    if (tpoDocto == Facmes.DOCTO_COTIZA) {
      facmes = new FacmesCot();
      facmes1 = new Facmes1Cot();
    } else {
      facmes = new Facmes();
      facmes1 = new Facmes1();
    }
    // Picks the folio record from the document type: type 0 reads key 1, type 1 reads key 3 and
    // type 2 reads key 4, while any other type leaves folLla untouched before leeRandom.
    switch (tpoDocto) {
      case 0:
        folios.folLla.setDato("1");
        break;
      case 1:
        folios.folLla.setDato("3");
        break;
      case 2:
        folios.folLla.setDato("4");
        break;
    }
    folios.leeRandom();
    // When an existing cotización is saved again, the header keyed by wFolCot is deleted and its
    // detail rows are removed with a direct DELETE on facmes1cot. Its number is then copied into
    // folFol so the document keeps that number instead of taking the next folio.
    if (tpoDocto == Facmes.DOCTO_COTIZA && !wFolCot.equals("") && !isNueva) {
      facmes.facLLames.setDato(wFolCot);
      facmes.borra();
      Origen origen = new Origen();
      origen.executeUpdate("DELETE FROM facmes1cot WHERE fac1Serie=" +
          facmes.facSerie.getDatoDelim() + " AND fac1NoFac=" + facmes.facNumFac.getDato());
      folios.folFol.setDato(facmes.facNumFac);
    }
    facmes.facSerie.setDato(folios.folSer);
    facmes.facNumFac.setDato(folios.folFol);
    // Probes upward from the folio until a number is free: with folio 120 and rows 120 and 121
    // present, the header is inserted as 122. Only a new document advances the stored folio, to
    // the number used plus one (123 here).
    int wCont = 0;
    while (wCont == 0) {
      if (!facmes.leeRandom(facmes.facSerie, facmes.facNumFac)) {
        facmes.insert(); // inserta facmes
        if (isNueva) {
          folios.folFol.setDato(facmes.facNumFac.getInt() + 1);
          folios.regraba();
        }
        wCont = 1;
      } else {
        facmes.facNumFac.setDato(facmes.facNumFac.getInt() + 1);
      }
    }

    if (regINE!=null) {
     IneFac ineFac = new IneFac();
     IneFac1 ineFac1 = new IneFac1();

      ineFac.ineSerie.setDato(facmes.facSerie.getDato());
      ineFac.ineFolio.setDato(facmes.facNumFac.getDato());
      ineFac.ineProc.setDato(regINE.proceso);
      ineFac.ineComit.setDato(regINE.comite);
      ineFac.ineConta.setDato(regINE.conta);

      ineFac.insert();

      if (regINE1!=null) {
        ineFac1.ine1Serie.setDato(facmes.facSerie.getDato());
        ineFac1.ine1Folio.setDato(facmes.facNumFac.getDato());
        // The entity row's consecutive is the getMax result plus one, so an empty result of 0
        // gives 1 and a maximum of 4 gives 5.
        int max =ineFac1.getMax("INE1CON","");
        if (max==0) {
          max =1;
        } else {
          max+=1;
        }
        ineFac1.ine1Con.setDato(max);
        ineFac1.ine1Ent.setDato(regINE1.entNum);
        ineFac1.ine1Ambito.setDato(regINE1.ambito);
        ineFac1.ine1Conta1.setDato(regINE1.conta1);
        ineFac1.insert();
      }
    }


    // fecha y hora ajustadas con GetDate.getDateMenosCinco
    Date date = GetDate.getDateMenosCinco();
    // The date is read once so facFecha and facHora hold the same instant.
    facmes.facFecha.setDato(date);
    facmes.facHora.setDato(date);
    facmes.facNumCte.setDato(wCli);
    // Detail rows are written before the totals and observations are filled in; the header was
    // already inserted above, and regraba at the end stores these fields.
    this.tablaDet(tDetalle); //llama metodo tablaDet
    facmes.facImpBto.setDato(wSubt);
    facmes.facDescto.setDato(wDescu);
    facmes.facImpIva.setDato(wIva);
    facmes.facImpFac.setDato(wTot);
    facmes.facMetPag.setDato(wformaPagoNum);
    facmes.facSt.setDato(0);
    facmes.facIvaRet.setDato(wIvaRet);
    facmes.facIsrRet.setDato(wIsrRet);
    // The customer's observations are copied onto the document header.
    clientes.cliNum.setDato(facmes.facNumCte);
    clientes.leeRandom(clientes.cliObs);
    facmes.facObs.setDato(clientes.cliObs);
    facmes.facTpoDocto.setDato(tpoDocto);
    facmes.facMoneda.setDato(strMoneda);
    facmes.facUso.setDato(usos);
    facmes.regraba();

    if (tpoDocto!=Facmes.DOCTO_COTIZA) {
      // graba cfd
      cfd.cfdSer.setDato(facmes.facSerie);
      cfd.cfdFol.setDato(facmes.facNumFac);
      cfd.insert();

      //****** Genera XML ********
      IComplementoV40 iComplemento =null;
      // Only one complement is attached: local taxes take priority, and INE is used only when
      // there are no local taxes and a proceso was given.
      if (impuestoLocals!=null) {
        iComplemento = new ImpuestosLocComplementoV40(impuestoLocals);
      } else if (regINE!=null && regINE.proceso!=null) {
        iComplemento = new INEComplemento(regINE, regINE1);
      }

       new CfdiInitV40(facmes, tDetalle,wTipoCambio, wCondPago, iComplemento,uuidRelacion,impuestoLocals, wfactorIVA,wfactorISR);
       //***** Imprime factura ************
       LeeXMLv40 leeXML = new LeeXMLv40(facmes.facLLames.getDato());
       // Format 3 is printed the configured number of times only when that count is positive;
       // formats 2 and 4 are then printed once each, all from the XML read back by LeeXMLv40.
       int copias = ConstantLordavex.getNUM_COPIAS().getInt();
       if (copias>0) {
         new Fref630aV40(facmes.facLLames.getDato(), 3, leeXML, copias);
       }
        new Fref630aV40(facmes.facLLames.getDato(), 2, leeXML, 1);
        new Fref630aV40(facmes.facLLames.getDato(), 4, leeXML, 1);

    } else {
      // A cotización gets no CFD record or XML and is printed with Fref635 instead.
      new Fref635(facmes.facLLames.getDato(),4);
    }


  }

  private void tablaDet(ArrayList<RegFacmes1> regFacmes1s)
  {
    for (int i=0; i< regFacmes1s.size(); i++) {
        this.grabaFac1(regFacmes1s.get(i),i);
    }
  }

  private Codigos codigos = new Codigos();

  public void grabaFac1(RegFacmes1 regFacmes1, int ind)
  {
    codigos.codNum.setDato(regFacmes1.cveSAT);
    // An SAT code missing from codigos is replaced with 01010101 in the caller's RegFacmes1
    // itself. Because CfdiInitV40 later receives the same list, the substituted code also reaches
    // the XML.
    if (codigos.leeRandom()==false){
      regFacmes1.cveSAT = "01010101";
    }
    facmes1.fac1Serie.setDato(facmes.facSerie);
    facmes1.fac1NoFac.setDato(facmes.facNumFac);
    // The line's position in the list becomes its consecutive number within the document.
    facmes1.fac1ArtCon.setDato(ind);
    facmes1.fac1Artic.setDato(regFacmes1.clave);
    facmes1.fac1Canti.setDato(regFacmes1.cantidad);
    facmes1.fac1Descr.setDato(regFacmes1.descripGraba);
    facmes1.fac1PreNet.setDato(regFacmes1.precioCapturado);
    facmes1.fac1PreVe.setDato(regFacmes1.precioCapturado);
    facmes1.fac1Unidad.setDato(regFacmes1.unidad);
    facmes1.fac1IndIva.setDato(regFacmes1.indIva);
    // When indIva is 1, fac1PreVe holds the captured price divided by 1.16 while fac1PreNet keeps
    // it as captured, so 116.00 is stored as 100.00.
    if (facmes1.fac1IndIva.getInt() == 1) {
      facmes1.fac1PreVe.setDato(facmes1.fac1PreVe.divide(1.16));
    }
    facmes1.insert();
  }



}
