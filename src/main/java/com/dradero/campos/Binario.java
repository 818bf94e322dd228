/*
 * Image field kept as encoded bytes. Data arrives as bytes, a string, a file, a stream or an
 * Image, and each setter keeps bytes and the decoded image in step. The text component serves only
 * as a canvas and starts disabled. Its paintComponent scales the image once to the component's
 * preferred size and caches the result in imageCustom, which every setter clears so the next paint
 * rebuilds it. formato records the format last detected or used for encoding, and clicking a shown
 * image saves it to a file when guarda_Imagen is set.
 */
package com.dradero.campos;

import com.dradero.util.ConfiguraLocal;
import com.dradero.util.CreaImagen;
import com.dradero.util.Inicio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.ssl.Util;

public class Binario extends AbstractCampo

{
    public Binario() {

        this.init();

    }

    public Binario(boolean imagenPNG) {

        this.imagenPNG = imagenPNG;

        this.init();

    }

    @Override
    public final void init()

    {

        this.component = this.creaComponent();

        this.component.setDisabledTextColor(Color.BLACK);

        // Unlike the base init, no capped document is installed and the field starts disabled,
        // since its content is an image.
        this.setEnabled(false);

    }

    public void setPreferredSize(int ancho, int alto)

    {

        this.getComponent().setPreferredSize(new Dimension(ancho, alto));

    }

    public void setDato(Binario campo)

    {

        this.setDato(campo.getBytes());

    }

    /**
     * The string's bytes, in the platform default charset, are treated as encoded image data.
     */
    @Override
    public void setDato(String toBytes)

    {

        this.setDato(toBytes.getBytes());

    }

    public boolean setDatoFromFileImage(String fileOrigen)

    {

        File file = new File(fileOrigen);

        return this.setDatoFromFileImage(file);

    }

    /**
     * Files over 16777215 bytes (2^24 - 1) are refused with a message; otherwise the whole file is
     * read and handed to setDato(byte[]). mensajeError holds the reason on false and is cleared on
     * success.
     */
    public boolean setDatoFromFileImage(File file)

    {

        try {
            if (file.length() > 16777215) {
                this.mensajeError = "Imagen demasiado grande\n    No será grabada";

                return false;

            }

            this.setDato(Util.streamToBytes(new FileInputStream(file)));

            this.mensajeError = "";

            return true;

        } catch (FileNotFoundException ex) {
            this.mensajeError = "No existe archivo.";

            return false;

        } catch (IOException ex) {
            this.mensajeError = "Error en archivo.\nPruebe grabarla en formato bmp y reintente.";

            return false;

        }



    }

    public void setDato(Image image)

    {

        this.image = image;

        this.imageCustom = null;

        if (image == null) {
            this.bytes = null;

        } else {
            // bytes is cleared first so a failed encoding leaves it null rather than holding the
            // previous image.
            this.bytes = null;

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            try {
                // PNG is used only when imagenPNG is set and the image is TYPE_CUSTOM or
                // TYPE_INT_ARGB. Every other case encodes as JPEG, and any failure leaves bytes
                // empty and is logged.
                if (this.imagenPNG) {
                    @SuppressWarnings("PMD")
                    BufferedImage image1 = (BufferedImage) image;

                    if (image1.getType() == BufferedImage.TYPE_CUSTOM
                            || image1.getType() == BufferedImage.TYPE_INT_ARGB) {
                        this.formato = "png";

                    } else {
                        this.formato = "jpeg";

                    }

                } else {
                    this.formato = "jpeg";

                }

                ImageIO.write((RenderedImage) image, this.formato, outStream);

                this.bytes = outStream.toByteArray();

            } catch (IOException ex) {
                Logger.getLogger(Binario.class.getName()).log(Level.SEVERE, null, ex);

            } catch (Exception ex) {
                Logger.getLogger(Binario.class.getName()).log(Level.SEVERE, null, ex);

            }

        }

        this.getComponent().repaint();

    }

    /**
     * Format name, set from the detected reader when bytes are loaded and from the encoding chosen
     * in setDato(Image); also used as the extension when saving.
     */
    public String formato = "jpeg";

    public void setDato(InputStream is)

