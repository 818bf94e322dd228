/*
 * Builds an Excel import screen that overwrites one field of catalog records, keyed by the last
 * key field of the table from getTabla. The constructor attaches a validation to that key field,
 * which reads the record and its description. It then defines preview columns for the row number,
 * the key, the description, the current value and a cloned field for the new value. Only two
 * spreadsheet columns are mapped: the key and the new value. The subclass hooks are called from
 * this constructor, so they must work before subclass fields are initialized.
 */
package com.dradero.excel;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Casilla;
import com.dradero.campos.XCampo;
import com.dradero.util.DefineTabla;
import com.dradero.util.NumeroDeFila;
import com.dradero.util.Validacion;
import com.dradero.util.XTabla;

public abstract class ExcelActualizaColumna extends ExcelModificaRegistros{
 
    public ExcelActualizaColumna(){
         setTipoDePrograma(1);
        setValidarDatos(true);
        tabulacion(1);
        avanceDeLinea(1);
        agregar("Éste proceso actualiza datos del catálogo de "+getNombreCatalogo()+" apartir de archivo excel.");
        agregar("Se modificará el dato de: ----> "+getEtiquetaCampoActualizacion().toUpperCase());
        avanceDeLinea(1);
        tabla=getTabla();
        // camposEnLlave counts the key fields, so subtracting one gives the index of the last one;
        // for example, two key fields give index 1.
        int camposEnLlave=tabla.camposEnLlave-1;
        tabla.campos[camposEnLlave].addValidacion(new Validacion(){
           @Override
            public boolean valida() {
                // When the description is in the same table, one random read by key fills both the
                // description and the current value, and a failed read marks the description as
                // missing.
                if(tabla==getCampoDescripcion().getTablaParent())
                    {
                    if(! tabla.leeRandom(getCampoDescripcion(),getCampoActualizacion()))
                        getCampoDescripcion().setDato("*** No existe registro");
                    }
                else{
                    XCampo descr=getCampoDescripcion();
                    XTabla tablaDescr=getCampoDescripcion().getTablaParent();
                    // Otherwise the key is copied into the first field of the description's table
                    // for its own lookup, and a missing main record resets the current value with
                    // inicializa.
                    tablaDescr.campos[0].setDato(tabla.campos[camposEnLlave]);
                    if(!tablaDescr.leeRandom(descr))
                        descr.setDato("*** No existe registro");
                    if(!tabla.leeRandom(getCampoActualizacion()))
                        getCampoActualizacion().inicializa();
                }
                return true;
            }
        });
        defineTabla=new DefineTabla();
        defineTabla.add("#",new NumeroDeFila("####0"));
        defineTabla.add("Clave:",tabla.campos[camposEnLlave]);
        if(getCampoDescripcion()!=getCampoActualizacion())
            defineTabla.add(getEtiquetaCampoDescripcion(),getCampoDescripcion());
        // aux receives the new value from the spreadsheet while the original field shows the
        // stored one; it stays null if the field is neither an AbstractCampo nor a Casilla.
        XCampo aux=null;
        if( getCampoActualizacion() instanceof AbstractCampo)
            aux=((AbstractCampo)getCampoActualizacion()).clone();
        else if (getCampoActualizacion() instanceof Casilla)
            aux=((Casilla)getCampoActualizacion()).clone();
        defineTabla.add(getEtiquetaCampoActualizacion()+"(Actual):",getCampoActualizacion());
        defineTabla.add(getEtiquetaCampoActualizacion()+"(Nuevo):",aux);
        init(tabla, "Actualización de "+getEtiquetaCampoActualizacion().toUpperCase()+" del catálogo de "+getNombreCatalogo(),null,defineTabla);
        agregar("(Sólo se procesarán las filas con clave).");
        avanceDeLinea(1);
        // Update labels longer than 20 characters get a wider tab stop, 16 instead of 12.
        if(getEtiquetaCampoActualizacion().length()>20)
            tabulacion(1,16);
        else
            tabulacion(1,12);
        creaPanel(aux);
    }
    
    public void creaPanel(XCampo aux) {
        int camposEnLlave=tabla.camposEnLlave-1;
        agregaColumna("Clave:",tabla.campos[camposEnLlave],true,true);
        agregaColumna(getEtiquetaCampoActualizacion(),aux,true,false);
    }
    
    abstract public XTabla getTabla();
    abstract public XCampo getCampoActualizacion();
    abstract public String getEtiquetaCampoActualizacion();
    abstract public AbstractCampo getCampoDescripcion();
    abstract public String getEtiquetaCampoDescripcion();
    abstract public String getNombreCatalogo();

}
