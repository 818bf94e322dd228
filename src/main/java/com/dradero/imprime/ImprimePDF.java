/*
 * Renders an Imprime report into an in-memory letter-size PDF with iText, acting as the report's
 * drawing surface. init opens the document and lets the report build itself. It then calls
 * impresion() once per page until the report signals the end, appends every page of any attached
 * PDF bytes, and closes the document. For type 2 the bytes are saved to a file, chosen through a
 * save dialog when no path is given; otherwise callers read them from getStream(). Report
 * coordinates are measured down from the top, so each drawing method flips them into the PDF's
 * bottom-up space using altoArea and margenInf.
 */
package com.dradero.imprime;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.dradero.campos.FecHora;
import com.dradero.util.ConfiguraLocal;
import com.dradero.util.Inicio;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The drawing methods all need cb, which exists only once init has opened the document.
 */
public class ImprimePDF implements Iimprime {

    private Document doc;
    private PdfContentByte cb;

    private PdfWriter writer;
    /**
     * Receives the finished PDF. It is replaced on every init, so getStream returns the latest
     * document.
     */
    private ByteArrayOutputStream stream;
    private Imprime imprime;

    public ImprimePDF(Imprime imprime) {
        super();
        this.imprime = imprime;
    }

    @Override
    public void init(int tpoImp, String lp_path) {
        try {
            // Orientation is read here, so setLANDSCAPE must come before init.
            if (landscape) {
                doc = new Document(PageSize.LETTER.rotate());
            } else {
                doc = new Document(PageSize.LETTER);
            }
            stream = new ByteArrayOutputStream();
            writer = PdfWriter.getInstance(doc, stream);

            doc.open();

            cb = writer.getDirectContent();
            // Report text is drawn inside a text block, which is closed before each new page and
            // reopened after it.
            cb.beginText();
            setFont(imprime.font);
            imprime.startLine = 0;
            // inicio() runs only while the report has not been built yet.
            if (imprime.inicial) {
                imprime.inicio();
            }

            // impresion() returns less than 1 while more pages follow, and each such return starts
            // a new page. A value of 1 or more ends the loop, leaving the current page as the
            // last.
            while (imprime.impresion() < 1) {
                cb.endText();
                doc.newPage();
                cb.beginText();
            }
            cb.endText();
//              insertamos pdf si existe
            if (imprime.pdfBytes != null) {
                 // Each page of the attached PDF is copied onto its own new page at the origin,
                 // after the report pages. Reader pages are numbered from 1, hence i + 1.
                 PdfReader pdfReader = new PdfReader(imprime.pdfBytes);
                int numPages =  pdfReader.getNumberOfPages();
                for (int i = 0; i < numPages; i++) {
                    PdfImportedPage importedPage = writer.getImportedPage(pdfReader, i + 1); 
                    doc.newPage();
                    cb.addTemplate(importedPage, 0, 0);
                }
            }
            // The bytes in stream are complete only after the document is closed.
            doc.close();
            if (tpoImp == 2) {
                boolean pregunta = false;
                // Without a path the user picks the file. The dialog starts in the folder last
                // used for this report class, stored under the class name plus "_DIR_PDF", and
                // pathPdf, when set, is offered as the file name.
                if(lp_path == null){
                    pregunta = true;
                    JFileChooser chooser = new JFileChooser();
                    String clave = imprime.getClass().getSimpleName() + "_DIR_PDF";
                    String path = ConfiguraLocal.get(clave);

                    File dir = new File(path);
                    if (dir.exists()) {
                        chooser.setCurrentDirectory(dir);
                    }
                    FileNameExtensionFilter filter = new FileNameExtensionFilter("pdf", "pdf");
                    chooser.addChoosableFileFilter(filter);
                    if(imprime.pathPdf != null)
                        chooser.setSelectedFile(new File(path + "/" + imprime.pathPdf));
                    if (chooser.showSaveDialog(Inicio.getContainer()) == JFileChooser.APPROVE_OPTION) {
                        lp_path = chooser.getSelectedFile().getAbsolutePath();
                        // The extension check ignores case, so "informe" becomes "informe.pdf"
                        // while "informe.PDF" is kept as is.
                        if (!lp_path.toLowerCase().endsWith(".pdf")) {
                            lp_path += ".pdf";
                        }
                        // The chosen folder is saved for the next dialog for this report.
                        // Cancelling leaves lp_path null, and nothing is written.
                        ConfiguraLocal.set(clave, chooser.getSelectedFile().getParent());
                    }
                }
                if(lp_path != null){
                    try {
                        File file = new File(lp_path);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            byte[] bytes = getStream().toByteArray();
                            fileOutputStream.write(bytes);
                        }
                        // A non-empty fechaArchivo is parsed as a date and time and stamped as
                        // both the creation time and the last-modified time.
                        if(!imprime.fechaArchivo.equals("")){
                            Path path = file.toPath();
                            FecHora fecHora = new FecHora();
                            fecHora.setDato(imprime.fechaArchivo);
                            Files.setAttribute(path, "creationTime", FileTime.fromMillis(fecHora.getDate().getTime()));
                            file.setLastModified(fecHora.getDate().getTime());
                        }
                        // The confirmation is shown only when the path came from the dialog.
                        if(pregunta){
                            JOptionPane.showMessageDialog(Inicio.getContainer(), "Reporte generado en: \n" + lp_path, "Mensaje", JOptionPane.WARNING_MESSAGE);
                        }
                    } catch (FileNotFoundException ex) {
                        // An open failure, a write failure and a timestamp failure all produce the
                        // same alert.
                        Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
                    } catch (IOException ex) {
                        Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");
                    }
                }
            }

        } catch (DocumentException | IOException ex) {
            Logger.getLogger(ImprimePDF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public ByteArrayOutputStream getStream() {
        return stream;
    }
    int posY = 0;
    double posX, posX1;
    Font font;
    @Override
    public void escribe(String registro, int posX, int posY) {
        this.posY = posY;

        // Y is flipped: with altoArea 720 and margenInf 36, posY 100 puts the baseline 656 points
        // above the page bottom. X is shifted right by margenIzq.
        cb.showTextAligned(Element.ALIGN_LEFT, registro, imprime.margenIzq + posX, imprime.altoArea - posY + imprime.margenInf, 0);

    }

    @Override
    public int getStringWidth(String string) {
        // Width in points of the string in the current font and size, with kerning.
        return (int) cb.getEffectiveStringWidth(string, true);
    }

    String wTpoLetra = "Times-Roman";
    int espaciado;
    private Image image;

    /**
     * Maps AWT font names to built-in PDF fonts: ARIAL to Helvetica, LUCIDA CONSOLE to Courier,
     * and any other name to Times. Only a style of exactly BOLD picks the bold face, so bold
     * italic gets the regular one. The size in points is the AWT font size. If the font cannot be
     * created, the error is logged and the previous font stays.
     */
    @Override
    public void setFont(Font font) {
        if (font.getName().equals("ARIAL")) {
            if (font.getStyle() == Font.BOLD) {
                wTpoLetra = "Helvetica-Bold";
            } else {
                wTpoLetra = "Helvetica";
            }
        } else if (font.getName().equals("LUCIDA CONSOLE")) {
            if (font.getStyle() == Font.BOLD) {
                wTpoLetra = "Courier-Bold";
            } else {
                wTpoLetra = "Courier";
            }
        } else if (font.getStyle() == Font.BOLD) {
            wTpoLetra = "Times-Bold";
        } else {
            wTpoLetra = "Times-Roman";
        }
        try {
            BaseFont bf = BaseFont.createFont(wTpoLetra, BaseFont.CP1252, true);
            cb.setFontAndSize(bf, font.getSize());
            this.font = font;
        } catch (DocumentException | IOException ex) {
            Logger.getLogger(ImprimePDF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void dibujaLinea(int x1, int x2, int y1, int y2) {
        cb.setLineWidth((float) 0);
        // Uses the same flip as escribe; note that x1 and x2 come before y1 and y2.
        cb.moveTo(x1 + imprime.margenIzq, imprime.altoArea - y1 + imprime.margenInf);
        cb.lineTo(x2 + imprime.margenIzq, imprime.altoArea - y2 + imprime.margenInf);
        cb.stroke();
    }

    @Override
    public void dibujaImagen(Imprime.MyImagen imagen) {
        try {
            image = Image.getInstance(imagen.image, Color.BLACK);
            // The image is scaled to ancho by alto. PDF places an image by its lower-left corner,
            // so alto is subtracted to make posY its top edge.
            cb.addImage(image, imagen.ancho, 0, 0, imagen.alto, imprime.margenIzq + imagen.posX, imprime.altoArea - imagen.posY + imprime.margenInf - imagen.alto);
        } catch (DocumentException ex) {
            Logger.getLogger(ImprimePDF.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedURLException ex) {
            Logger.getLogger(ImprimePDF.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ImprimePDF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void dibujaCuadro(Imprime.MyImagen imagen) {
        cb.setLineWidth((float) 0);
        // The same round value is used as the arc size when printing, and half of it is taken here
        // as the corner radius.
        int round = imagen.round / 2;
        cb.roundRectangle(imprime.margenIzq + imagen.posX, imprime.altoArea - imagen.posY + imprime.margenInf - imagen.alto, imagen.ancho, imagen.alto, round);
        cb.stroke();
        
    }

    @Override
    public void setColor(Color color) {
        // Text uses the fill color and lines use the stroke color, so both are set.
        cb.setColorStroke(color);
        cb.setColorFill(color);
    }
    private boolean landscape = false;

    @Override
    public void setLANDSCAPE(boolean landscape) {
        this.landscape = landscape;
    }

}
