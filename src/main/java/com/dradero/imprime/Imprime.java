/*
 * Records a report as a list of drawing commands, then replays it one page at a time on a PDF
 * device or a printer device. A subclass overrides the four abstract methods to supply the header,
 * the detail, the page footer and the report footer. Inside them, calls such as write,
 * setFontSize, setColumnasPosicion and dibujaLinea append entries to the parallel lists datos,
 * tpoDatos and datos1, while write and avanceDePagina track the vertical position posY and insert
 * page breaks. inicio runs detalle, adds both footers and rewinds to page 1; impresion then
 * replays commands from startLine up to the next page break, so each call draws one page. Lengths
 * given in centimetres are converted to points at 72 per 2.54 cm.
 */
package com.dradero.imprime;

import com.dradero.campos.Entero;
import com.dradero.campos.Fecha;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.XCampo;
import com.dradero.cfdi.CampoXML;
import com.dradero.util.CreaImagen;
import com.dradero.util.Inicio;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.swing.JButton;

public abstract class Imprime {

    /**
     * Type codes stored in tpoDatos next to each recorded entry; impresion switches on them to
     * decide how to read the matching datos entry.
     */
    static final int DATOS = 0;
    static final int FONT_NAME = 2;
    static final int FONT_SIZE = 3;
    static final int FONT_NEGRITA = 4;

    static final int LINEA = 5;
    static final int AV_PAG = 6;
    static final int ALINEACION = 7;
    static final int POSICION = 8;

    static final int IMAGEN = 9;

    static final int POS_Y = 10;
    static final int COLOR = 11;

    /**
     * Measures text and receives every drawing call. setFontName, setFontNegrita, setFontSize and
     * getStringWidth call it directly, so they need it to be set when they run.
     */
    private Iimprime dispositivo;

    /**
     * Margins and page size are in points (1/72 inch), and the defaults describe a 612 by 792
     * Letter sheet. init subtracts the margins to get anchoArea and altoArea, so the setters must
     * run before init.
     */
    int margenIzq = 49;
    int margenDer = 28;
    int margenSup = 34;
    int margenInf = 34;

    /**
     * Current vertical offset in points from the top of the printable area; write advances it
     * during recording and armaLinea during replay.
     */
    private int posY = 0;
    private boolean LANDSCAPE = false;
    boolean dobleCara = false;

    public static final int IZQ = 0;
    public static final int DER = 1;
    public static final int CENT = 2;

    // Marcador que se sustituye por el total de hojas al imprimir
    public static final String NUM_HOJAS = "NUMERO_DE_HOJAS_NUMERO_DE_HOJAS";

    int anchoDePag = 612;
    int altoDePag = 792;

    /**
     * Printable width and height in points; with the defaults these are 612 - 28 - 49 = 535 and
     * 792 - 34 - 34 = 724.
     */
    int anchoArea;
    int altoArea;
    double escalarPagina = 0d;

    /**
     * Three parallel lists that agregaDatos keeps at equal length: the command payload, a per-cell
     * format hint for DATOS rows (a NumeroAbstract mask, "F" for Fecha, otherwise empty), and the
     * type code.
     */
    ArrayList<Object> datos = new ArrayList<Object>();
    ArrayList<String[]> datos1 = new ArrayList<String[]>();
    ArrayList<Integer> tpoDatos = new ArrayList<Integer>();
    /**
     * True until the first write, which opens page 1; inicio uses it to tell that nothing was
     * written.
     */
    boolean inicial = true;


    public abstract void encabezado(int numero);

    public abstract void detalle();

    public abstract void piePagina(int numero, boolean ultPag);

    public abstract void pieReporte();

    public void init(int tpoImp) {
        init(tpoImp, null);
    }

    public void init(int tpoImp, String lp_path) {
        init(tpoImp, lp_path, 1);
    }

    public void init(int tpoImp, String lp_path, int copias) {
        init(tpoImp, lp_path, copias, altoDePag);
    }

    public void init(int tpoImp, String lp_path, int copias, String fechaArchivo) {
        init(tpoImp, lp_path, copias, altoDePag, fechaArchivo);
    }

