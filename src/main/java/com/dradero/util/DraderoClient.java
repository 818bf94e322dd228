/*
 * Talks to a remote server on port 6903 using length-prefixed messages. abre opens a fresh socket,
 * sends a header of the form rfc|nombre|proceso|parametros and returns true only if the server
 * answers CONECTADO. After that, the public methods exchange strings and byte arrays prefixed by a
 * four-byte length, and files prefixed by an eight-byte length. The socket, both data streams and
 * the scratch buffers and counters are instance fields shared by every call, so abre must succeed
 * before any send or receive, and calls on one instance must not overlap. The operations shown use
 * process code 1 to download an update jar, 4 to upload an invoice XML and 6 to download a named
 * file.
 */
package com.dradero.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JProgressBar;

public class DraderoClient {

    /**
     * Process codes for abre's proceso argument; the methods of this class do not use them.
     */
    public static final int VALIDA_UUIDS = 9;
    public static final int RECUPERA_XML_TIMBRADO = 10;
    /**
     * Read by abre on each call, so changing it affects only later connections.
     */
    public static String HOST = "srv.empresa.example";
    /**
     * When empty, abre sends the placeholder RFC-PRUEBARFC as the first header field.
     */
    public static String rfcIp = "";
    public static String nombre = "";

    /**
     * Sends the version as "v" + version + "|" + product id, so version 2.1 gives "v2.1|" followed
     * by the id, then verifies any jar received. The system message is cleared whether or not the
     * connection was accepted.
     */
    public void pideActualizacion(String version) {
        Inicio.setMensajeSistema("Recibiendo actualizaciones");
        if (abre(1, "v" + version + "|" + Inicio.PRODUCTO_ID)) {
            File file;
            try {
                file = recibirArch();
                if (file != null) {
                    verificaVersionNva(file);
                }
                // Reached even when the download failed, because recibirArch logs its own
                // IOExceptions and returns null.
                socket.close();

            } catch (IOException ex) {
                Logger.getLogger(DraderoClient.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Inicio.setMensajeSistema("");
    }

    /**
     * If the server refuses the connection, nothing is sent and no exception is raised; a null
     * array is sent as length 0.
     */
    public void enviarFacturaXML(String folio, byte[] bytes) throws IOException {
        if (abre(4, folio)) {
            enviar(bytes);
            socket.close();
        }
    }

    /**
     * A zero-length reply leaves guardarComo untouched, since recibirArch then returns null
     * without creating a file.
     */
    public void solicitarArchivo(String archivoSolicitado, String guardarComo) throws IOException {
        if (abre(6, archivoSolicitado)) {
            File file = recibirArch();
            if (file != null) {
                file.renameTo(new File(guardarComo));
            }
            socket.close();
        }
    }

    /**
     * Closes the socket of the last abre call; before any abre the field is null.
     */
    public void close() throws IOException {
        socket.close();
    }

    /**
     * Each call replaces the socket and streams of any earlier call. Example header: rfcIp empty,
     * nombre "caja", proceso 6 and parametros "a.xml" give "RFC-PRUEBARFC|caja|6|a.xml". Failures
     * are printed to standard output rather than thrown, and every failure path returns false.
     */
    public boolean abre(int proceso, String parametros) {

        try {
            socket = new Socket(HOST, 6903);
            // Every later read on this connection, including the CONECTADO reply and file
            // downloads, fails with SocketTimeoutException after waiting 10 seconds for data.
            socket.setSoTimeout(10 * 1000);
            dataOutputStream = new DataOutputStream(socket.getOutputStream());
            dataInputStream = new DataInputStream(socket.getInputStream());

            String rfcTmp = rfcIp;
            if (rfcTmp.equals("")) {
                rfcTmp = "RFC-PRUEBARFC";
            }
            enviar(rfcTmp + "|" + nombre + "|" + proceso + "|" + parametros);
            String tmp = recibirString();
            if (!tmp.equals("CONECTADO")) {
                cierraSocket();
                return false;
            }
            return true;
        } catch (java.net.SocketTimeoutException ex) {
            // Handled like any other IOException below; the socket is closed so the server sees
            // the connection end.
            System.out.println(ex);
            cierraSocket();
            return false;
        } catch (UnknownHostException ex) {
            // The Socket constructor throws this before a new socket is assigned, so there is no
            // new connection to close.
            System.out.println(ex);
            return false;
        } catch (IOException ex) {
            System.out.println(ex);
            cierraSocket();
            return false;
        }
    }

    /**
     * Reads a four-byte length, then pulls bytes in chunks of at most buffer until that many have
     * arrived, and decodes them with the platform default charset, matching enviar(String).
     * Example: a length of 100000 reads up to 65536 bytes, then the remaining 34464.
     */
    public String recibirString() throws IOException {
        size = dataInputStream.readInt();

        tmpString = "";
        stream = new ByteArrayOutputStream();
        totSize = 0;

        while (totSize < size) {
            tmpInt = size - totSize;
            // Capping the chunk at the bytes still owed keeps the read from consuming the start of
            // the next message.
            if (tmpInt < buffer) {
                tmpBytes = new byte[tmpInt];
            } else {
                tmpBytes = new byte[buffer];
            }
            // Reading the raw socket stream after readInt stays in step because DataInputStream
            // keeps no buffer of its own. read may return fewer bytes than asked, so the loop adds
            // up what arrived.
            tmpInt = socket.getInputStream().read(tmpBytes);
            stream.write(tmpBytes, 0, tmpInt);
            totSize += tmpInt;
        }
        tmpString = stream.toString();
        return tmpString;
    }

    public int recibirInt() throws IOException {
        return dataInputStream.readInt();
    }

    /**
     * Reads an eight-byte length and streams that many bytes into a new tmp-*.tmp file under temp/
     * in the working directory, updating the shared progress bar if one exists. A length of 0
     * returns null without creating a file. Any IOException is logged, the output stream is closed
     * and null is returned.
     */
    public File recibirArch() {
        try {
            sizeLong = dataInputStream.readLong();

            if (sizeLong == 0) {
                return null;
            }

            JProgressBar progressBar = Inicio.progressBar;

            if (progressBar != null) {
                progressBar.setString("");
                progressBar.setVisible(true);
            }

            File directorio = new File("temp/");
            if (!directorio.exists()) {
                directorio.mkdirs();
            }
            File fileTMP = File.createTempFile("tmp-", null, directorio);

            fileOutputStream = new FileOutputStream(fileTMP);
            totSizeLong = 0;
            while (totSizeLong < sizeLong) {
                tmpLong = sizeLong - totSizeLong;
                if (tmpLong < buffer) {
                    // The cast is exact because this branch runs only when fewer than buffer bytes
                    // remain.
                    tmpBytes = new byte[(int) tmpLong];
                } else {
                    tmpBytes = new byte[buffer];
                }

                tmpInt = socket.getInputStream().read(tmpBytes);
                // A negative count means the server closed the connection early; throwing ends a
                // loop that would otherwise never reach sizeLong.
                if (tmpInt < 0) {
                    throw new EOFException();
                }
                fileOutputStream.write(tmpBytes, 0, tmpInt);
                fileOutputStream.flush();
                totSizeLong += tmpInt;

                // Multiplying in long before dividing keeps small fractions from truncating to 0;
                // for example, 32768 of 131072 bytes gives 25.
                int porcen = (int) (totSizeLong * 100L / sizeLong);
                if (progressBar != null) {
                    progressBar.setValue(porcen);
                    progressBar.setString(porcen + "%");
                }
            }

            fileOutputStream.close();
            if (progressBar != null) {
                progressBar.setVisible(false);
            }

            if (Inicio.splash != null) {
                Inicio.splash.repaint();
            }
            return fileTMP;
        } catch (IOException ex) {
            Logger.getLogger(DraderoClient.class.getName()).log(Level.SEVERE, null, ex);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.getLogger(DraderoClient.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            return null;
        }

    }

    /**
     * Uses the same chunked read as recibirString but returns raw bytes; a length of 0 gives an
     * empty array, never null.
     */
    public byte[] recibirBytes() throws IOException {
        size = dataInputStream.readInt();

        if (size == 0) {
            return new byte[0];
        }
        stream = new ByteArrayOutputStream();
        totSize = 0;
        while (totSize < size) {
            tmpInt = size - totSize;
            if (tmpInt < buffer) {
                tmpBytes = new byte[tmpInt];
            } else {
                tmpBytes = new byte[buffer];
            }
            tmpInt = socket.getInputStream().read(tmpBytes);
            stream.write(tmpBytes, 0, tmpInt);
            totSize += tmpInt;
        }
        stream.flush();
        return stream.toByteArray();
    }

    public void enviar(int dato) throws IOException {
        dataOutputStream.writeInt(dato);

        dataOutputStream.flush();
    }

    /**
     * The prefix is the encoded byte count, not the character count, so multibyte characters still
     * match what recibirString expects.
     */
    public void enviar(String dato) throws IOException {
        byte[] datoBytes = dato.getBytes();
        dataOutputStream.writeInt(datoBytes.length);

        socket.getOutputStream().write(datoBytes);
        socket.getOutputStream().flush();
    }

    /**
     * A null array is sent as length 0 with no body, which a reader like recibirBytes takes as
     * empty.
     */
    private void enviar(byte[] bytes) throws IOException {
        if (bytes == null) {
            dataOutputStream.writeInt(0);
            socket.getOutputStream().flush();
        } else {
            dataOutputStream.writeInt(bytes.length);
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        }

    }
    private void cierraSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.getLogger(DraderoClient.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }
    private Socket socket;
    private DataOutputStream dataOutputStream;
    private DataInputStream dataInputStream;
    private FileInputStream fileInputStream;
    private ByteArrayOutputStream stream;
    private FileOutputStream fileOutputStream;
    /**
     * Upper bound in bytes for each read in the receive loops.
     */
    private int buffer = 65536;
    private byte[] tmpBytes = new byte[buffer];
    private int tmpInt;
    private long tmpLong;
    private String tmpString;
    private int size;
    private long sizeLong;
    private int totSizeLong;
    private int totSize;

    /**
     * Accepts the download only if it opens as a jar with at least one entry under com/ followed
     * by the product id, and then moves it to temp/tmpJar. Otherwise, or if it cannot be opened as
     * a jar, it stays at its temporary name.
     */
    private void verificaVersionNva(File file) {
        try {
            JarFile jarFile = new JarFile(file);
            Enumeration<JarEntry> enumeration = jarFile.entries();
            boolean verificado = false;
            while (enumeration.hasMoreElements()) {
                JarEntry jarEntry = enumeration.nextElement();
                if (jarEntry.getName().startsWith("com/" + Inicio.PRODUCTO_ID)) {
                    verificado = true;
                    break;
                }
            }
            jarFile.close();
            if (verificado) {
                file.renameTo(new File("temp/tmpJar"));
            }
        } catch (IOException ex) {
            Logger.getLogger(DraderoClient.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
