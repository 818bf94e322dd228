package com.dradero.cfdi.cancela;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the stamping provider's generated SOAP cancellation client: the cancellation port,
 * working in-process. It answers each UUID from the lines "UUID|RFC" the stamp stand-in wrote to
 * timbrados.txt, and keeps the cancelled UUIDs one a line in cancelados.txt, both in the working
 * folder. User and password are not checked.
 */
public class Application {

    private static final Path TIMBRADOS = Paths.get("timbrados.txt");
    private static final Path CANCELADOS = Paths.get("cancelados.txt");

    /**
     * Cancels uuid of rfcEmisor for motivo ("01" to "04"); folioSustitucion is the replacing UUID
     * of motivo 01.
     */
    public CancelaCFDResult cancel(String uuid, String rfcEmisor, String motivo, String folioSustitucion,
            String username, String password) throws IOException {
        List<String> timbrados = lineas(TIMBRADOS);
        String estatus;
        if (timbrados.stream().noneMatch(linea -> linea.startsWith(uuid + "|"))) {
            estatus = "205";
        } else if (!timbrados.contains(uuid + "|" + rfcEmisor)) {
            estatus = "203";
        } else if (lineas(CANCELADOS).contains(uuid)) {
            estatus = "202";
        } else {
            Files.write(CANCELADOS, (uuid + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            estatus = "201";
        }
        String acuse = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Acuse Fecha=\""
                + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "\" RfcEmisor=\""
                + rfcEmisor.replace("&", "&amp;") + "\"><Folios Motivo=\"" + motivo + "\" FolioSustitucion=\""
                + folioSustitucion + "\"><UUID>" + uuid + "</UUID><EstatusUUID>" + estatus
                + "</EstatusUUID></Folios></Acuse>";
        return new CancelaCFDResult(estatus, acuse);
    }

    private List<String> lineas(Path archivo) throws IOException {
        return Files.exists(archivo) ? Files.readAllLines(archivo, StandardCharsets.UTF_8) : new ArrayList<>();
    }
}