    public String fechaArchivo = "";
    public void init(int tpoImp ,String lp_path,int copias, double altoPapel)
    {
        init(tpoImp, lp_path, copias, altoPapel, "");
    }
    /**
     * tpoImp 2 or 6 selects the PDF device and every other value selects the printer device with
     * the copy count and paper height. The landscape flag must be set beforehand, since it is read
     * here.
     */
    public void init(int tpoImp, String lp_path, int copias, double altoPapel , String fechaArchivo) {
        this.fechaArchivo = fechaArchivo;
        Inicio.setRelojEspera(true);
        Iimprime gdaDispositivo = dispositivo;
        if (tpoImp == 2 || tpoImp == 6) {
            this.dispositivo = new ImprimePDF(this);
            this.dispositivo.setLANDSCAPE(LANDSCAPE);
        } else {
            this.dispositivo = new ImprimeImpresora(this, copias, altoPapel);
            this.dispositivo.setLANDSCAPE(LANDSCAPE);
        }
        // Landscape swaps page width and height before the margins are taken off.
        if (LANDSCAPE) {
            this.anchoArea = altoDePag - margenDer - margenIzq;
            this.altoArea = anchoDePag - margenSup - margenInf;
        } else {
            this.anchoArea = anchoDePag - margenDer - margenIzq;
            this.altoArea = altoDePag - margenSup - margenInf;
        }
        this.font = new Font(fontName, (fontNegrita ? Font.BOLD : Font.PLAIN), fontSize);
        Inicio.setRelojEspera(false);
        this.dispositivo.init(tpoImp, lp_path);
        if (this.dispositivo instanceof ImprimePDF) {
            stream = ((ImprimePDF) this.dispositivo).getStream();
        }
        // The previous device is put back once dispositivo.init returns, so this device is only
        // in use during the call.
        dispositivo = gdaDispositivo;
    }
    // Empty until init makes the PDF: Fref630a and Fref630aV33 write it out before their init(2, file), which
    // writes the PDF to that file again.
    private ByteArrayOutputStream stream = new ByteArrayOutputStream();

    public ByteArrayOutputStream getStream() {
        return stream;
    }

    /**
     * Converts points to centimetres: posY 144 gives 144 × 2.54 / 72 = 5.08 cm.
     */
    public double getPosY() {
        return posY * 2.54 / 72d;
    }

    public void setLANDSCAPE() {
        this.LANDSCAPE = true;
    }

    /**
     * Takes centimetres, so 1 cm becomes (int) 28.35 = 28 points. It records a POS_Y entry, which
     * also moves posY through agregaDatos.
     */
    public void setPosY(double posY) {
        this.posY = (int) (posY * 72d / 2.54);
        agregaDatos(this.posY, POS_Y);
    }

    public double getAnchoImpresion() {
        return (anchoArea) * 2.54 / 72d;
    }

    public void setColor(Color color) {
        agregaDatos(color, COLOR);
    }
    private boolean creado = false;

    public boolean isCreado() {
        return creado;
    }

    /**
     * Runs the recording pass: detalle writes the body, and if anything was written the report
     * footer and the final page footer are added. setConfPagina(0) then resets the start line,
     * font and columns to page 1's values, so replay begins at the first command.
     */
    void inicio() {
        creado = true;
        detalle();
        if (inicial) {
            System.out.println("No existen datos");
        } else {
            this.antesDeImprimePieRep();
            this.antesDeImprimePiePag(true);
            setConfPagina(0);
        }
    }

    /**
     * Each blank line is a write, so it advances posY and may start a new page like any other row.
     */
    public void avanceDeLinea(int avanceDeLinea) {
        for (int i = 0; i < avanceDeLinea; i++) {
            write("");
        }
    }
    /**
     * Pages opened so far; after recording this is the total, which impresion copies into
     * totHojas.
     */
    private int numPag = 0;

    /**
     * Set while piePagina runs, so write does not break the page inside the footer and
     * avanceDePagina does not print the footer twice.
     */
    private boolean enImprimePiePag = false;

