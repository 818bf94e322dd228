/*
 * Renders a Carta Porte complement on an Imprime page from the CartaPorteTxt of the
 * LeeXMLCartaPorteV3 passed to the constructor, which does all the printing. Output runs as a
 * header, origin and destination boxes, a goods table, and then permit, vehicle, insurance, IdCCP
 * and operator lines. Catalog records such as TipoPermiso, TipoTrans and the address tables
 * translate keys to names through leeRandom. Those address records are fields shared by both
 * getUbicacion calls and by the operator's state lookup.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.Numero;
import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Colonia;
import com.dradero.cfdi.cartaporte.fd.Estados;
import com.dradero.cfdi.cartaporte.fd.Localidad;
import com.dradero.cfdi.cartaporte.fd.Municipio;
import com.dradero.cfdi.cartaporte.fd.TipoPermiso;
import com.dradero.cfdi.cartaporte.fd.TipoTrans;
import com.dradero.cfdi.fd.FormaPago;
import com.dradero.imprime.Imprime;

import java.util.ArrayList;

public class Fref630CartaPorteV3 {

    private Numero monto = new Numero("###,###,##0.00");
    private Numero ImporteIni = new Numero("###,###,##0.00");
    private Numero ImporteFin = new Numero("###,###,##0.00");
    
    private FormaPago formaPago = new FormaPago();

    public Fref630CartaPorteV3(Imprime formato, LeeXMLCartaPorteV3 leeXMLCartaPorte) {

        formato.setFontName("TIMES ROMAN");
        formato.setFontSize(8);
        formato.setColumnasPosicion(0.5);
        formato.setColumnasAlineacion(0);
        CartaPorteTxt cpt = leeXMLCartaPorte.cartaPorteTxt;
        
        formato.avanceDeLinea(1);
        formato.dibujaLinea(0.5, 17.5);

        formato.avanceDeLinea(1);
        formato.setFontNegrita(true);
        // The header joins each CampoXML through its toString().
        formato.write("COMPLEMENTO CARTA PORTE. Versión:" + cpt.Version + "   Trasporte internacional:" + cpt.TranspInternac + "   Total distancia recorrida:" + cpt.TotalDistRec);
        
        formato.setFontNegrita(false);
        String dir = getUbicacion(cpt.ubicacionOr, "");
        formato.writeCuadroTexto(dir, 3, 17.0);

        // The destination string carries DistanciaRecorrida after its date; the origin call above
        // passes an empty string, so it has no distance.
        dir = getUbicacion( cpt.ubicacionDe, "   Distancia recorrida:" + cpt.DistanciaRecorrida);
        formato.writeCuadroTexto(dir, 3, 17.0);

        formato.avanceDeLinea(1);
        formato.write("Peso bruto: " + cpt.PesoBrutoTotal + " " + cpt.UnidadPeso + "   Total de mercancias:" + cpt.NumTotalMercancias);
        
        // The goods table has five columns; alignment 1 applies to Cantidad and Peso, and 0
        // applies to the rest.
        formato.setColumnasPosicion(0.5,2,13,14,17);
        formato.setColumnasAlineacion(0,0,1,0,1);
        formato.avanceDeLinea(1);
        formato.write("Clave","Descripción","Cantidad","Unidad","Peso");
        formato.avanceDeLinea(1);
        for (Mercancia mercancia : cpt.mercancias) {
            
            // Long descriptions wrap. Piece 0 goes on the row with the clave, quantity, unit and
            // weight, and each further piece is written on its own row with the other four columns
            // empty. The code assumes at least one piece comes back.
            ArrayList list = formato.cuadroTextoToArray(mercancia.Descripcion.getDato(), 3, 9.5);
            formato.write(mercancia.BienesTransp,list.get(0),mercancia.Cantidad,mercancia.ClaveUnidad+" "+mercancia.Unidad,mercancia.PesoEnKg);
            if(list.size()>1){
                for(int i=1; i<list.size();i++){
                    formato.write("", list.get(i), "", "", "");
                }
            }
            
        }
        formato.avanceDeLinea(1);

        // The permit type is set as the key of a new TipoPermiso and looked up to get tpoPerDes;
        // the vehicle configuration is resolved to tipTraNom the same way.
        TipoPermiso tipoPermiso = new TipoPermiso();
        tipoPermiso.tpoPerCla.setDato(cpt.PermSCT.getDato());
        tipoPermiso.leeRandom();
        formato.write("Tipo: " + cpt.PermSCT + " " + tipoPermiso.tpoPerDes + "   Permiso: " + cpt.NumPermisoSCT);
        
        TipoTrans tipoTrans = new TipoTrans();
        tipoTrans.tipTraNum.setDato(cpt.ConfigVehicular.getDato());
        tipoTrans.leeRandom();
        formato.write("Configuración: " + cpt.ConfigVehicular + " " + tipoTrans.tipTraNom);
        formato.write("Placas: " + cpt.PlacaVM + "   Modelo: " + cpt.AnioModeloVM+ "   Peso Bruto Vehicular: " + cpt.PesoBrutoVehicular);
        formato.write("Seguro responsabilidad civil: " + cpt.AseguraRespCivil + "   Póliza" + cpt.PolizaRespCivil);
        formato.write("IdCCP: " + cpt.IdCCP);

        // escapaLiteral doubles quotes and backslashes so the state key stays inside the quoted
        // filter. This lookup overwrites what getUbicacion left in estados, after those address
        // strings were built.
        estados.leeRandom("estClave=\'"+ escapaLiteral(String.valueOf(cpt.Estado))+"\'", estados.estCve,estados.estNom);
        String opera = "Tipo figura: " + cpt.TipoFigura + " Operador   RFC: " + cpt.RFCFigura + "   Licencia: " + cpt.NumLicencia + "   Nombre: " + cpt.NombreFigura + "   Estado: " + estados.estNom + "   Páis: " + cpt.Pais + "   CP:" + cpt.CodigoPostal;
        
        ArrayList<String> list = formato.cuadroTextoToArray(opera, 2, 17.0);
        
        for(String string: list){
            formato.write(string);
        }

    }

    /**
     * Field initializers run before the constructor body, so these records are ready although
     * declared later.
     */
    private CodigoPostal codigoPostal = new CodigoPostal();
    private Colonia colonia = new Colonia();
    private Localidad localidad = new Localidad();
    private Municipio municipio = new Municipio();
    private Estados estados = new Estados();

    /**
     * For example, the input a'b\c yields a''b\\c.
     */
    private static String escapaLiteral(String valor) {
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Lookups depend on each other. The postal code gives the state key for estados; estCve then
     * keys localidad and municipio, and colonia uses postal code plus colonia number. The state is
     * derived from the postal code rather than ubicacion.Estado.
     */
    private String getUbicacion(Ubicacion ubicacion, String distancia){

        codigoPostal.codPosCP.setDato(ubicacion.CodigoPostal.getDato());
        codigoPostal.leeRandom();

        estados.leeRandom("estClave="+codigoPostal.codPosEdo.getDatoDelim(),estados.estCve,estados.estNom);

        colonia.colCP.setDato(codigoPostal.codPosCP);
        colonia.colNum.setDato(ubicacion.Colonia.getDato());
        colonia.leeRandom();

        localidad.locEdo.setDato(estados.estCve);
        localidad.locNum.setDato(ubicacion.Localidad.getDato());
        localidad.leeRandom();

        municipio.munEdo.setDato(estados.estCve);
        municipio.munCve.setDato(ubicacion.Municipio.getDato());
        municipio.leeRandom();

        return ubicacion.TipoUbicacion + "   RFC: " + ubicacion.RFCRemitenteDestinatario + "   Fecha / hora: " + ubicacion.FechaHoraSalidaLlegada + distancia + "   Calle: " + ubicacion.Calle + " " + ubicacion.NumeroExterior + " " + ubicacion.NumeroInterior + "   Colonia: " + colonia.colNom + ". " + localidad.locNom + " " + ubicacion.Referencia + " " + municipio.munNom + ", " + estados.estNom + ". " + ubicacion.Pais + "  C.P. " + ubicacion.CodigoPostal;
    }
}
