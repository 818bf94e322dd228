/*
 * Writes the current Codigos row to codigosV2.csv each time subLectura runs, as a pipe-separated
 * line of codNum, codNom and codCarta, and echoes that line to the console after two running
 * counts. All of the work happens in the constructor.
 */
package com.lordavex.install;

import com.dradero.cfdi.ventas.fd.Codigos;
import com.dradero.util.Inicio;
import com.dradero.util.LecturaSecuencial;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrearCodigosCartaPorte
{
private Codigos codigos = new Codigos();
private int cuenta = 0;
/**
 * Counts the rows whose codCarta is 0, while cuenta counts every row.
 */
private int cuenta1 = 0;

  public CrearCodigosCartaPorte()
  {
  File         arch;

    arch = new File("codigosV2.csv");
    if (arch.exists())
    {
      Inicio.mensajeError("Ya existe un archivo con ese nombre.");
      System.exit(0);
    }
    try
    {
    FileWriter    fichero;

      fichero = new FileWriter(arch);
      PrintWriter pw = new PrintWriter(fichero);
      new LecturaSecuencial(codigos, "")
      {
        @Override
        public void subLectura()
        {
	String	tmp;

          cuenta++;
          if (codigos.codCarta.getInt()==0)
            cuenta1++;
          tmp = codigos.codNum.getDato()
               +"|"+codigos.codNom.getDato()
               +"|"+codigos.codCarta.getInt();
          pw.println(tmp);
          System.out.println(cuenta+" "+cuenta1+" "+tmp);
        }
      };
      fichero.close();
    }
    catch(Exception e) { Inicio.mensajeError(e.toString()); }
  }
}
