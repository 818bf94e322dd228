/*
 * Exports the stored CFDI for one Facmes key as XML and PDF files and tells the user where they
 * are. The constructor loads the record, builds a folder under the CFDI XML root, with a
 * per-company folder when multi-company mode is on, plus a subfolder named by the first seven
 * characters of the date. It reads the Cfd by series and folio only when either file is missing.
 * generaXML writes the raw bytes, and generaPDF chooses a PDF builder from the CFDI version.
 */
package com.lordavex;

import com.dradero.cfdi.ConstantCFDI;
import com.dradero.cfdi.fd.Cfd;
import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.cfdi.ventas.LeeXMLv40;
import com.dradero.util.Constant;
import com.dradero.util.Inicio;
import com.lordavex.archivar.Fref630aV33;
import com.lordavex.archivar.LeeXML;
import com.lordavex.archivar.LeeXMLv33;
import com.lordavex.fd.Facmes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DescargaDocs {

  private Facmes facmes=new Facmes();

  // Valores paa el PDF
  private Cfd cfd=new Cfd();

  public DescargaDocs(String facLlaMes) {
    facmes.facLLames.setDato(facLlaMes);
    // When leeRandom reports no record, the constructor returns without writing files or showing a
    // message.
    if(!facmes.leeRandom(facmes.facFecha)) return;
    // Dates of seven characters or fewer skip everything, because the folder name takes
    // substring(0,7). A value shaped like YYYY-MM-DD gives the subfolder YYYY-MM.
    if(facmes.facFecha.getDato().length()>7) {
      String strFile=ConstantCFDI.PATH_CFDIXML+"/";
      if(Init.getMultiEmpresa()) {
        strFile+="Empresa_"+Constant.NUM_EMPRESA+"/";
      }
      // Subcarpeta con el año y mes
      strFile+=facmes.facFecha.getDato().substring(0,7);
      File file=new File(strFile);
      // mkdirs creates every missing level, including the company folder.
      if(!file.exists()) {
        file.mkdirs();
      }
      strFile+="/"+facmes.facLLames.getDato();
      File fileXML=new File(strFile+".xml");
      File filePDF=new File(strFile+".pdf");
      // Both generators also return early when their own file exists, so an existing file is never
      // overwritten. Only the missing one is produced.
      if(!fileXML.exists() || !filePDF.exists()) {
        cfd.cfdSer.setDato(facmes.facSerie);
        cfd.cfdFol.setDato(facmes.facNumFac);
        // When the stored XML is empty or the record is absent, nothing is written, and the
        // message below is not shown.
        if(cfd.leeRandom(cfd.cfdXMLv2,cfd.cfdVersion) && cfd.cfdXMLv2.getBytes().length>0) {
          generaXML(fileXML,cfd.cfdXMLv2.getBytes());
          // cfdVersion selects which reader and builder generaPDF uses.
          generaPDF(filePDF,cfd.cfdXMLv2.getBytes(),cfd.cfdVersion.getInt());
        }
      }
      // The alert also appears when both files already existed and nothing was generated.
      if(fileXML.exists()) {
        Inicio.mensajeAlert("Los archivos se encuentran en:\n"+fileXML.getAbsolutePath()+"\n"+filePDF.getAbsolutePath());
      }
    }
  }

  public void generaXML(File file,byte bytes[]) {
    if(file.exists()) return;
    try(FileOutputStream fileXML=new FileOutputStream(file)) {
      fileXML.write(bytes);
    } catch(FileNotFoundException ex) {
      Logger.getLogger(DescargaDocs.class.getName()).log(Level.SEVERE,null,ex);
    } catch(IOException ex) {
      Logger.getLogger(DescargaDocs.class.getName()).log(Level.SEVERE,null,ex);
      // Deleting the partial file keeps the existence checks from treating it as finished on a
      // later run.
      file.delete();
    }
  }

  private void generaPDF(File file,byte bytes[],int version) {
    if(file.exists()) return;
    // Version 3 uses the V33 reader and builder, and version 4 uses the V40 pair. Any other value
    // falls back to LeeXML and Fref630a. Each builder receives the record key rather than the
    // bytes passed in.
    switch(version) {
      case 3 -> {
        LeeXMLv33 leeXML=new LeeXMLv33(facmes.facLLames.getDato());
        new Fref630aV33(facmes.facLLames.getDato(),2,leeXML,1);
      }
      case 4 -> {
        LeeXMLv40 leeXML=new LeeXMLv40(facmes.facLLames.getDato());
        new Fref630aV40(facmes.facLLames.getDato(),2,leeXML,1);
      }
      default -> {
        LeeXML leeXML=new LeeXML(facmes.facLLames.getDato());
        new Fref630a(facmes.facLLames.getDato(),2,leeXML,1);
      }
    }
  }
}
