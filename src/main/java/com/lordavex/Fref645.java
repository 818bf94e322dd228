package com.lordavex;

import com.dradero.campos.Enumerado;
import com.dradero.campos.Fecha;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;
import com.dradero.util.Inicio;

import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Form that asks for a date range and an output type, then builds the daily sales report with
 * Fref645a.
 */
public class Fref645 extends ArmaPanel {

   private Fecha           wFecIni=     new Fecha();
   private Fecha           wFecFin=     new Fecha();
   private Enumerado       tpoRpte   =  new Enumerado(new String[]{"1) Impresora","2) Archivo PDF"});
   private Fref645a        fref645a;
   
   public Fref645() {
      setTipoDePrograma(1);
      setValidarDatos(true);
      setName("Reporte diario de ventas");
      tabulacion(1,10);
      avanceDeLinea(1);

      agregar("Del día",wFecIni);
      agregar("Al día",wFecFin);
      agregar("Generar",tpoRpte);
   }
    
    @Override
   public void inicializa() {
      // Both dates default to today, which gives a single-day report.
      wFecIni.setDato(GetDate.getDate());
      wFecFin.setDato(GetDate.getDate());
   }
   
    @Override
   public void ejecutaPrograma() {     
      try {
         fref645a   =  new Fref645a(wFecIni,wFecFin,tpoRpte.getInt());
         // Option 2 is PDF output. Fref645a picks the file name in its constructor, so the path is
         // known here; it is null when the file could not be written.
         if (tpoRpte.getInt()==2 && fref645a.strFile!=null)
            JOptionPane.showMessageDialog(Inicio.getContainer(),"Reporte generado en: \n"+fref645a.strFile,"Mensaje",JOptionPane.WARNING_MESSAGE);         
      } catch (IOException ex) {
      }
   }

}
