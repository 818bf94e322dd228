/*
 * Asks for a report date, which inicializa presets to today's date, and on execution passes it to
 * Fref640a and starts it with init(4).
 */
package com.lordavex;

import com.dradero.campos.Fecha;
import com.dradero.util.ArmaPanel;
import com.dradero.util.GetDate;

public class Fref640 extends ArmaPanel { //INICIA LA CLASE******************************************** INICIA LA CLASE*********************************************************

    private Fecha wFecha = new Fecha();
    private Fref640a fref640a;
    
    public Fref640() {//INICIA EL METODO************************ INICIA EL METODO*********************************************//
        
        // Field values are validated before the program runs.
        setValidarDatos(true);
        
        setName("Reporte diario de ventas");
        
        tabulacion(1,10);
        
        avanceDeLinea(1);
        
        agregar("Fecha de reporte", wFecha);

    }
    
    @Override
    public void inicializa(){
    wFecha.setDato(GetDate.getDate());
    }

    @Override
    public void ejecutaPrograma() {
        
        fref640a = new Fref640a(wFecha);
        
        fref640a.init(4);
        
    }
    
    
}