    /**
     * Resets to 8 point plain Times with empty column settings, then jumps to altoArea -
     * altoPiePag before calling piePagina, e.g. 724 - 56 = 668 for a 2 cm footer.
     */
    public void antesDeImprimePiePag(boolean ultimaPagina) {
        setFontName("TIMES ROMAN");
        setFontNegrita(false);
        setFontSize(8);
        this.setColumnasAlineacion();
        this.setColumnasPosicion();
        agregaDatos((altoArea - altoPiePag), POS_Y);
        enImprimePiePag = true;
        this.piePagina(this.numPag, ultimaPagina);
        enImprimePiePag = false;
    }

    public void antesDeImprimePieRep() {
        setFontName("TIMES ROMAN");
        setFontNegrita(false);
        setFontSize(8);
        this.setColumnasAlineacion();
        this.setColumnasPosicion();
        // If the top of the last row already reaches the report-footer band, the footer goes on a
        // new page. With area 724, page footer 56 and report footer 84 the band starts at 584, so
        // posY 590 with font 8 (582) stays and posY 593 (585) breaks.
        if (posY - fontSize >= (altoArea - altoPiePag - altoPieReporte)) {
            avanceDePagina();
        }
        agregaDatos((altoArea - altoPiePag - altoPieReporte), POS_Y);
        this.pieReporte();
    }
    /**
     * One entry per page, in order, holding the index in datos where the page's commands begin and
     * the font and columns current when the page was opened.
     */
    ArrayList<ConfPagina> confPaginas = new ArrayList<ConfPagina>();

    /**
     * Restores replay state for a page index; with no pages recorded it does nothing.
     */
    void setConfPagina(int numPag) {
        if (confPaginas.isEmpty()) {
            return;
        }
        ConfPagina cP = confPaginas.get(numPag);
        this.startLine = cP.start;
        fontName = cP.fontName;
        fontSize = cP.fontSize;
        fontNegrita = cP.fontNegrita;
        alineacion = cP.alineacion.clone();
        posicion = cP.posicion.clone();
    }

    /**
     * Saves the caller's font and columns, then closes the current page with its footer and an
     * AV_PAG marker unless this is the first page. It records the new page's start index, draws
     * the header with default formatting, then restores and re-records the saved formatting so the
     * body continues as it was before the break.
     */
    public void avanceDePagina() {
        gdaAlineacion = alineacion.clone();
        gdaPosicion = posicion.clone();
        gdaFontName = fontName;
        gdaFontNegrita = fontNegrita;
        gdaFontSize = fontSize;
        int start = 0;
        // The first page has no preceding footer or marker and starts at index 0.
        if (numPag > 0) {
            if (!enImprimePiePag) {
                this.antesDeImprimePiePag(false);
            }
            agregaDatos(null, AV_PAG);
            // Index of the first command after the marker, where impresion resumes for this page.
            start = datos.size();
        }
        confPaginas.add(new ConfPagina(start, fontName, fontSize, fontNegrita, alineacion.clone(), posicion.clone()));
        posY = 0;
        numPag++;
        setFontName("TIMES ROMAN");
        setFontNegrita(false);
        setFontSize(8);
        this.setColumnasAlineacion();
        this.setColumnasPosicion();
        // posY is zeroed and a POS_Y 0 entry recorded, so replay also starts the header at the
        // top.
        posY = 0;
        setPosY(posY);
        this.encabezado(numPag);
        alineacion = gdaAlineacion;
        posicion = gdaPosicion;
        fontName = gdaFontName;
        fontNegrita = gdaFontNegrita;
        fontSize = gdaFontSize;
        // Re-recording the saved settings places them in datos after the header's own changes, so
        // replay of the body sees the same values that recording did.
        setColumnasAlineacion(alineacion);
        agregaDatos(posicion, POSICION);
        setFontName(fontName);
        setFontNegrita(fontNegrita);
        setFontSize(fontSize);
    }
    int[] alineacion = new int[0];
    int[] posicion = new int[0];
    private int[] gdaAlineacion;
    private int[] gdaPosicion;

    private void agregaDatos(Object dato, int tpoDato) {
        agregaDatos(dato, tpoDato, null);
    }

