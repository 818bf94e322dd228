/*
 * Prints one day's invoice listing and its summary through the Imprime base class. The constructor
 * stores the report date and zeroes the accumulators with limpia. detalle then reads every facmes
 * record whose facFecha equals that date and writes one row per invoice. As it goes, it adds each
 * invoice's amounts into the shared cont, subt, iva and total arrays, and it prints the summary
 * block from them at the end. Because detalle only adds onto these arrays and reuses cont[2] for
 * the grand count, limpia must run before each pass.
 */
package com.lordavex;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Fecha;
import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.imprime.Imprime;
import com.dradero.util.ArmaPanelComponent;
import com.dradero.util.LecturaSecuencial;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes;
import com.lordavex.fd.Facmes1;

import java.text.SimpleDateFormat;

public final class Fref640a extends Imprime {


   private Facmes     facmes=      new Facmes();
   private Facmes1     facmes1 =      new Facmes1();
   private Articu     articu =      new Articu();
   private Clientes     clientes =      new Clientes();

   private Fecha      wFecha=     new Fecha();  //Variable auxiliar fecha

   /**
    * Index 0 counts non-cancelled invoices and index 2 counts cancelled ones, until the summary
    * turns index 2 into the overall count.
    */
   private Numero[]  cont=  new Numero("##,##0").occurs(3);
   private Moneda[] total=  new Moneda().occurs(3);
   /**
    * Index 0 holds the current row's value, 1 the day's grand total, 2 the non-cancelled (cash)
    * total and 3 the credit total printed in the summary; iva uses the same layout.
    */
   private Moneda[] subt=  new Moneda().occurs(4);
   private Moneda[] iva=  new Moneda().occurs(4);
   
   String folIni, folFin;
   String stat;

   String tit1;
   
   public Fref640a(Fecha wFecha) {
      this.wFecha=wFecha;
      
      facmes.facNumCte.ligarCampos(new AbstractCampo[]{clientes.cliNum,clientes.cliNom});
      clientes.cliNom.setTotSize(35);
      facmes1.fac1Artic.ligarCampos(new AbstractCampo[]{articu.artLla,articu.artIndIva});
      
      tit1 = "Facturas emitidas el ";
      limpia();   
   }

   /**
    * The report's date. "MMMMM" gives the full month name in the default locale.
    */
   public  String titulo() {
      String dia, mes, ano;
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
      dia=dateFormat.format(wFecha.getDate());
      dateFormat = new SimpleDateFormat("MMMMM");
      mes=dateFormat.format(wFecha.getDate());
      dateFormat = new SimpleDateFormat("yyyy");
      ano=dateFormat.format(wFecha.getDate());
      return tit1+dia+" de "+mes+" de "+ano;
   }
   
    @Override
   public void encabezado(int NumPag) {
      write(titulo());
      avanceDeLinea(1);
      dibujaLinea();
      avanceDeLinea(1);
      setColumnasPosicion(0,1.5,7.2,10.2,13.4,16.4,18);
      write("Clave","Cliente ","Folio","Subtotal  ","I.V.A.","Total","");
      dibujaLinea();
      avanceDeLinea(1);
   }

    @Override
   public void detalle() {
      
      new LecturaSecuencial(facmes,"facFecha='"+wFecha.getDato()+"'") {
         public  void   subLectura() {
            ArmaPanelComponent.setMensaje("Procesando:"+facmes.facLLames.getDato()+"   "+clientes.cliNom.getDato());
            // folIni holds a single space until the first record is read, so this keeps the first
            // folio of the day.
            if (folIni.equals(" "))
               folIni=facmes.facLLames.getDato();
            // Status 1 marks a cancelled invoice. Its amounts are zeroed in the record buffer
            // before being copied into the row, so it prints zeros and adds nothing to any total.
            if (facmes.facSt.igual(1)) {
               cont[2].setDato(cont[2].add(1));
               facmes.facImpBto.setDato(0);
               facmes.facImpIva.setDato(0);
               total[0].setDato(0);
               stat= "**CANC.**";
            }
            else{
               stat =" ";
               total[0].setDato(facmes.facImpBto.add(facmes.facImpIva));
               subt[1].setDato(subt[1].add(facmes.facImpBto));
               iva[1].setDato(iva[1].add(facmes.facImpIva));
               cont[0].setDato(cont[0].add(1));
               subt[2].setDato(subt[2].add(facmes.facImpBto));
               iva[2].setDato(iva[2].add(facmes.facImpIva));
               total[1].setDato(total[1].add(total[0]));
            }  
            iva[0].setDato(facmes.facImpIva);
            subt[0].setDato(facmes.facImpBto);

            setColumnasPosicion(0,1.5,7.2,9.1,11.9,14.9,18);
            write(clientes.cliNum,clientes.cliNom,facmes.facLLames,subt[0],iva[0],total[0],stat);
         }
      }; 
      // After the loop the buffer still holds the last record read, so this captures the last
      // folio.
      folFin=facmes.facLLames.getDato();
      setColumnasPosicion(2.5,6.7,10); avanceDeLinea(2);
      setColumnasPosicion(7, 8.7,11,13.4);
      write("Num.","Subtotal","I.V.A.","Total");
      setColumnasPosicion(2.5,6.5,7.9,9.8,12.1);
      write(" Ventas de contado",cont[0],subt[2],iva[2],total[1]);
      write(" Ventas a crédito",cont[1],subt[3],iva[3],total[2]);
      write(" Ventas canceladas",cont[2]);
      // The summary reuses slots: total[0] becomes cash plus credit, and cont[2] becomes cancelled
      // plus cash plus credit, so 1 cancelled and 3 cash invoices give 4. The cancelled line above
      // must be written before cont[2] is overwritten here.
      total[0].setDato(total[1].add(total[2]));
      cont[2].setDato(cont[2].add(cont[0]));
      cont[2].setDato(cont[2].add(cont[1]));
      avanceDeLinea(1);
      write(" ** Total de ventas **",cont[2],subt[1],iva[1],total[0]);
   }
    
    @Override
   public void pieReporte() {
   }

   public  void limpia() {
      cont[0].setDato(0);
      cont[1].setDato(0);
      cont[2].setDato(0);
      subt[0].setDato(0);
      iva[0].setDato(0);
      total[0].setDato(0);
      subt[1].setDato(0);
      iva[1].setDato(0);
      total[1].setDato(0);
      subt[2].setDato(0);
      iva[2].setDato(0);
      total[2].setDato(0);
      subt[3].setDato(0);
      iva[3].setDato(0);
      folIni=" ";
   }

    @Override
   public void piePagina(int NumPag, boolean Ultima) {
   }
}
