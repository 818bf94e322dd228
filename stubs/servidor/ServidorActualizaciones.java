package servidor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's update and backup server that com.dradero.util.DraderoClient speaks to
 * (TCP 6903, length-prefixed strings, "CONECTADO"). It serves one folder: process 1 sends the
 * newest "PRODUCTO-vVERSION.jar" in it when newer than the client's version, process 6 sends the
 * named file, process 4 stores the invoice XML under facturas/RFC/FOLIO.xml. Each request is
 * logged to standard output. Usage: java -cp lordavex.jar servidor.ServidorActualizaciones FOLDER
 */
public class ServidorActualizaciones {

    private final File carpeta;

    public ServidorActualizaciones(File carpeta) {
        this.carpeta = carpeta;
    }

    public static void main(String[] args) throws IOException {
        new ServidorActualizaciones(new File(args.length > 0 ? args[0] : ".")).atiende(new ServerSocket(6903));
    }

    public void atiende(ServerSocket server) throws IOException {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // rfc|nombre|proceso|parametros
                String[] pedido = new String(recibe(in), StandardCharsets.UTF_8).split("\\|", 4);
                System.out.println("pedido: " + String.join("|", pedido));
                envia(out, "CONECTADO".getBytes(StandardCharsets.UTF_8));
                switch (pedido[2]) {
                    case "1":
                        enviaArchivo(out, nuevaVersion(pedido[3]));
                        break;
                    case "4":
                        File dir = new File(carpeta, "facturas/" + pedido[0]);
                        dir.mkdirs();
                        Files.write(new File(dir, pedido[3] + ".xml").toPath(), recibe(in));
                        break;
                    case "6":
                        enviaArchivo(out, new File(carpeta, new File(pedido[3]).getName()));
                        break;
                    default:
                        break;
                }
            } catch (IOException | RuntimeException ex) {
                System.out.println("error: " + ex);
            }
        }
    }

    /** parametros "vVERSION|PRODUCTO": the newest PRODUCTO-vX.jar with X above VERSION, or null. */
    private File nuevaVersion(String parametros) {
        String[] p = parametros.split("\\|");
        double actual = Double.parseDouble(p[0].substring(1));
        File nueva = null;
        double mayor = actual;
        File[] archivos = carpeta.listFiles();
        for (File f : archivos == null ? new File[0] : archivos) {
            String n = f.getName();
            if (n.startsWith(p[1] + "-v") && n.endsWith(".jar")) {
                double v = Double.parseDouble(n.substring(p[1].length() + 2, n.length() - 4));
                if (v > mayor) {
                    mayor = v;
                    nueva = f;
                }
            }
        }
        return nueva;
    }

    private static byte[] recibe(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private static void envia(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private static void enviaArchivo(DataOutputStream out, File file) throws IOException {
        if (file == null || !file.isFile()) {
            out.writeLong(0);
        } else {
            byte[] bytes = Files.readAllBytes(file.toPath());
            out.writeLong(bytes.length);
            out.write(bytes);
        }
        out.flush();
        System.out.println("enviado: " + (file == null || !file.isFile() ? "nada" : file.getName()));
    }
}
