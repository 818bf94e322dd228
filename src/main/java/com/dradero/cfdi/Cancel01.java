/*
 * Screen that lists cancelled folios flagged for sending to the SAT, shows a readable status for
 * each, and hands the list to Cancel01a when the program runs. init lays out a count and a
 * read-only table bound to the Faccan record fields. inicializa fills the table by reading each
 * record with fcanUpdate=1. Records dated more than a year back have the flag cleared instead of
 * being listed, and the count is shown afterwards. The row button opens Fref650b for the selected
 * folio.
 */
package com.dradero.cfdi;

import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Texto;
import com.dradero.cfdi.fd.Faccan;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.Inicio;
import com.dradero.util.LecturaSecuencial;
import com.dradero.util.Origen;
import com.dradero.util.TablaCaptura;

import java.sql.ResultSet;
import java.util.Date;

public class Cancel01
        extends ArmaPanel
{

   private Faccan faccan;
   private Origen origen;
   private ResultSet rs;
   private Entero cuenta;
   private TablaCaptura tablaDetalle;
   private Texto mensaje = new Texto(80);
   private Texto statusCFDI = new Texto(30);
   private Fecha fecha = new Fecha();

   @Override
   public void init()
   {
      this.setName("Enviar cancelaciones al SAT");
      setTipoDePrograma(1);
      origen = new Origen();
      faccan = new Faccan();
      cuenta = new Entero("#,##0");
      tabulacion(10);
      cuenta.setEnabled(false);
      avanceDeLinea(5);
      agregaEnc("Existen:", cuenta, " folios cancelados para enviar al SAT");
      tablaDetalle = new TablaCaptura(
              "Folio", faccan.fcanLLa,
              "Status", faccan.fcanCode,
              "Status CFDI", statusCFDI,
              "Motivo", faccan.fcanMot,
              "Status de cancelación", mensaje,
              "Fecha", faccan.fcanFecha,
              "Relacionado", faccan.fcanRel,
              faccan.fcanUUIDRel)
      {

         @Override
         public void despuesdeBorrarFila(int filaBorrada)
         {
         }

         @Override
         public void procesa(int selectedRow)
         {
         }
      };
      tablaDetalle.agregaBoton(new Boton("Modificar renglón")
      {

         @Override
         public void ejecuta()
         {
            // Guards against no selection (-1) and against an index beyond the current rows.
            // Column 0 holds the folio that is passed to Fref650b.
            if (tablaDetalle.getSelectedRow() < 0 || tablaDetalle.getSelectedRow() >= tablaDetalle.getRowCount())
            {
               Inicio.mensajeError("Seleccione primero una fila");
               return;
            }
            Fref650b fref650b = new Fref650b(tablaDetalle.getValueAt(tablaDetalle.getSelectedRow(), 0));
            fref650b.despliegaPanel(0);
         }
      });
      tablaDetalle.setSoloLectura(true);
      agregar(tablaDetalle);
   }

   @Override
   public void inicializa()
   {
      // The cutoff is today with its year lowered by one: the first four characters of the date
      // text are parsed as the year, decremented, and put back in front of the rest. If they do
      // not parse, the cutoff stays at today.
      fecha.setDato(new Date());
      String strAño = fecha.getDato().substring(0, 4);
      try
      {
         int intAño = Integer.parseInt(strAño);
         intAño--;
         fecha.setDato(intAño + fecha.getDato().substring(4));
         System.out.println("FECHA :" + fecha.getDato());
      }
      catch (NumberFormatException e)
      {
      }
      new LecturaSecuencial(faccan, " fcanUpdate=1")
      {

         @Override
         public void subLectura()
         {
            // Records older than the cutoff get their code and update flag set to 0 and are
            // rewritten rather than added to the table.
            if (faccan.fcanFecha.menorQue(fecha))
            {
               faccan.fcanCode.setDato(0);
               faccan.fcanUpdate.setDato(0);
               faccan.regraba();
            }
            else
            {
               // Both columns are cleared for each record so text from the previous row does not
               // carry over. A code matching none of the cases below leaves them empty.
               statusCFDI.setDato("");
               mensaje.setDato("");
               if (faccan.fcanCode.igual(202))
               {
                  statusCFDI.setDato("UUID Previamente enviado");
               }

               if (faccan.fcanCode.igual(301))
               {
                  statusCFDI.setDato("XML mal formado");
               }
               if (faccan.fcanCode.igual(201))
               {
                  mensaje.setDato("Petición de cancelación realizada exitosamente");
                  statusCFDI.setDato("En proceso");
               }
               if (faccan.fcanCode.igual(798))
               {
                  mensaje.setDato("Solicitud realizada anteriormente, espere 72 horas para realizar una nueva solicitud de cancelación.");
                  statusCFDI.setDato("En proceso, Cancelable con aceptación");
               }
               if (faccan.fcanCode.igual(799))
               {
                  mensaje.setDato("Límite de solicitudes de cancelación alcanzado.");
                  statusCFDI.setDato("Solicitud rechazada");
               }
               tablaDetalle.agregaReg();
            }
         }
      };
      // Counted after the pass, once the old records have been rewritten with the flag at 0.
      cuenta.setDato(faccan.getCount("fcanUpdate=1"));
   }

   @Override
   public void ejecutaPrograma()
   {
      // Cancel01a receives the table whose rows were filled and labelled by inicializa.
      new Cancel01a(tablaDetalle);
   }
}
