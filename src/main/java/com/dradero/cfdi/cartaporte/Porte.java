/*
 * Defines the carta porte record as an XTabla of typed fields with display formats. It holds the
 * vehicle, operator, origin, client, departure and arrival dates and times, and the distance. The
 * constructor calls init(2). Porte002v40 captures these fields and Porte002aV40 reads porCli.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.Hora;
import com.dradero.campos.Numero;
import com.dradero.campos.Redefines;
import com.dradero.campos.TextoMay;
import com.dradero.util.XTabla;

public class Porte extends XTabla {
    public TextoMay porSer=new TextoMay(1);//Porte.porSer
    public Entero porFol=new Entero("000000");//Porte.porFol
    /**
     * A combined key built over porSer followed by porFol.
     */
    public Redefines porLla=new Redefines(porSer,porFol);//Porte.porLla
    public Entero porVehi=new Entero("00");//Porte.porVehi
    public Numero porDist=new Numero("##,##0.00");//Porte.porDist
    public Fecha porFecSal=new Fecha();//Porte.porFecSal
    public Fecha porFecLleg=new Fecha();//Porte.porFecLleg
    public Hora porHorSal=new Hora(false);//Porte.porHorSal
    public Hora porHorLleg=new Hora(false);//Porte.porHorLleg
    public Entero porOrigen=new Entero("#####0");//Porte.porOrigen
    public Entero porCli=new Entero("000000");//Porte.porCli
    /**
     * Operator number; Porte002v40 links it to the operator name.
     */
    public Entero porOper=new Entero("00");

    public Porte() {
        init(2);
    }
}
