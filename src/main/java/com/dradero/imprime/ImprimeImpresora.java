/*
 * Drives an Imprime report through the java.awt.print PrinterJob and serves as its drawing
 * surface. init picks the output by tpoImp: a preview goes to VistaPrevia, a spreadsheet to
 * CreaExcel, and any other type configures the paper, printer and duplex and then prints. The
 * print system calls print, which asks imprime.impresion() to lay out the next page. The report
 * draws through escribe, dibujaLinea and the other methods onto the Graphics stored by the latest
 * print call.
 */
package com.dradero.imprime;

import com.dradero.util.Inicio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Sides;

class ImprimeImpresora implements Printable, Iimprime {

    /**
     * Alternates between calls to print: a call made while true only returns the status held in
     * fin, and the next call renders a page.
     */
    boolean par = true;
    private Imprime imprime;
    private int copias;
    /**
     * Paper height in points; the short constructor uses 792, which is 11 inches at 72 per inch,
     * with one copy.
     */
    private double altoPapel;

    ImprimeImpresora(Imprime imprime) {
        this(imprime, 1, 792);
    }

    ImprimeImpresora(Imprime imprime, int copias, double altoPapel) {
        super();
        this.imprime = imprime;
        this.copias = copias;
        this.altoPapel = altoPapel;
    }

