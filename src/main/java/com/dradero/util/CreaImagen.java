/*
 * Loads images from a classpath resource or a file, scales them to fit a bounding box with the
 * aspect ratio kept, can center them on a white canvas of the box size, and encodes images as
 * WebP. Failures return null and leave a user-facing text in mensajeErr, which getMensajeErr
 * returns. Loading tries ImageIO first and, for some failures, rewinds the stream and tries
 * ImagenPNG. Unless transparency was asked for, the image is drawn onto white RGB before scaling.
 * The WebP writer is looked up on first use and kept for this instance.
 */
package com.dradero.util;

import com.luciad.imageio.webp.WebPWriteParam;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class CreaImagen {

    /**
     * Written only on failure and never cleared, so it describes the most recent failure.
     */
    private String mensajeErr = "";   // para ver qué error ocurre
    private double escala, escala1;
    private int escalaAncho, escalaAlto;
    private boolean conTrasparencia;

    public CreaImagen() {
        this(false);
    }

    public CreaImagen(boolean conTrasparencia) {
        super();
        this.conTrasparencia = conTrasparencia;
    }

    public String getMensajeErr() {
        return mensajeErr;
    }

    public BufferedImage creaFromResource(int maxAncho, int maxAlto, String strURL) {
        return creaFromStream(maxAncho, maxAlto, getClass().getResourceAsStream(strURL));
    }

    /**
     * A missing file returns null without setting mensajeErr.
     */
    public BufferedImage creaFromFile(int maxAncho, int maxAlto, String fileOrigen) {
        File file = new File(fileOrigen);
        if (file.exists()) {
            try (FileInputStream entrada = new FileInputStream(file)) {
                return creaFromStream(maxAncho, maxAlto, entrada);
            } catch (IOException ex) {
                mensajeErr = "Error en archivo.\n"
                        + "Pruebe grabarla en formato bmp y reintente.";
                return null;
            }
        } else {
            return null;
        }
    }

    private BufferedImage creaFromStream(int maxAncho, int maxAlto, InputStream stream) {
        BufferedInputStream entrada = new BufferedInputStream(stream);
        // Marking with Integer.MAX_VALUE keeps every byte that ImageIO reads, so reset() can
        // rewind to the start for the second reader.
        entrada.mark(Integer.MAX_VALUE);
        try {
            // ImageIO.read returns null for a format it does not recognise. reduce then fails on
            // that null inside its own try and returns null with its "No se puede leer" message,
            // so the fallback below is not reached in that case.
            BufferedImage image = ImageIO.read(entrada);
            return reduce(maxAncho, maxAlto, image);
        } catch (IllegalArgumentException | IIOException ex) {
            ImagenPNG lector;
            try {
                entrada.reset();
                lector = new ImagenPNG();
                BufferedImage image = lector.readImage(entrada);
                return reduce(maxAncho, maxAlto, image);
            } catch (IOException ex1) {
                System.out.println(ex);
            }
        } catch (IOException ex) {
            System.out.println(ex);
        }
        mensajeErr = "Error en formato de imagen.\n"
                + "Pruebe grabarla en formato bmp y reintente.";
        return null;
    }

    /**
     * Example: 400×200 into 100×100 scales by 0.25 to 100×50, which is drawn at x=0, y=25 on a
     * white 100×100 image.
     */
    public BufferedImage reduceYcentra(int maxAncho, int maxAlto, BufferedImage original) {
        BufferedImage image = reduce(maxAncho, maxAlto, original);
        if (image != null) {
            BufferedImage imagen = new BufferedImage(maxAncho, maxAlto, image.getType());
            Graphics2D g2 = imagen.createGraphics();
            g2.setBackground(Color.WHITE);
	    g2.clearRect(0, 0, maxAncho, maxAlto);
            int x = (maxAncho - image.getWidth()) / 2;
            int y = (maxAlto - image.getHeight()) / 2;
            g2.drawImage(image, x, y, null);
            g2.dispose();
            return imagen;
        } else {
            return null;
        }
    }

    /**
     * The scale is the smaller of maxAncho/width and maxAlto/height, so images can be enlarged as
     * well as reduced. Example: 800×600 into 200×200 gives 0.25 against 0.333, so 0.25, and the
     * result is 200×150.
     */
    public BufferedImage reduce(int maxAncho, int maxAlto, BufferedImage original) {
        try {
            BufferedImage image;
            if (conTrasparencia) {
                image = original;
            } else {
                // Draws the original over white into TYPE_INT_RGB, which flattens any
                // transparency.
                image = new BufferedImage(original.getWidth(), original.getHeight(), BufferedImage.TYPE_INT_RGB);
                image.createGraphics().drawImage(original, 0, 0, Color.WHITE, null);
            }
            double anchoOrig = image.getWidth(null);
            double altoOrig = image.getHeight(null);
            if (anchoOrig > 0) {
                escala = maxAncho / anchoOrig;
                escala1 = maxAlto / altoOrig;
                if (escala1 < escala) {
                    escala = escala1;
                }
                // The casts truncate. For a 1000×1 image into 100×100 the height becomes 0, the
                // BufferedImage constructor rejects it, and the catch below sets the message.
                escalaAncho = (int) (escala * image.getWidth(null));
                escalaAlto = (int) (escala * image.getHeight(null));
                int formato = image.getType();
                BufferedImage image1 = new BufferedImage(escalaAncho, escalaAlto, formato);
                Graphics2D g2 = image1.createGraphics();
                g2.drawImage(image.getScaledInstance(escalaAncho, escalaAlto, Image.SCALE_SMOOTH), 0, 0, null);
                g2.dispose();
                return image1;
            } else {
                mensajeErr = "Error: no existe imagen";
            }
        } catch (Exception ex) {
            mensajeErr = "Error: No se puede leer la imagen.\n"
                    + "Intente grabarla en formato JPG con el editor PAINT,\n"
                    + "y repita la operaci\u00f3n.";
        } catch (OutOfMemoryError e) {
            mensajeErr = "Error: la imagen es muy grande";
        }
        return null;
    }

    private WebPWriteParam writeParam = null;
    private ImageWriter writer = null;

    /**
     * The first call takes the first registered WebP writer, which throws NoSuchElementException
     * if none is installed, and the first compression type it offers. The image must be a
     * RenderedImage such as a BufferedImage.
     */
    public byte[] getImageWEBP(Image image) {
        if (writer == null) {
            writer = ImageIO.getImageWritersByMIMEType("image/webp").next();
            writeParam = new WebPWriteParam(writer.getLocale());
            writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            writeParam.setCompressionType(writeParam.getCompressionTypes()[0]);
        }
        try {
            ByteArrayOutputStream flujo = new ByteArrayOutputStream();
            // Closing the image stream before toByteArray pushes all written bytes into flujo.
            try (ImageOutputStream imgOutStrm = ImageIO.createImageOutputStream(flujo)) {
                writer.setOutput(imgOutStrm);
                writer.write(null, new IIOImage((RenderedImage) image, null, null), writeParam);
            }
            return flujo.toByteArray();
        } catch (IOException ex) {
            Logger.getLogger(CreaImagen.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

}
