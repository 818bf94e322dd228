/*
 * Prints a quotation. The constructor reads the quotation header by its key, then its client,
 * company record 1 and two stored images, and formats the quote date. It sets the page layout and
 * calls init(TpoImp) last, after all of this data is loaded. The overridden callbacks then write
 * the page. encabezado prints the logo, key, date, issuer, the receiver on page 1, and the column
 * titles. detalle prints one or more rows per line item and uses calcImp for the amounts.
 * pieReporte prints observations, bank data, totals, the amount in words and the signature.
 * piePagina prints the page number. detalle must run before pieReporte, because it fills facObser,
 * datosBanco, conObs and conBanco, which pieReporte reads.
 */
package com.lordavex;

import com.dradero.campos.Moneda;
import com.dradero.campos.Numero;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.fd.Empresa;
import com.dradero.fd.ImgEmp;
import com.dradero.imprime.Imprime;
import com.dradero.util.Fpesos;
import com.dradero.util.LecturaSecuencial;
import com.lordavex.fd.Articu;
import com.lordavex.fd.Clientes;
import com.lordavex.fd.Facmes1Cot;
import com.lordavex.fd.FacmesCot;

import java.awt.Color;
import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class Fref635 extends Imprime {// INICIA LA CLASE*******************************************************************************************

    /**
     * Record buffers that are reused. Each leeRandom refills the fields of its object, so values
     * must be read before the next read of the same object.
     */
    private Empresa empresa = new Empresa();
    private FacmesCot facmes = new FacmesCot();
    private Facmes1Cot facmes1 = new Facmes1Cot();
    private Articu articu = new Articu();
    private Clientes clientes = new Clientes();
    private CatUnid catUnid = new CatUnid();

    /**
     * Index 0 holds the unit price before discounts. Index 1 holds the line amount after all
     * discounts times quantity. calcImp fills both for the current item.
     */
    private Numero[] wImporte = new Numero("##,###,##0.0000").occurs(2); //IMPORTE ARRAY
    /**
     * Currency-formatted copies of wImporte, used only for printing the item row.
     */
    private Numero[] eImporte = new Moneda().occurs(2); //IMPORTE EDITADO MONEDA
    /**
     * wDes1 holds the current discount factor (1 - percent/100), wUno holds the constant 1 used to
     * build it, and wImpSub holds the running discounted price.
     */
    private Moneda wDes1 = new Moneda();
    private Numero wUno = new Numero("##0.00");
    private Numero wImpSub = new Numero("##,###,##0.0000");
    private String wNombre; //NOMBRE ARTICULO O DESCRIPCION
    private String dia, mes, wAño; //FECHA
    private int posY;
    private int indX;
    private int posX;
    /**
     * Stays 0 while item rows are printed. detalle sets it to 1 once all items are written, so
     * headers of any later pages skip the column titles.
     */
    private int wFinal = 0;
    private String wStrPeso;
    /**
     * Saved Y position, so two blocks can start at the same height (emisor/receptor in the header,
     * totals/amount in words in the footer).
     */
    private double gdaPos; //POSICION DE Y
    private ArrayList<String> facObser;
    private ArrayList<String> datosBanco;
    private boolean conObs = false;
    private boolean conBanco = false;
    /**
     * Wrap width of the description column. It is widened by 1.5 only while the continuation lines
     * of a long description are printed, then restored.
     */
    private double logDescr = 8.5; //ESPACIOS EN DESCRIPCION
    private int gdaNumPag = 0;
    private int posImgY;
    private Image imageEnc;     //IMAGEN DEL LOGO PARA ENCABEZADO
    private Image imagePie;     //IMAGEN DE PIE DE PAGINA

    public Fref635(String wLlaFac, int TpoImp) {// INICIA EL METODO*************************INICIA EL METODO*** 

        // The header must be read first: the client number, series, invoice number, date and
        // totals all come from it.
        facmes.facLLames.setDato(wLlaFac);
        facmes.leeRandom();

        clientes.cliNum.setDato(facmes.facNumCte);
        clientes.leeRandom();

        empresa.empNum.setDato(1);
        empresa.leeRandom();

        // Sets the unit field size before the item loop reads articles into it.
        articu.artUnidad.setTotSize(7);

        //AQUI INCIA LOS DATOS DE FECHA
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd"); // Dia
        // "dd" gives the two-digit day, e.g. "05". "MMMMM" gives the full month name in the
        // default locale, which the header upper-cases.
        dia = dateFormat.format(facmes.facFecha.getDate());
        dateFormat = new SimpleDateFormat("MMMMM"); // Mes
        mes = dateFormat.format(facmes.facFecha.getDate());
        dateFormat = new SimpleDateFormat("yyyy"); // Año
        wAño = dateFormat.format(facmes.facFecha.getDate());

//AQUI EMPIEZAN LAS PROPIEDADES DE LA HOJA DE IMPRESION*********************
        setMargenIzq(2);

        setMargenDer(1.5);

        setColor(Color.BLACK);

        setAltoPiePag(0.6);

// INICIALIZA LOGOTIPO********************************************************************************************
        ImgEmp imgEmp = new ImgEmp();
        // The same ImgEmp object serves both reads, so the header image is taken from record 1
        // before the second read loads record 2.
        imgEmp.imgNum.setDato(1);
        imgEmp.leeRandom();
        imageEnc = imgEmp.imgImg.getImage();
        imgEmp.imgNum.setDato(2);
        imgEmp.leeRandom();
        imagePie = imgEmp.imgImg.getImage();
        
// EJECUTA 
        init(TpoImp);
    }

    @Override
    public void detalle() {
        setFontName("TIMES ROMAN");
        setFontSize(8);

//  ALTO PIE DE REPORTE***********************************************************************************************************
        double altoPieRep = 4.5;

        // Splits the observation text into wrapped lines. Empty entries are skipped here and again
        // when printing.
        facObser = cuadroTextoToArray(facmes.facObs.getDato(), 30, 17.5); //array;

        for (String string : facObser) {
            if (!string.equals("")) {
                conObs = true; //indica que el cuadro es existente.
                altoPieRep += 0.35;
            }
        }

        datosBanco = cuadroTextoToArray(empresa.empBanco.getDato(), 8, 17.5); //array
        for (String string : datosBanco) {
            if (!string.equals("")) {
                conBanco = true; //indica que el cuadro es existente.
                altoPieRep += 0.35;
            }
        }

        if (conBanco) {
            altoPieRep += 0.35;
        }

        // Set before any item row is written, so the footer size is known while the rows fill the
        // page.
        setAltoPieReporte(altoPieRep);

        setFontNegrita(false);
        // Six columns: quantity, key, unit, description, price, amount. Quantity, price and amount
        // use alignment 1, and the text columns use 0.
        setColumnasAlineacion(1, 0, 0, 0, 1, 1);
        setColumnasPosicion(1.7, 2.0, 3.2, 4.2, 15.9, 17.8);

//CICLO PARA IMPRIMIR LOS ITEMS DE FAC1****************************************************************************************
        new LecturaSecuencial(facmes1, "fac1Serie='" + facmes.facSerie + "' AND fac1NoFac=" + facmes.facNumFac) {
            @Override
            public void subLectura() {
                articu.artLla.setDato(facmes1.fac1Artic);
                articu.leeRandom(articu.artNom, articu.artUnidad);

                // Must run before eImporte is filled below, because it computes wImporte from the
                // current line.
                calcImp(); //CONTIENE arreglo wImporte
                
                catUnid.catUUni.setDato(articu.artUnidad);
                catUnid.leeRandom();

                //SI LA DESCRIPCION DEL DETALLE ES VACIA TOMA LA DESCRIPCION DE LA CLAVE
                if (facmes1.fac1Descr.getDato().equals("")) {
                    wNombre = articu.artNom.getDato();
                } else {
                    wNombre = facmes1.fac1Descr.getDato();
                }

                // Wraps the description to the column width. The first line goes on the item row
                // and the rest are handled below.
                ArrayList<String> area = cuadroTextoToArray(wNombre, 8, logDescr); //Objeto de tipo array
                
                eImporte[0].setDato(wImporte[0]);
                eImporte[1].setDato(wImporte[1]);
                
                // A unit description longer than 5 characters would spread into the description
                // column. So the row is written with an empty description, and the first
                // description line gets a row of its own underneath.
                if (catUnid.catUDes.getDato().length() > 5) {
                    write(facmes1.fac1Canti, facmes1.fac1Artic, catUnid.catUDes, "", eImporte[0], eImporte[1]);
                    write("", "", "", area.get(0));
                } else {
                    write(facmes1.fac1Canti, facmes1.fac1Artic, catUnid.catUDes, area.get(0),
                            (eImporte[0]), (eImporte[1]));
                }

                // Lines after the first are joined and re-wrapped at width 10.0 (8.5 + 1.5), each
                // on its own row. The width is reset afterwards so the next item starts at 8.5
                // again.
                if (area.size() > 1) {
                    String strDescr = "";
                    //regreso la union de las lineas
                    for (int ind = 1; ind < area.size(); ind++) {
                        strDescr += area.get(ind);
                    }
                    logDescr += 1.5; //Longitud de columna de descripcion.
                    area = cuadroTextoToArray(strDescr, 8, logDescr);

                    for (int ind = 0; ind < area.size(); ind++) {
                        write("", "", "", area.get(ind));
                    }

                    logDescr -= 1.5; //logitud normal de descripciones, es base
                }
            }
        };

        avanceDeLinea(1);
        // From here on, encabezado no longer prints the column titles.
        wFinal = 1;
    }

    @Override
    public void encabezado(int numPag) {
        dibujaImagen(imageEnc,/*IMAGEN*/1, 1, 360, 85);
        // Box at the top right framing the "Cotización:" label and the key.
        dibujaCuadro(373, 0, 142, 30, 10);

        setFontSize(10);
        setFontName("TIMES ROMAN");
        setFontNegrita(true);
        // Label and key both use Y 0.3, so they share one line, with the key in red.
        setPosY(0.3);
        setColumnasPosicion(13.9);
        setColumnasAlineacion(0, 0);
        write("Cotizaci\u00f3n:");
        setColumnasPosicion(15.9);
        setPosY(0.3);
        setColor(new Color(225, 0, 0));
        write(facmes.facLLames);

        setFontNegrita(false);
        setColor(Color.BLACK);
        setColumnasAlineacion(0);
        setFontSize(8);
        avanceDeLinea(7);
        // Column placed at the full print width with alignment 1, so the date line sits against
        // the right edge.
        setColumnasPosicion(getAnchoImpresion());
        setColumnasAlineacion(1);
        write("CIUDAD DE MÉXICO. A " + dia + " DE " + mes.toUpperCase() + " DE " + wAño);
        avanceDeLinea(1);

        //***CUADRO DEL EMISOR****************************************************************************************************
        setFontNegrita(true);
        // Remembered so the Receptor block on page 1 starts at the same height as Emisor.
        gdaPos = getPosY();
        setColumnasPosicion(0.0);
        write("Emisor:");
        setFontNegrita(false);

        Fiscales fiscales = new Fiscales();
        fiscales.fisNum.setDato(1);
        fiscales.leeRandom();
        write("RFC: " + fiscales.fisReg.getDato() + " " + fiscales.fisNom.getDato());
        writeCuadroTexto(fiscales.fisDirec.getDato(), 5, 8.5);
     
//*******AQUI TERMINA RFC****************************************************************************************************
        if (numPag == 1) {
//******CUADRO DE RECEPTOR******************************************************************************************************
            setFontNegrita(true);
            setPosY(gdaPos);
            setColumnasPosicion(9.0);
            setColumnasAlineacion(0);
            write("Receptor:");
            setFontNegrita(false);
            write(facmes.facNumCte + "  " + clientes.cliNom);

            String dir = clientes.cliDir + "  C.P. " + clientes.cliCod;
            if (!clientes.cliTel.isInicializado()) {
                dir += " TEL:" + clientes.cliTel;
            }

            writeCuadroTexto(dir, 5, 8.5);

//******AQUI TERMINAN CUADRO RECEPTOR*******************************************************************************************
            setPosY(gdaPos);
            avanceDeLinea(7);
            setColumnasPosicion(0.0);
            write("Con relación a su amable solicitud, tenemos el agrado de someter a su valiosa consideración la cotizacion de lo siguente:");
        } else {
            setPosY(gdaPos);
            avanceDeLinea(8);
        }

        // Column titles only while wFinal is 0, i.e. on pages started during the item rows.
        if (wFinal == 0) {
            avanceDeLinea(1);
            setFontNegrita(true);
            setColumnasAlineacion(1, 0, 0, 0, 1, 1);
            setColumnasPosicion(1.7, 2.0, 3.1, 4.2, 15.9, 17.8);
            write("Cantidad", "Clave", "Unidad", "Descripción", "Precio", "Importe");
            setFontNegrita(false);

//*****DIBUJA LINEA BAJO EL TITULO DE COLUMNAS*******
            dibujaLinea(0, getAnchoImpresion());

            avanceDeLinea(1);
        }
    }

    @Override
    public void pieReporte() {
        setFontName("TIMES ROMAN");
        setFontSize(8);

        if (conObs) {
            setColumnasAlineacion(0);
            setColumnasPosicion(0.2);
            for (String string : facObser) {
                if (!string.equals("")) {
                    write(string);
                }
            }
        }

        if (conBanco) {
            setFontNegrita(true);
            setColumnasPosicion(0.5);
            write("Datos bancarios:");
            setFontNegrita(false);

            setColumnasAlineacion(0);
            for (String string : datosBanco) {
                if (!string.equals("")) {
                    write(string);
                }
            }
        }

        avanceDeLinea(1);
        setColumnasPosicion(15.9, 17.8);
        setColumnasAlineacion(1, 1);

        //*******************************INICIA CUADRO DE IMPORTES*****************
        gdaPos = getPosY(); //SE LE ASIGNA getPosY  A LA VARIABLE 
        write("SUBTOTAL", facmes.facImpBto);
        write("  I.V.A.", facmes.facImpIva);

        // Withheld VAT and withheld income tax rows appear only when their amount is above zero.
        if (facmes.facIvaRet.mayorQue(0)) {  //si el iva retenido es mayor que 0
            write("IVA RETENIDO:", facmes.facIvaRet.getDato());
        }

        if (facmes.facIsrRet.mayorQue(0)) {  //si el isr retenido es mayor que 0
            write("ISR RETENIDO:", facmes.facIsrRet.getDato());
        }

        //*********AQUI TERMINA IMPRIMIR IVA RETENIDO O ISR RETENIDO
        setColumnasPosicion(15.9, 17.8);
        setColumnasAlineacion(1, 1);
        String moneda = "";
        // Only a "USD" currency code adds a tag to the total label. Any other code prints the
        // plain label.
        if (facmes.facMoneda.getDato().equals("USD")) {
            moneda = "(USD)";
        }
        setFontNegrita(true);
        write("   TOTAL: " + moneda, facmes.facImpFac);
        setFontNegrita(false);

        //****************************AQUI EMPIEZA CODIGO DE SUBSTRING DE IMPORTE CON LETRA***************
        Fpesos fpesos = new Fpesos();
        wStrPeso = fpesos.convertirLetras(facmes.facImpFac);
        wStrPeso = "IMPORTE CON LETRA: " + wStrPeso;
        // The amount in words is wrapped, and only the first two lines are printed. The second
        // line is indented to 1.7.
        ArrayList<String> area = cuadroTextoToArray(wStrPeso, 2, 11);
        setColumnasAlineacion(0);
        setColumnasPosicion(0.2);
        setPosY(gdaPos);
        write(area.get(0));
        if (area.size() > 1) {
            setColumnasPosicion(1.7);
            write(area.get(1));
        }

//****NOTA, DETALLE Y FIRMA***********************************************
        dibujaCuadro(0, 197, 515, 387, 10);

// INICIA CUADRO DE NOTA*********************      ***************************************************
        dibujaCuadro(0, 588, 515, 128, 10);
// TERMINANOTA*******************
        setFontSize(8);

        setColumnasPosicion(0.2);
        setColumnasAlineacion(0);
        avanceDeLinea(1);
        write("Sin mas por el momento y en espera de vernos favorecidos con su preferencia, me despido.");
        avanceDeLinea(1);
        write("** Nota: los precios pueden variar sin previo aviso.");

        avanceDeLinea(2);

        setColumnasPosicion(4.5, 6.3);
        setColumnasAlineacion(0, 0);
        String nameAten = ConstantLordavex.getNAME_FOR_COTIZACION().getValorString();
        // With no configured name, a blank signature line is printed. Otherwise the name is
        // printed on the row below "Atentamente:".
        if (nameAten.equals("")) {
            write("Atentamente:", "_________________________");
        } else {
            write("Atentamente:");
            write("", nameAten);
        }
        
        setColumnasPosicion(10.0, 13.8);
        setColumnasAlineacion(2);

    }

    /**
     * Applies up to three discounts in a cascade. Each is used only if it and all earlier ones are
     * above zero. For example, price 100 with discounts 10 and 5 gives 100 × 0.9 = 90, then 90 ×
     * 0.95 = 85.5. Quantity 2 then gives an amount of 171, while wImporte[0] stays at 100.
     */
    public void calcImp() {
        wImpSub.setDato(facmes1.fac1PreVe);
        wImporte[0].setDato(wImpSub);

        if (facmes1.fac1Desct[0].mayorQue(0)) {
            wUno.setDato(1);
            wDes1.setDato(wUno.subtract(facmes1.fac1Desct[0].divide(100)));
            wImpSub.setDato(wImpSub.multiply(wDes1));

            if (facmes1.fac1Desct[1].mayorQue(0)) {
                wUno.setDato(1);
                wDes1.setDato(wUno.subtract(facmes1.fac1Desct[1].divide(100)));
                wImpSub.setDato(wImpSub.multiply(wDes1));

                if (facmes1.fac1Desct[2].mayorQue(0)) {
                    wUno.setDato(1);
                    wDes1.setDato(wUno.subtract(facmes1.fac1Desct[2].divide(100)));
                    wImpSub.setDato(wImpSub.multiply(wDes1));
                }
            }
        }
        wImporte[1].setDato(wImpSub.multiply(facmes1.fac1Canti.getDato()));
    }

    @Override
    public void piePagina(int numPag, boolean ultimaPagina) {
        // On pages before the last, a single box reaches from 197 to 716, the same bottom edge as
        // the note box drawn by pieReporte on the last page (588 + 128).
        if (!ultimaPagina) {
            dibujaCuadro(0, 197, 515, 519, 10);
        }
        setFontName("TIMES ROMAN");
        setFontSize(8);
        setFontNegrita(false);
        setColor(Color.BLACK);
        setColumnasPosicion(16.0);
        setColumnasAlineacion(0);
        avanceDeLinea(1);
        write("Pág."+numPag+"/"+"NUMERO_DE_HOJAS_NUMERO_DE_HOJAS");
        
    }

}// AQUI TERMINA LA CLASE*****************************************************************************************************************************************************************