    /**
     * Single point where commands are recorded; a POS_Y entry also moves posY so that recording
     * and replay stay in step.
     */
    private void agregaDatos(Object dato, int tpoDato, String[] dato1) {
        datos.add(dato);
        tpoDatos.add(tpoDato);
        datos1.add(dato1);
        if (tpoDato == POS_Y) {
            posY = (Integer) dato;
        }
    }

    /**
     * Same centimetre-to-point conversion as the margins; it takes effect only if called before
     * init.
     */
    public void setAnchoPagina(double centimetros) {
        anchoDePag = (int) (centimetros * 72d / 2.54);
    }
    private int altoPiePag = 0;
    private int altoPieReporte = 0;

    public void setAltoPieReporte(double altoPieReporte) {
        this.altoPieReporte = (int) (altoPieReporte * 72d / 2.54);
    }

    public void setAltoPiePag(double altoPiePag) {
        this.altoPiePag = (int) (altoPiePag * 72d / 2.54);
    }

    public int getStringWidth(String texto) {
        return dispositivo.getStringWidth(texto);
    }

    /**
     * Each row takes fontSize + espaciado before it and espaciado after it; at 8 points espaciado
     * is (int) 1.2 = 1, so a row is 10 points high. The first write opens page 1. If the new row
     * plus the footer height passes altoArea, a new page starts and the row moves below the
     * header.
     */
    public void write(Object... dato) {
        if (inicial) {
            inicial = false;
            this.avanceDePagina();
        }
        posY += this.fontSize + espaciado;
        if (!(enImprimePiePag) && posY + altoPiePag > altoArea) {
            this.avanceDePagina();
            posY += this.fontSize + espaciado;
        }
        // Each argument becomes its text plus a format hint; a null argument leaves both cells
        // null, and armaLinea later prints such cells as empty.
        String tmpDatos[] = new String[dato.length];
        String tmpDatos1[] = new String[dato.length];
        for (int i = 0; i < dato.length; i++) {
            if (dato[i] != null) {
                if (dato[i] instanceof String) {
                    tmpDatos[i] = (String) dato[i];
                    tmpDatos1[i] = "";
                } else if (dato[i] instanceof CampoXML) {
                    tmpDatos[i] = ((CampoXML) dato[i]).getDato();
                    tmpDatos1[i] = "";
                } else {
                    // Any argument that is not a String or a CampoXML is cast to XCampo, so
                    // arguments of other types fail with ClassCastException.
                    tmpDatos[i] = ((XCampo) dato[i]).getDato();
                    if (dato[i] instanceof NumeroAbstract) {
                        tmpDatos1[i] = ((NumeroAbstract) dato[i]).mascara;
                    } else if (dato[i] instanceof Fecha) {
                        tmpDatos1[i] = "F";
                    } else {
                        tmpDatos1[i] = "";
                    }
                }
            }
        }
        agregaDatos(tmpDatos, DATOS, tmpDatos1);
        posY += espaciado;
    }

    /**
     * Full-width line from 0 to anchoArea, converted to cm here and back to points by the
     * overload.
     */
    public void dibujaLinea() {
        dibujaLinea(0d, anchoArea * 2.54 / 72d);
    }

    /**
     * Stores x1 as posX and x2 as ancho and leaves posY and alto at 0, which impresion reads as a
     * horizontal line through the middle of the last row.
     */
    public void dibujaLinea(double x1, double x2) {
        MyImagen imagen = new MyImagen();
        imagen.posX = (int) (x1 * 72d / 2.54);
        imagen.ancho = (int) (x2 * 72d / 2.54);
        agregaDatos(imagen, LINEA);
    }

    /**
     * Stores the end coordinates in ancho and alto, in points; if both y values are 0 the line is
     * drawn like a row line.
     */
    public void dibujaLinea(int posX1, int posY1, int posX2, int posY2) {
        MyImagen imagen = new MyImagen();
        imagen.posX = posX1;
        imagen.posY = posY1;
        imagen.alto = posY2;
        imagen.ancho = posX2;
        agregaDatos(imagen, LINEA);
    }

    public void setImpDobleCara() {
        dobleCara = true;
    }

    public void setMargenIzq(double margenIzq) {
        this.margenIzq = (int) (margenIzq * 72d / 2.54);
    }

    public void setMargenDer(double margenDer) {
        this.margenDer = (int) (margenDer * 72d / 2.54);
    }

