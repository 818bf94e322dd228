/*
 * Creates a new Derby database at datosInstall/lordavex and fills it in three steps: the table
 * structure, then the initial data from InstallDatos, then the menus from InstallMenus. If that
 * path already exists, it prints a message and exits with status 0 before changing anything.
 */
package com.lordavex.install;

import com.dradero.util.InstallTablas;
import com.dradero.util.Origen;

import java.io.File;

public class CrearDatosDeInstalador
{
  public CrearDatosDeInstalador()
  {
  File		arch;
  Origen	origen;

    // Origen.DB is static, so this path is shared by every use of Origen in the process.
    Origen.DB = "datosInstall/lordavex";
    arch = new File(Origen.DB);
    if (arch.exists())
    {
      System.out.println("Ya existe una DB con ese nombre.");
      System.exit(0);
    }
    origen = new Origen();
    origen.crearDerby(Origen.DB);
    System.out.println("Ejecutando por primera vez. Paso 1 de 3.");
    System.out.println("Creando estructura del programa");
    new InstallTablas().init();
    System.out.println("Ejecutando por primera vez. Paso 2 de 3.");
    System.out.println("Cargando datos iniciales");
    new InstallDatos().init();
    System.out.println("Ejecutando por primera vez. Paso 3 de 3.");
    System.out.println("Creando menús de opciones");
    new InstallMenus().init();
    System.out.println("Instalación finalizada.");
    System.out.println("La Base de Datos se creo correctamente.");
  }
}
