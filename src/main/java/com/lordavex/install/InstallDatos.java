/*
 * Loads the starting rows of a new database by setting fields on record objects and calling
 * insert. The rows are the SAT catalogs through InstallDatosSAT, a sample article, a counter
 * customer, user 1, company 1 and its fiscal record, five folio series, an optional logo,
 * currencies, sales units, a version row, a sample property, two payment terms, carta porte data
 * and the INE entities from Update2_57. Where one object writes several rows, every field is set
 * again before each insert. init runs everything, and catMonedas and catUniCreaDatos are public
 * helpers that init calls.
 */
package com.lordavex.install;

import com.dradero.cfdi.cartaporte.install.InstallDatosCarta;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.fd.Folios;
import com.dradero.cfdi.fd.Monedas;
import com.dradero.cfdi.v33.install.InstallDatosSAT;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.fd.Empresa;
import com.dradero.fd.ImgEmp;
import com.dradero.fd.Usuario;
import com.dradero.fd.Version;
import com.dradero.predial.fd.Predial;
import com.dradero.util.CreaImagen;
import com.dradero.util.GetDate;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.ConPag;
import com.lordavex.update.Update2_57;

import java.awt.image.BufferedImage;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class InstallDatos
{
  /**
   * Only these three records are fields; the other records are locals created inside init.
   */
  private Fiscales		fiscales = new Fiscales();
  private Articu 		articu = new Articu();
  private Predial               predial = new Predial();

  public InstallDatos()
  {
  }

  public void init()
  {
  InstallDatosSAT	installDatosSAT = new InstallDatosSAT();
  
    /* Catálogo de SAT para CFDI 3.3 */
    installDatosSAT.codigos();
    installDatosSAT.formaPago();  /* Formas de pago */
    installDatosSAT.regimenFiscal();
    installDatosSAT.relacion();
    installDatosSAT.unidades();
    installDatosSAT.usos();
    installDatosSAT.paises();
    /* Articulo de muestra */
    articu.artLla.setDato(1);
    articu.artNom.setDato("ARTÍCULO DE MUESTRA");
    articu.artUnidad.setDato(6);
    articu.artIndIva.setDato(1);
    articu.artPre.setDato(1);
    articu.insert();
    /* Cliente mostrador */
    Clientes clientes = new Clientes();
    clientes.cliNum.setDato(1);
    clientes.cliNom.setDato("Ventas Mostrador");
    clientes.cliReg.setDato("XAXX010101000");
    clientes.insert();
    /* usuario 1 */
    Usuario usuario = new Usuario();
    usuario.usuNum.setDato(1);
    usuario.usuNom.setDato("Usuario 1");
    usuario.insert();
    /* datos de la empresa */
    Empresa empresa = new Empresa();
    empresa.empNum.setDato("1");
    // The name and creation date are set only after insert returns true, and are then saved with a
    // second write through regraba.
    if (empresa.insert())
    {
      empresa.empNom.setDato("Empresa creada");
      empresa.empAlta.setDato(GetDate.getDate());
      empresa.regraba();
    }
    // The fiscal record for key 1 starts with an empty name, regime and address, and regraba is
    // called before insert with the same values.
    fiscales.fisNum.setDato("1");
    fiscales.fisNom.setDato("");
    fiscales.fisReg.setDato("");
    fiscales.fisDirec.setDato("");
    fiscales.regraba();
    fiscales.insert();
    /* folios */
    Folios folios = new Folios();
    // Keys 1, 3, 4, 6 and 9 get series A, C, E, P and T, each starting at folio 1; no folio is
    // created for keys 2, 5, 7 or 8.
    folios.folLla.setDato("1");
    folios.folSer.setDato("A");
    folios.folFol.setDato("1");
    folios.folDesc.setDato("Folio de facturas");
    // All five folios store the name of the default print service, or an empty name when there is none.
    PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
    String impName = printService != null ? printService.getName() : "";
    folios.folImp.setDato(impName);
    folios.insert();
    folios.folLla.setDato("3");
    folios.folSer.setDato("C");
    folios.folFol.setDato("1");
    folios.folDesc.setDato("Folio de notas de crédito");
    folios.folImp.setDato(impName);
    folios.insert();
    folios.folLla.setDato("4");
    folios.folSer.setDato("E");
    folios.folFol.setDato("1");
    folios.folDesc.setDato("Folio de cotizaciones");
    folios.folImp.setDato(impName);
    folios.insert();
    folios.folLla.setDato("6");
    folios.folSer.setDato("P");
    folios.folFol.setDato("1");
    folios.folDesc.setDato("Folio de pagos");
    folios.folImp.setDato(impName);
    folios.insert();
    folios.folLla.setDato("9");
    folios.folSer.setDato("T");
    folios.folFol.setDato("1");
    folios.folDesc.setDato("Folio de traslados");
    folios.folImp.setDato(impName);
    folios.insert();
    // The 720 by 170 logo comes from a bundled resource; if creaFromResource returns null, no
    // image row is written and init goes on.
    ImgEmp imgEmp = new ImgEmp();
    imgEmp.imgNum.setDato(1);
    CreaImagen creaImagen = new CreaImagen();
    BufferedImage img = creaImagen.creaFromResource(720, 170, "/com/lordavex/install/logoDradero.jpg");
    if (img!=null)
    {
      imgEmp.imgImg.setDato(img);
      imgEmp.insert();
    }
    catMonedas();
    catUniCreaDatos();
    Version version = new Version();
    version.verNum.setDato(0);
    version.verVer.setDato(21); // Versión actual del programa
    version.insert();
    predial.predNum.setDato(1);
    predial.predDesc.setDato("LOCAL DE PRUEBA DEL SISTEMA");
    predial.predNumPre.setDato("123456789123456789123456789");
    predial.predCveSAT.setDato("80131500");
    predial.insert();
    /* Forma de cobro */
    ConPag conPag = new ConPag();
    // Both payment terms share one ConPag object, so key and description are both set again before
    // each insert.
    conPag.conPagCve.setDato(0);
    conPag.conPagDes.setDato("");
    conPag.insert();
    conPag.conPagCve.setDato(1);
    conPag.conPagDes.setDato("Contado");
    conPag.insert();
    InstallDatosCarta installDatosCarta = new InstallDatosCarta();
    installDatosCarta.creaDatos();
    /* Entidades del complemento INE (c_ClaveEntidad); la versión 21 ya no corre la actualización 2.57 que las carga */
    new Update2_57();
  }
 
  /**
   * Both rows share one Monedas object, so each insert writes whatever the three fields hold at
   * that moment: key 0 is pesos with MXN, and key 1 is dollars with USD.
   */
  public void catMonedas()
  {
  Monedas	monedas = new Monedas();

    monedas.monLla.setDato(0);
    monedas.monNom.setDato("Pesos");
    monedas.monSAT.setDato("MXN");
    monedas.insert();
    monedas.monLla.setDato(1);
    monedas.monNom.setDato("Dólares");
    monedas.monSAT.setDato("USD");
    monedas.insert();
  }

  /**
   * Inserts 25 sales units, keys 0 to 24, through catUniCreaDatos1 and one shared CatUnid. Keys 0,
   * 11, 17, 18, 19 and 21 get an empty SAT code, and GRM is used by both key 2 and key 16, so SAT
   * codes are neither always present nor unique.
   */
  public void catUniCreaDatos()
  {
  CatUnid	catUnid = new CatUnid();
  
    catUniCreaDatos1(catUnid,"0","NO APLICA",""); 
    catUniCreaDatos1(catUnid,"1","KILO","KGM"); 
    catUniCreaDatos1(catUnid,"2","GRAMO","GRM"); 
    catUniCreaDatos1(catUnid,"3","METRO LINEAL","LM");
    catUniCreaDatos1(catUnid,"4","METRO CUADRADO","MTK"); 
    catUniCreaDatos1(catUnid,"5","METRO CUBICO","MTQ");
    catUniCreaDatos1(catUnid,"6","PIEZA","H87"); 
    catUniCreaDatos1(catUnid,"7","CABEZA","HEA"); 
    catUniCreaDatos1(catUnid,"8","LITRO","LTR"); 
    catUniCreaDatos1(catUnid,"9","PAR","PR"); 
    catUniCreaDatos1(catUnid,"10","KILOWATT","KWT"); 
    catUniCreaDatos1(catUnid,"11","MILLAR",""); 
    catUniCreaDatos1(catUnid,"12","JUEGO","KT"); 
    catUniCreaDatos1(catUnid,"13","KILOWATT/HORA","KWH"); 
    catUniCreaDatos1(catUnid,"14","TONELADA","TNE"); 
    catUniCreaDatos1(catUnid,"15","BARRIL","XBA"); 
    catUniCreaDatos1(catUnid,"16","GRAMO NETO","GRM"); 
    catUniCreaDatos1(catUnid,"17","DECENAS",""); 
    catUniCreaDatos1(catUnid,"18","CIENTOS",""); 
    catUniCreaDatos1(catUnid,"19","DOCENAS",""); 
    catUniCreaDatos1(catUnid,"20","CAJA","XBX"); 
    catUniCreaDatos1(catUnid,"21","BOTELLA",""); 
    catUniCreaDatos1(catUnid,"22","PAQUETE","XPK"); 
    catUniCreaDatos1(catUnid,"23","UNIDAD SERVICIO","E48"); 
    catUniCreaDatos1(catUnid,"24","HORA","HUR"); 
  }

  /**
   * Sets all three fields before insert, so no value carries over from the previous unit; for
   * example, num "6", nom "PIEZA" and SAT "H87" write the unit that the sample article uses.
   */
  private void catUniCreaDatos1(CatUnid catUnid, String num, String nom, String SAT)
  {
    catUnid.catUUni.setDato(num);
    catUnid.catUDes.setDato(nom);
    catUnid.catUSAT.setDato(SAT);
    catUnid.insert();
  }
}