    public void setMargenSup(double margenSup) {
        this.margenSup = (int) (margenSup * 72d / 2.54);
    }

    public void setMargenInf(double margenInf) {
        this.margenInf = (int) (margenInf * 72d / 2.54);
    }

    /**
     * Each font setter records the change for replay and also sets the font on dispositivo at
     * once, so getStringWidth measures with it.
     */
    public void setFontName(String font) {
        fontName = font;
        agregaDatos(font, FONT_NAME);
        this.dispositivo.setFont(new Font(fontName, (fontNegrita ? Font.BOLD : Font.PLAIN), fontSize));
    }

    public void setFontNegrita(boolean negrita) {
        fontNegrita = negrita;
        agregaDatos(negrita, FONT_NEGRITA);
        this.dispositivo.setFont(new Font(fontName, (fontNegrita ? Font.BOLD : Font.PLAIN), fontSize));
    }

    /**
     * espaciado is 15% of the size, truncated and at least 1: size 20 gives 3, and size 6 gives
     * 0.9, which truncates to 0 and becomes 1.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        espaciado = (int) (fontSize * .15);
        if (espaciado <= 0) {
            espaciado = 1;
        }
        agregaDatos(fontSize, FONT_SIZE);
        this.dispositivo.setFont(new Font(fontName, (fontNegrita ? Font.BOLD : Font.PLAIN), fontSize));
    }

    /**
     * With no arguments this records an empty array, so every column falls back to left alignment.
     */
    public void setColumnasAlineacion(int... alin) {
        this.alineacion = alin.clone();
        agregaDatos(alin, ALINEACION);
    }

    /**
     * Column x positions are given in cm and each is converted to points: 2.5 cm becomes (int)
     * 70.87 = 70.
     */
    public void setColumnasPosicion(double... posicion1) {
        int tmpPos[] = new int[posicion1.length];
        for (int i = 0; i < posicion1.length; i++) {
            tmpPos[i] = (int) (posicion1[i] * 72d / 2.54);
        }
        this.posicion = tmpPos.clone();
        agregaDatos(tmpPos, POSICION);
    }
    private BufferedImage bufferedImage = null;
    private double escala;
    private double escala1;
    private CreaImagen creaImagen;
    private int posX;
    private int posX1;
    private int armaAlin;

    /**
     * The resource is rendered at four times the requested size before scaling.
     */
    public void dibujaImagenFromResource(String pathResource, int posX, int posY, int ancho, int alto) {
        if (creaImagen == null) {
            creaImagen = new CreaImagen();
        }
        bufferedImage = creaImagen.creaFromResource(ancho * 4, alto * 4, pathResource);
        dibujaImagen(bufferedImage, posX, posY, ancho, alto);
    }

    /**
     * Copies any Image into an ARGB BufferedImage so that the BufferedImage overload can read its
     * size and pixels.
     */
    public void dibujaImagen(Image image, int posX, int posY, int ancho, int alto) {
        if (image == null) {
            return;
        }
        BufferedImage image0 = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D bGr = image0.createGraphics();
        bGr.drawImage(image, 0, 0, null);
        bGr.dispose();
        dibujaImagen(image0, posX, posY, ancho, alto);
    }

    /**
     * Keeps the aspect ratio by using the smaller of the width and height factors: a 400×200 image
     * in a 100×100 box gives factors 0.25 and 0.5, so it is drawn 100×50. If reduce returns null,
     * nothing is recorded.
     */
    public void dibujaImagen(BufferedImage image, int posX, int posY, int ancho, int alto) {
        if (creaImagen == null) {
            creaImagen = new CreaImagen();
        }
        MyImagen imagen = new MyImagen();
        imagen.image = creaImagen.reduce(ancho * 4, alto * 4, image);
        if (imagen.image == null) {
            return;
        }
        try {
            escala = (double) ancho / (double) image.getWidth();
            escala1 = (double) alto / (double) image.getHeight();
        } catch (Exception ex) {
            return;
        }
        if (escala1 < escala) {
            escala = escala1;
        }
        imagen.posX = posX;
        imagen.posY = posY;
        imagen.ancho = (int) (escala * (double) image.getWidth());
        imagen.alto = (int) (escala * (double) image.getHeight());
        agregaDatos(imagen, IMAGEN);
    }

