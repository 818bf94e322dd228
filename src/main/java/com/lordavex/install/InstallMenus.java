/*
 * Seeds the menu tables with literal SQL run through one Origen. Each menuenc row defines a menu
 * by key and title. Each menudet row adds an entry to the menu named in its first value, with a
 * position, a label, the key it opens and two trailing values. A target is either a menu defined
 * here or an option key such as Fref201 or Respaldo. The statements run in a fixed order, and some
 * entries are inserted before the header of the menu they open.
 */
package com.lordavex.install;

import com.dradero.util.Origen;

public class InstallMenus
{
  public InstallMenus()
  {
  }

  public void init()
  {
  Origen	origen = new Origen();

    /* Menú de inicio */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref002', 'Menú de inicio')");
      // Fref002 entries are split into two groups: positions 0 and 1 here, then 2, 7 and 8 further
      // down, which leaves a gap at 3 to 6.
      origen.executeUpdate("INSERT INTO menudet VALUES('Fref002', 0, 'Módulo de artículos', 'Fref200', '', 0)");
      origen.executeUpdate("INSERT INTO menudet VALUES('Fref002', 1, 'Módulo de clientes', 'Fref500', '', 0)");
    /* Menú de artículos */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref200', 'Módulo de artículos')");
      origen.executeUpdate("INSERT INTO menudet VALUES('Fref200', 0, 'Catálogo de artículos', 'Fref201', '', 0)");
      origen.executeUpdate("INSERT INTO menudet VALUES('Fref200', 1, 'Listado de artículos', 'Fref203', '', 0)");
    /* Menú de clientes */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref500', 'Módulo de clientes')");
      // The catalog option Fref501 appears here and again in Fref100 at position 2, the same
      // pattern as Fref201.
      origen.executeUpdate("INSERT INTO menudet VALUES('Fref500', 0, 'Catálogo de clientes', 'Fref501', '', 0)");
      origen.executeUpdate("INSERT INTO menudet VALUES('Fref500', 1, 'Listado de cliente', 'Fref502', '', 0)");
    /* Menú principal */
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref002', 2, 'Módulo de facturación', 'Fref600', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref002', 7, 'Configuración y mantenimiento', 'Fref800', '', 0)");
    // Respaldo is an option key, not a menu defined here.
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref002', 8, 'Respaldo diario', 'Respaldo', '', 0)");
    /* Menú de catálogos */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref100', 'Menú de catálogos')");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref100', 0, 'Catálogo de artículos', 'Fref201', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref100', 2, 'Catálogo de clientes', 'Fref501', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref100',11, 'Catálogo de predios', 'Fref131', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref100',12, 'Catálogo de impuestos y retenciones', 'Fref134', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref100',13, 'Catálogo de unidad de venta', 'Fref128', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref100',14, 'Catálogo de correos', 'Fref125', '', 0)");

    /* Menú de ventas */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref600', 'Menú de ventas')");
    // Fref600 is opened from Fref002 at position 2, and it uses positions 0 to 12 without 6 and
    // 11.
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 0, 'Elaborar facturas', 'Fref611v40', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 1, 'Facturar arrendamientos', 'Fref611eV40', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 2, 'Elaborar cotizaciones', 'Fref612', '', 0)");
    // Cancel00 is a submenu whose entries are inserted at the end of this method.
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 3, 'Módulo de cancelaciones', 'Cancel00', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 4, 'Corte diario de ventas', 'Fref640', '', 0)");
    // Fref620 is the reports submenu defined just below.
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 5, 'Consultas y reportes', 'Fref620', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 7, 'Reporte de ventas con Folio', 'Fref645', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 8, 'Carpeta de facturas CFDI', 'Fref676', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 9, 'Elaborar notas de crédito', 'Fref611cV40', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 10, 'Recepción de pagos', 'Fref771v40', '', 0)"); 
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref600', 12, 'Elaborar CFDI de traslados', 'Porte001v40', '', 0)");
    /* Menú de reportes */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref620', 'Menú de Reportes')");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref620', 0, 'Consultar de ventas', 'Fref614', '', 0)");
    // This is the only menudet row in this method whose fifth value is '1' rather than empty.
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref620', 1, 'Consultar facturas por día', 'Fref660', '1', 0)");
    // The table is written as menuDet here, but unquoted SQL identifiers are not case-sensitive,
    // so this row goes into menudet like the others.
    origen.executeUpdate("INSERT INTO menuDet VALUES('Fref620', 5, 'Consultar facturas por fecha', 'Fref660a', '', 0)"); 
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref620', 6, 'Consultar facturas por cliente y fecha', 'Fref660b', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref620', 7, 'Consultar cotizaciones y cambiar status', 'Fref614a', '', 0)");
    /* Menú de configuración de ventas */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref840', 'Módulo de configuración de ventas')");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref840', 0, 'Catálogo de folios', 'Fref833', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref840', 1, 'Datos fiscales', 'Registro1', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref840', 2, 'Certificado fiscal', 'Fref808', '', 0)");
    /* Menú de configuración y mantenimiento */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Fref800', 'Configuración y mantenimiento')");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 1, 'Módulo de configuración de ventas', 'Fref840', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 4, 'Módulo de catálogos', 'Fref100', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 5, 'Datos de la empresa', 'Fref809', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 7, 'Regeneración de XMLs y PDFs', 'Fref678', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 8, 'Catálogo de monedas', 'Fref262', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 9, 'Configuracion avanzada', 'Fref812', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Fref800', 10, 'Agregar otra empresa', 'Fref813', '', 0)");
    /* Cancelaciones */
    origen.executeUpdate("INSERT INTO menuenc VALUES('Cancel00', 'Módulo de cancelaciones')");
    origen.executeUpdate("INSERT INTO menudet VALUES('Cancel00', 1, 'Cancelar documentos', 'Fref650', '', 0)");
    origen.executeUpdate("INSERT INTO menudet VALUES('Cancel00', 2, 'Envío de cancelaciones al SAT', 'Cancel01', '', 0)");
  }
}
