package com.dradero.cfdi.registro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stamping provider's generated SOAP registration client: the registration port,
 * working in-process. Registered RFCs are kept one a line in registrados.txt in the working folder.
 * Reseller user and password are not checked.
 */
public class Application {

    private static final Path REGISTRADOS = Paths.get("registrados.txt");

    /**
     * Lists the registered account whose RFC is taxpayerId, if there is one.
     */
    public RegistrationListResult get(String username, String password, String taxpayerId) throws IOException {
        RegistrationListResult resultado = new RegistrationListResult();
        if (registrados().contains(taxpayerId)) {
            resultado.getUsers().getValue().getResellerUser().add(new ResellerUser(taxpayerId));
        }
        return resultado;
    }

    /**
     * Registers taxpayerId; the other account data are not kept.
     */
    public RegistrationResult add(String username, String password, String taxpayerId, String typeUser, String coupon,
            String added, byte[] cer, byte[] key, String passphrase) throws IOException {
        if (registrados().contains(taxpayerId)) {
            return new RegistrationResult(true, "Account Already exists");
        }
        Files.write(REGISTRADOS, (taxpayerId + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return new RegistrationResult(true, "Account Created successfully");
    }

    private List<String> registrados() throws IOException {
        return Files.exists(REGISTRADOS) ? Files.readAllLines(REGISTRADOS, StandardCharsets.UTF_8) : new ArrayList<>();
    }
}