    /**
     * Records a box with no image; impresion sends entries without an image to dibujaCuadro, with
     * round passed along with the size.
     */
    public void dibujaCuadro(int posX, int posY, int ancho, int alto, int round) {
        MyImagen imagen = new MyImagen();
        imagen.posX = posX;
        imagen.posY = posY;
        imagen.alto = alto;
        imagen.ancho = ancho;
        imagen.round = round;
        agregaDatos(imagen, IMAGEN);
    }

    /**
     * Replays one row with the same spacing as write, placing each cell by its column alignment
     * and position; page-count markers are replaced by totHojas.
     */
    void armaLinea(String[] registro) {
        posY += this.fontSize + espaciado;
        posX = 1;
        for (int i = 0; i < registro.length; i++) {
            if (registro[i] == null) {
                registro[i] = "";
            }
            registro[i] = registro[i].replace(NUM_HOJAS, totHojas.getDato().trim());
            if (i < alineacion.length) {
                armaAlin = alineacion[i];
            } else {
                armaAlin = IZQ;
            }
            // A cell beyond the given positions keeps the previous cell's x, unless it is right
            // aligned, in which case it is pushed to the right edge.
            if (i < posicion.length) {
                posX = posicion[i];
            } else if (armaAlin == DER) {
                posX = anchoArea;
            }
            // Right alignment ends the text at posX, clamped to anchoArea.
            if (armaAlin == DER) {
                if (posX > anchoArea) {
                    posX = anchoArea;
                }
                posX1 = posX - dispositivo.getStringWidth(registro[i]);
            } else if (armaAlin == CENT) {
                if (i < posicion.length - 1) {
                    posX1 = posicion[i + 1];
                } else {
                    posX1 = anchoArea;
                }
                if (posX1 > anchoArea) {
                    posX1 = anchoArea;
                }
                posX1 = (posX1 + posX - dispositivo.getStringWidth(registro[i])) / 2;
            } else {
                posX1 = posX;
            }
            // Text never starts left of x = 1.
            if (posX1 < 1) {
                posX1 = 1;
            }
            dispositivo.escribe(registro[i], posX1, posY);
        }
        posY += espaciado;
    }

    /**
     * Total page count formatted with the ##0 mask; impresion sets it before each replay.
     */
    Entero totHojas = new Entero("##0");
    private String fontName = "TIMES ROMAN";
    private int fontSize = 8;
    private boolean fontNegrita = false;
    private String gdaFontName = "TIMES ROMAN";
    private int gdaFontSize = 8;
    private boolean gdaFontNegrita = false;
    Font font = new Font("SansSerif", Font.PLAIN, 8);
    private int espaciado;
    /**
     * 0 and 1 are the values of PAGE_EXISTS and NO_SUCH_PAGE in java.awt.print.Printable.
     */
    private int PAGE_EXISTS = 0;
    private int NO_SUCH_PAGE = 1;
    /**
     * Index of the next command to replay; impresion advances it past every command it reads,
     * including the AV_PAG marker that stops it.
     */
    int startLine = 0;

