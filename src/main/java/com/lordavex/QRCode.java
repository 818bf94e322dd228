package com.lordavex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The QR code printed on a CFDI, black on white.
 */
public class QRCode {

  /**
   * Imprime draws the image at four times its point size, so 480 pixels fill the 120-point box.
   */
  private static final int TAMANO = 480;

  /**
   * Returns null when the text can't be encoded; Imprime then draws nothing.
   */
  public BufferedImage getCodigo(String texto) {
    try {
      BitMatrix matriz = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, TAMANO, TAMANO);
      return MatrixToImageWriter.toBufferedImage(matriz);
    } catch (WriterException ex) {
      Logger.getLogger(QRCode.class.getName()).log(Level.SEVERE, null, ex);
      return null;
    }
  }
}
