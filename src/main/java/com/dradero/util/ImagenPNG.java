/*
 * Decodes an image through a JPEG-suffix ImageIO reader as a raw raster, skipping the reader's own
 * colour conversion. Each pixel is then converted from luma/chroma to RGB and written into a new
 * TYPE_INT_RGB image. The File overload opens a stream, delegates to the stream overload and
 * closes the stream in finally.
 */
package com.dradero.util;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImagenPNG {

    public BufferedImage readImage(File file)
            throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            return readImage(fis);
        } finally {
            fis.close();
        }
    }

    public BufferedImage readImage(InputStream is) throws IOException {
        // The first reader able to read rasters is used; if none can, reader is left as the last
        // one iterated.
        Iterator<ImageReader> iter = ImageIO.getImageReadersBySuffix("jpg");

        ImageReader reader = null;
        while (iter.hasNext()) {
            reader = iter.next();
            if (reader.canReadRaster()) {
                break;
            }
        }

        ImageInputStream iis = ImageIO.createImageInputStream(is);
        Raster raster;
        try {
            // Seeking forward only and ignoring metadata are enough to read image 0 once.
            reader.setInput(iis, true, true);

            raster = reader.readRaster(0, null);
        } finally {
            reader.dispose();
            if (iis != null) {
                iis.close();
            }
        }
        int w = raster.getWidth(), h = raster.getHeight();
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

        int[] rgb = new int[3];
        int[] pixel = new int[4];

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // pixel holds up to four bands; bands 0, 1 and 2 are taken as Y, Cr and Cb.
                raster.getPixel(x, y, pixel);

                int Y = pixel[0];
                int CR = pixel[1];
                int CB = pixel[2];

                toRGB(Y, CB, CR, rgb);
                int r = rgb[0];
                int g = rgb[1];
                int b = rgb[2];
                // Blue goes into bits 16–23 and red into bits 0–7.
                int irgb = ((b & 0xff) << 16) | ((g & 0xff) << 8) | ((r & 0xff));

                bi.setRGB(x, y, irgb);
            }
        }

        return bi;
    }

    private void toRGB(int y, int cb, int cr, int[] rgb) {
        // Example: y=255 with cb and cr at 128 gives Y=1 and zero chroma, so R, G and B are all 1
        // and become 255. Results outside 0..1 are clamped, and the final scaling truncates.
        float Y = y / 255.0f;
        float Cb = (cb - 128) / 255.0f;
        float Cr = (cr - 128) / 255.0f;

        float R = Y + 1.40f * Cr;
        float G = Y - 0.343f * Cb - 0.711f * Cr;
        float B = Y + 1.765f * Cb;

        R = Math.min(1.0f, Math.max(0.0f, R));
        G = Math.min(1.0f, Math.max(0.0f, G));
        B = Math.min(1.0f, Math.max(0.0f, B));

        int r = (int) (R * 255);
        int g = (int) (G * 255);
        int b = (int) (B * 255);
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
    }

}