    /**
     * Replays one page's commands from startLine, starting at the top. It returns PAGE_EXISTS at a
     * page-break marker and NO_SUCH_PAGE when the list is exhausted. Font, columns and color carry
     * over from one call to the next unless setConfPagina resets them.
     */
    int impresion() {
        posY=0;
        totHojas.setDato(numPag);

        for (int i = startLine; i < datos.size(); i++) {
            startLine++;
            switch (tpoDatos.get(i)) {
                case DATOS:
                    armaLinea((String[]) datos.get(i));
                    break;
                
                case FONT_NAME:
                    fontName = (String) datos.get(i);
                    font = new Font(fontName, (fontNegrita ? Font.BOLD : Font.PLAIN), fontSize);
                    dispositivo.setFont(font);
                    break;
                
                case FONT_SIZE:
                    fontSize = (Integer) datos.get(i);
                    font = new Font(fontName, (fontNegrita ? Font.BOLD : Font.PLAIN), fontSize);
                    dispositivo.setFont(font);
                    break;
                
                case FONT_NEGRITA:
                    fontNegrita = (Boolean) datos.get(i);
                    font = new Font(fontName, (fontNegrita ? Font.BOLD : Font.PLAIN), fontSize);
                    dispositivo.setFont(font);
                    break;
                
                case LINEA:
                    MyImagen myImagen = (MyImagen) datos.get(i);
                    if (myImagen.posY == 0 && myImagen.alto == 0) {
                        // A line recorded without y values is drawn half the font size below the
                        // current posY.
                        int y2 = posY + fontSize / 2;
                        dispositivo.dibujaLinea(myImagen.posX, myImagen.ancho, y2, y2);
                    } else {
                        dispositivo.dibujaLinea(myImagen.posX, myImagen.ancho, myImagen.posY, myImagen.alto);
                    }
                    break;
                
                case AV_PAG:
                    return PAGE_EXISTS;
                case ALINEACION:
                    alineacion = (int[]) datos.get(i);
                    break;
                
                case POSICION:
                    posicion = (int[]) datos.get(i);
                    break;
                
                case IMAGEN:
                    if (((MyImagen) datos.get(i)).image != null) {
                        dispositivo.dibujaImagen((MyImagen) datos.get(i));
                    } else {
                        dispositivo.dibujaCuadro((MyImagen) datos.get(i));
                    }
                    break;
                
                case POS_Y:
                    posY = (Integer) datos.get(i);
                    break;
                
                case COLOR:
                    dispositivo.setColor((Color) datos.get(i));
                    break;
                
                default:
                    break;
            }
        }
        return NO_SUCH_PAGE;
    }

    /**
     * Snapshot that setConfPagina uses to restart replay at a given page.
     */
    class ConfPagina {

        int start;
        String fontName;
        int fontSize;
        boolean fontNegrita;
        int alineacion[];
        int posicion[];
        Color color;

        public ConfPagina(int start, String fontName, int fontSize, boolean fontNegrita, int[] alineacion, int[] posicion) {
            this.start = start;
            this.fontName = fontName;
            this.fontSize = fontSize;
            this.fontNegrita = fontNegrita;
            this.alineacion = alineacion;
            this.posicion = posicion;
        }
    }

    /**
     * Shared record for images, boxes and lines: for lines ancho and alto hold the second x and y,
     * for images and boxes they hold the size.
     */
    public class MyImagen {

        Image image;
        int posX = 0;
        int posY = 0;
        int alto = 0;
        int ancho = 0;
        int round;
    }