    {

        // A null stream or a read error clears image and bytes. A stream ImageIO cannot decode
        // yields a null image, which setDato(Image) stores as null bytes.
        if (is != null) {
            try {
                this.setDato(ImageIO.read(is));

                return;

            } catch (IOException ex) {
                Logger.getLogger(Binario.class.getName()).log(Level.SEVERE, null, ex);

            }

        }

        this.image = null;

        this.bytes = null;

        this.getComponent().repaint();

    }

    public void setDato(byte[] bytes)

    {

        // bytes are kept as given, and the reader loop only records a format name, with the last
        // matching reader winning. Undecodable data leaves image null while bytes remain, so
        // isInicializado still reports false.
        this.bytes = bytes;

        this.imageCustom = null;

        if (bytes == null) {
            this.image = null;

        } else {
            try {
                ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));

                Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(iis);

                while (imageReaders.hasNext()) {
                    ImageReader reader = imageReaders.next();

                    this.formato = reader.getFormatName();

                }

                iis.close();

                this.image = ImageIO.read(new ByteArrayInputStream(bytes));

            } catch (IOException ex) {
                this.image = null;

                Logger.getLogger(Binario.class.getName()).log(Level.SEVERE, null, ex);

            }

        }

        this.getComponent().repaint();

    }

    public byte[] getBytes()

    {

        // Never returns null: a missing array is replaced by an empty one, which is also stored.
        if (this.bytes == null) {
            this.bytes = new byte[0];

        }

        return this.bytes;

    }

    public byte[] getBytesLeidos()

    {

        // Bytes recorded by setDatoLeido, kept apart from the current ones; empty if never set.
        if (this.bytesLeidos == null) {
            this.bytesLeidos = new byte[0];

        }

        return this.bytesLeidos;

    }

    public Image getImage()

    {

        return this.image;

    }

    @Override
    public String getDatoDelim()

    {

        // The delimited form is the component text, not the image bytes.
        return this.getDato();

    }

    @Override
    String myInsertString(String text)

    {

        return "";

    }

    /**
     * Builds a times by times1 grid of clones, one occurs(times1) array per row.
     */
    @SuppressWarnings("PMD")
    public Binario[][] occurs(int times, int times1)

    {

        Binario[][] campos = new Binario[times][times1];

        for (int i = 0; i < times; i++) {
            campos[i] = this.occurs(times1);

        }

        return campos;

    }

    public Binario[] occurs(int times)

    {

        Binario[] campos = new Binario[times];

        for (int i = 0; i < times; i++) {
            campos[i] = this.clone();

        }

        return campos;

    }

    /**
     * Copies PNG mode, the save flag and the name; no image data.
     */
    @Override
    public Binario clone()

    {

        Binario campo = new Binario(this.imagenPNG);

        campo.guarda_Imagen = this.guarda_Imagen;

        campo.setName(this.getName());

        return campo;

    }

    /**
     * Clears every image state, including the bytes read, and repaints an empty field.
     */
    @Override
    public void inicializa()

    {

        this.image = null;

        this.imageCustom = null;

        this.bytes = null;

        this.bytesLeidos = null;

        this.getComponent().repaint();

    }

    /**
     * Empty means no encoded bytes, so an image that failed to encode also counts as empty.
     */
    @Override
    public boolean isInicializado()

    {

        return this.getBytes().length == 0;

    }

    public void setDatoLeido(byte[] bytesLeidos)

    {

        this.bytesLeidos = bytesLeidos;

    }

    @Override
    public void validaInsert(ArrayList<XCampo> array)

    {
        // Si el arreglo de bytes no esta vacio
        // genera el insert
        if (this.getBytes().length > 0) {
            array.add(this);

        }

    }

    private byte[] bytes;

    private byte[] bytesLeidos;

    private Image image;

    /**
     * When false, clicking the image does not offer to save it.
     */
    private boolean guarda_Imagen = true;

    /**
     * Allows PNG encoding, and paints through CreaImagen's PNG mode on a light grey background.
     */
    private boolean imagenPNG = false;

    public void setGuarda_Imagen(boolean guarda_Imagen)

    {

        this.guarda_Imagen = guarda_Imagen;

    }

    /**
     * Scaled copy for painting; null means it is rebuilt from image at the next paint.
     */
    private Image imageCustom = null;

    @Override
    JTextField creaComponent()

    {

        JTextField jTextField = new JTextField() {
            @Override
            public void paintComponent(Graphics g)

            {

                super.paintComponent(g);

                // Scaling happens once per image, and the reduced copy is reused until a setter or
                // inicializa clears it. A later change of preferred size keeps the old copy until
                // new data arrives.
                if (Binario.this.image != null) {
                    if (Binario.this.imageCustom == null) {
                        CreaImagen creaImagen;

                        if (Binario.this.imagenPNG) {
                            this.setBackground(Color.LIGHT_GRAY);

                            creaImagen = new CreaImagen(true);

                        } else {
                            creaImagen = new CreaImagen();

                        }

                        int maxAncho = Binario.this.component.getPreferredSize().width;

                        int maxAlto = Binario.this.component.getPreferredSize().height;

                        Binario.this.imageCustom = creaImagen.reduce(maxAncho, maxAlto,
                                (BufferedImage) Binario.this.image);

                    }

                    // Drawing through a copy of the Graphics leaves the caller's graphics state
                    // unchanged.
                    Graphics gImagen = g.create();

                    gImagen.drawImage(Binario.this.imageCustom, 0, 0, this);

                    gImagen.dispose();

                }

            }

            @Override
            public void setEnabled(boolean enabled)

            {

                if (enabled && !isEnabled()) {
                    return;

                }

                super.setEnabled(enabled);

            }

        };

        jTextField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e)

            {

                // Saving is offered only when an image is shown and guarda_Imagen is on. The last
                // folder used is stored per field under the name plus "_DIR_JPG" in ConfiguraLocal
                // and opened next time if it still exists.
                if (Binario.this.image != null && Binario.this.guarda_Imagen) {
                    String lp_path = null;

                    JFileChooser chooser = new JFileChooser();

                    String dirKey = Binario.this.getName() + "_DIR_JPG";

                    String path = ConfiguraLocal.get(dirKey);

                    File dir = new File(path);

                    if (dir.exists()) {
                        chooser.setCurrentDirectory(dir);

                    }

                    FileNameExtensionFilter filter = new FileNameExtensionFilter("jpg", "jpg");

                    chooser.addChoosableFileFilter(filter);

                    chooser.setSelectedFile(new File(path + "/imagen." + Binario.this.formato));

                    if (chooser.showSaveDialog(Inicio.getContainer()) == JFileChooser.APPROVE_OPTION) {
                        lp_path = chooser.getSelectedFile().getAbsolutePath();

                        // The extension is added when missing, compared without case: choosing
                        // "foto" with formato "png" writes foto.png.
                        if (!lp_path.toLowerCase().endsWith("." + Binario.this.formato.toLowerCase())) {
                            lp_path += "." + Binario.this.formato;

                        }

                        ConfiguraLocal.set(dirKey, chooser.getSelectedFile().getParent());

                    }

                    if (lp_path != null) {
                        try {
                            File file = new File(lp_path);

                            // JPEG output is redrawn onto an opaque RGB copy over white, since
                            // JPEG holds no alpha; other formats write the original image.
                            BufferedImage imagen = new BufferedImage(Binario.this.image.getWidth(chooser),
                                    Binario.this.image.getHeight(chooser), BufferedImage.TYPE_INT_RGB);

                            imagen.createGraphics().drawImage(Binario.this.image, 0, 0, Color.WHITE, null);

                            ImageIO.write("jpeg".equalsIgnoreCase(Binario.this.formato) ? imagen
                                    : (RenderedImage) Binario.this.image, Binario.this.formato, file);

                            JOptionPane.showMessageDialog(Inicio.getContainer(),
                                    "Reporte generado en: \n" + lp_path, "Mensaje",
                                    JOptionPane.WARNING_MESSAGE);

                        } catch (FileNotFoundException ex) {
                            // Both file errors show the same alert.
                            Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");

                        } catch (IOException ex) {
                            Inicio.mensajeAlert("No se puede crear el archivo,\n tal vez esta abierto");

                        } catch (HeadlessException ex) {
                            Logger.getLogger(Binario.class.getName()).log(Level.SEVERE, null, ex);

                        }

                    }

                }

            }

        });

        return jTextField;

    }

}