    @Override
    public void init(int tpoImp, String impresora) {
        // The wait cursor is turned off again before each return below.
        Inicio.setRelojEspera(true);
        boolean existe = false;
        
        // Type 4 is a preview. The page format is built from the report's margins and area and
        // handed to VistaPrevia, and nothing is printed.
        if (tpoImp == 4) {
            PageFormat pf = new PageFormat();
            Paper paper = pf.getPaper();
            paper.setSize(paper.getWidth(), altoPapel);
            paper.setImageableArea(imprime.margenIzq, imprime.margenSup, imprime.anchoArea, imprime.altoArea);
            if (LANDSCAPE) {
                pf.setOrientation(PageFormat.LANDSCAPE);
            }
            pf.setPaper(paper);
            Inicio.setRelojEspera(false);
            new VistaPrevia(this, pf, imprime, impresora);
            return ;
        } 
        if(tpoImp == 5){
            if(pagina == null)  {
                // Type 5 has no print job, so a 1x1 image supplies a Graphics for the drawing
                // methods while inicio() builds the data. inicio() is skipped if the report is
                // already built.
                pagina = Inicio.getContainer().createImage(1,1).getGraphics();
                if(!imprime.isCreado())
                    imprime.inicio();
            }
            Inicio.setRelojEspera(false);
            new CreaExcel(imprime.datos,imprime.tpoDatos,imprime.datos1,imprime.totHojas.getInt());
            return;
        }

        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setCopies(copias);
        // Type 3 with a printer name selects the matching service. If no name matches, or for any
        // other type, the print dialog is shown, and cancelling it prints nothing.
        if (tpoImp == 3 && impresora != null) {
            for (PrintService ps : PrinterJob.lookupPrintServices()) {
                if (ps.getName().equals(impresora)) {
                    try {
                        pj.setPrintService(ps);
                        existe = true;
                    } catch (PrinterException ex) {
                        Logger.getLogger(ImprimeImpresora.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        if (!existe) {
            existe = pj.printDialog();
        }
        if (existe) {
            try {
                PageFormat pf = pj.defaultPage();
                Paper paper = pf.getPaper();
                paper.setSize(paper.getWidth(), altoPapel);
                if (LANDSCAPE) {
                    // In landscape the area is given with width and height swapped, because the
                    // orientation is applied afterwards.
                    paper.setImageableArea(imprime.margenIzq, imprime.margenSup, imprime.altoArea, imprime.anchoArea);
                } else {
                    paper.setImageableArea(imprime.margenIzq, imprime.margenSup, imprime.anchoArea, imprime.altoArea);
                }
                pf.setPaper(paper);
                if (LANDSCAPE) {
                    pf.setOrientation(PageFormat.LANDSCAPE);
                }
                pj.setPrintable(this, pf);
                // Rows are counted from zero for each job.
                imprime.startLine = 0;
                boolean conDoblecara = false;
                // Duplex is requested only when the report asks for it and the chosen service
                // lists the Sides category, matched by the class's string form.
                if (imprime.dobleCara) {
                    Class<?> categorias[] = pj.getPrintService().getSupportedAttributeCategories();

                    for (Object categoria : categorias) {
                        System.out.println(categoria.toString());
                        if (categoria.toString().equals("class javax.print.attribute.standard.Sides")) {
                            System.out.println("ENCONTRADO1");
                            conDoblecara = true;
                            break;
                        }
                    }
                }
                if (conDoblecara) {
                    PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
                    aset.add(Sides.TWO_SIDED_LONG_EDGE);
                    pj.print(aset);
                } else {
                    pj.print();
                }
            } catch (PrinterException e) {
                System.out.println("Error al imprimir" + e.getMessage());
                Inicio.mensajeError("Error al imprimir: " + e.getMessage());
            }
        }
        Inicio.setRelojEspera(false);
    }
    /**
     * Status returned by status-only calls: PAGE_EXISTS until impresion() reports the last page,
     * then NO_SUCH_PAGE.
     */
    private int fin = 0;
    private Graphics pagina;

    /**
     * On the first call the report is built through inicio(); if inicio() leaves inicial set, the
     * flag is cleared and the job ends with no pages. After that, calls alternate: one returns
     * fin, the next renders a page through impresion(), where 0 means more pages follow.
     */
    public int print(Graphics pagina, PageFormat pf, int pageIndex)
            throws PrinterException {
        this.pagina = pagina;
        if (imprime.inicial) {
            setFont(imprime.font);
            setColor(Color.BLACK);
            imprime.inicio();
            if(imprime.inicial){
                imprime.inicial = false;
                return Printable.NO_SUCH_PAGE;
            }
        }
        if (par) {
            par = false;
            return fin;
        }
        par = true;
        setFont(imprime.font);
        setColor(Color.BLACK);
        // Report coordinates are measured from the top-left margin.
        pagina.translate(imprime.margenIzq, imprime.margenSup);
        // A positive escalarPagina scales both axes; zero or less draws at full size.
        if(imprime.escalarPagina > 0)
            ((Graphics2D) pagina).scale(imprime.escalarPagina, imprime.escalarPagina);
        if (imprime.impresion() == 0)
        {
            return Printable.PAGE_EXISTS;
        }
        fin = Printable.NO_SUCH_PAGE;

        return Printable.NO_SUCH_PAGE;
    }

    @Override
    public void escribe(String texto, int posX, int posY) {
        
        pagina.drawString(texto, posX, posY);

    }

    @Override
    public int getStringWidth(String string) {
        return pagina.getFontMetrics().stringWidth(string);
    }

    @Override
    public void setFont(Font font) {
        pagina.setFont(font);
    }

    @Override
    public void dibujaLinea(int x1, int x2, int y1, int y2) {
        ((Graphics2D) pagina).setStroke(new BasicStroke((float) .5));
        // Both ends drop by the font's descent, placing the line just under text drawn at the same
        // y. The arguments come as x1, x2, y1, y2.
        pagina.drawLine(x1, y1 + pagina.getFontMetrics().getDescent(), x2, y2 + pagina.getFontMetrics().getDescent());
    }

    @Override
    public void dibujaImagen(Imprime.MyImagen imagen) {
        pagina.drawImage(imagen.image, imagen.posX, imagen.posY, imagen.ancho, imagen.alto, Color.WHITE, null);
    }

    @Override
    public void dibujaCuadro(Imprime.MyImagen imagen) {
    ((Graphics2D )pagina).setStroke(new BasicStroke((float) .5));
    // Draws a rounded outline with a half-point stroke; round is used as both the arc width and
    // the arc height.
    pagina.drawRoundRect(imagen.posX, imagen.posY, imagen.ancho,  imagen.alto, imagen.round, imagen.round);
    }
    @Override
    public void setColor(Color color) {
        pagina.setColor(color);
    }

    /**
     * Read only when init builds the page format, so it must be set before init.
     */
    private boolean LANDSCAPE = false;

    @Override
    public void setLANDSCAPE(boolean landscape) {
        this.LANDSCAPE = landscape;
    }
}