    /**
     * Splits the text into lines no wider than centimetrosAncho. While there are more than
     * renglones lines, it joins the adjacent pair with the smallest combined width. Joined lines
     * are not wrapped again and may be wider than the box. With any text present, renglones must be
     * at least 1.
     */
    public ArrayList<String> cuadroTextoToArray(String tmp, int renglones, double centimetrosAncho) {
        // "\n\r" pairs and lone "\r" characters become line breaks before splitting.
        tmp = tmp.replace("\n\r", "\n");
        tmp = tmp.replace('\r', '\n');
        String tmpObs[] = tmp.split("\n");
        int totSizeTmp = (int) (centimetrosAncho / 2.54 * 72);
        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < tmpObs.length; i++) {
            // Only lines wider than the box are word-wrapped; the width is in points, so 1 cm
            // gives 28.
            if (getStringWidth(tmpObs[i]) > totSizeTmp) {
                arreglaRen(array, tmpObs[i], totSizeTmp);
            } else {
                array.add(tmpObs[i]);
            }
        }
        int tmpSize, tmpSize1, intTmp;
        while (array.size() > renglones) {
            tmpSize1 = getStringWidth(array.get(0)) + getStringWidth(array.get(1));
            intTmp = 0;
            for (int i = 1; i < array.size() - 1; i++) {
                tmpSize = getStringWidth(array.get(i)) + getStringWidth(array.get(i + 1));
                if (tmpSize < tmpSize1) {
                    intTmp = i;
                    tmpSize1 = tmpSize;
                }
            }
            array.set(intTmp, array.get(intTmp) + " " + array.get(intTmp + 1));
            array.remove(intTmp + 1);
        }
        return array;
    }

    /**
     * Uses the same wrapping and joining as cuadroTextoToArray, without carriage return handling.
     * It then always writes exactly renglones rows, blank ones included, so the box has a fixed
     * height.
     */
    public void writeCuadroTexto(String tmp, int renglones, double centimetrosAncho) {
        String tmpObs[] = tmp.split("\n");
        int totSizeTmp = (int) (centimetrosAncho / 2.54 * 72);
        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < tmpObs.length; i++) {
            if (getStringWidth(tmpObs[i]) > totSizeTmp) {
                arreglaRen(array, tmpObs[i], totSizeTmp);
            } else {
                array.add(tmpObs[i]);
            }
        }
        int tmpSize, tmpSize1, intTmp;
        while (array.size() > renglones) {
            tmpSize1 = getStringWidth(array.get(0)) + getStringWidth(array.get(1));
            intTmp = 0;
            for (int i = 1; i < array.size() - 1; i++) {
                tmpSize = getStringWidth(array.get(i)) + getStringWidth(array.get(i + 1));
                if (tmpSize < tmpSize1) {
                    intTmp = i;
                    tmpSize1 = tmpSize;
                }
            }
            array.set(intTmp, array.get(intTmp) + " " + array.get(intTmp + 1));
            array.remove(intTmp + 1);
        }
        // Rows go through write, so a page break can split a box.
        for (int i = 0; i < renglones; i++) {
            if (i < array.size()) {
                write(array.get(i));
            } else {
                write("");
            }
        }
    }

    /**
     * Greedy word wrap at spaces. gdaIni is the start of the current line, ultimoChar the last
     * non-space seen and terminaPal the last character of the last word that still fit. Each line
     * ends one character after terminaPal, so it keeps one trailing space. A line is cut once its
     * width reaches totSizeTmp, not only when it goes past it.
     */
    private void arreglaRen(ArrayList<String> array, String tmp, int totSizeTmp) {
        int gdaIni = 0;
        int terminaPal = -2;
        int ultimoChar = 0;
        for (int i = 0; i < tmp.length(); i++) {
            if (tmp.charAt(i) == ' ') {
                if (getStringWidth(tmp.substring(gdaIni, i)) >= totSizeTmp) {
                    // No word has fit on this line yet, so the single over-wide word becomes a
                    // line of its own.
                    if (terminaPal + 2 <= gdaIni) {
                        terminaPal = i - 1;
                    }
                    array.add(tmp.substring(gdaIni, terminaPal + 2));
                    gdaIni = terminaPal + 2;
                } else {
                    terminaPal = ultimoChar;
                }
            } else {
                ultimoChar = i;
            }
        }
        // Text after the last space is checked once. With width 50, 20-point words and 5-point
        // spaces, "aaa bbb ccc" reaches 70, so "aaa bbb " is cut off and "ccc" is left for the
        // next step.
        if (terminaPal + 2 > gdaIni && getStringWidth(tmp.substring(gdaIni, tmp.length())) >= totSizeTmp) {
            array.add(tmp.substring(gdaIni, terminaPal + 2));
            gdaIni = terminaPal + 2;
        }
        if (gdaIni < tmp.length()) {
            array.add(tmp.substring(gdaIni, tmp.length()));
        }
    }

    /**
     * Also read by init, so it must be set before init.
     */
    public void setAltoDePag(double altoDePag) {
        this.altoDePag = (int) (altoDePag * 72d / 2.54);
    }
    boolean generarExcel = false;

    public void setGenerarExcel(boolean generarExcel) {
        this.generarExcel = generarExcel;
    }
    ArrayList<JButton> buttons = new ArrayList<JButton>();
    String pathPdf;

    public void addButton(JButton button) {
        buttons.add(button);
    }

    public void setPathPdf(String pathPdf) {
        this.pathPdf = pathPdf;
    }

    public void setEscala(double escalarPagina) {
        this.escalarPagina = escalarPagina;
    }
    public byte[] pdfBytes;
    public void agregarPDF(byte[] pdfBytes){
        this.pdfBytes = pdfBytes;
    }
}
