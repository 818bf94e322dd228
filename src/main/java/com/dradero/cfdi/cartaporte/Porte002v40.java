/*
 * Builds the second carta porte panel. It captures vehicle, operator, origin branch, client,
 * departure and arrival dates and times, and distance into a Porte. The detail list arrives in
 * regFacmes1s from Porte001v40. Validating the client reads its delivery address, and
 * actualizaCliente turns it into one line of text through the postal code, state, locality,
 * municipality and colony catalogs. Executing the panel passes the Porte and the detail to
 * Porte002aV40, which stores and stamps the document.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Area;
import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Colonia;
import com.dradero.cfdi.cartaporte.fd.Estados;
import com.dradero.cfdi.cartaporte.fd.Localidad;
import com.dradero.cfdi.cartaporte.fd.Municipio;
import com.dradero.cfdi.cartaporte.fd.Operador;
import com.dradero.cfdi.cartaporte.fd.Sucursal;
import com.dradero.cfdi.cartaporte.fd.Vehiculo;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.BotonABC;
import com.dradero.util.GetDate;
import com.dradero.util.RegFacmes1;
import com.dradero.util.Validacion;
import com.lordavex.fd.Clientes;

import java.util.ArrayList;
import java.util.Date;

public class Porte002v40 extends ArmaPanel {

    /**
     * Assigned by Porte001v40.ejecutaPrograma and null until then; ejecutaPrograma here passes it
     * on as is.
     */
    public ArrayList<RegFacmes1> regFacmes1s;
    private Vehiculo vehiculo = new Vehiculo();
    private Sucursal sucurOrig = new Sucursal();
    private Clientes clientes = new Clientes();
    private Porte porte = new Porte();
    /**
     * Read-only display of the destination address built by actualizaCliente.
     */
    private Area direc = new Area(4, 80, 360);

    public Porte002v40() {

        setTipoDePrograma(1);
        setName("Registar Carta Porte");

        tabulacion(5, 10);

        clientes.cliNom.setEnabled(false);
        BotonABC botonVehiculo = new BotonABC(porte.porVehi, "Porte010");
        // Links the vehicle number to its description shown beside it.
        porte.porVehi.ligarCampos(new AbstractCampo[]{vehiculo.vehiDescrip});
        agregaEnc("Vehículo", porte.porVehi, botonVehiculo, vehiculo.vehiDescrip);

        Operador operador = new Operador();
        porte.porOper.ligarCampos(new AbstractCampo[]{operador.opeNom});
        BotonABC botonOperador = new BotonABC(porte.porOper, "Porte012");
        agregar("Operador", porte.porOper, operador.opeNom, botonOperador);

        tabulacion(5, 10);
        // Links the origin number to the branch name shown on the next line.
        porte.porOrigen.ligarCampos(new AbstractCampo[]{sucurOrig.sucNom});
        BotonABC botonOrigen = new BotonABC(porte.porOrigen, "Porte011");
        agregar("Origen:", porte.porOrigen, botonOrigen);
        agregar("", sucurOrig.sucNom);

        // Opens Porte013 for the client number set during client validation. The address text is
        // rebuilt after it returns.
        final Boton botonDir = new Boton("Editar dirección") {
            @Override
            public void ejecuta() {
                Porte013 porte013 = new Porte013(clientes.cliNum.getInt());
                porte013.despliegaPanel(1);
                actualizaCliente();
            }
        };
        // Copies the entered client into clientes. The address button is enabled only when an
        // address is found, and the same flag is the validation result, so a client without a
        // delivery address is rejected.
        porte.porCli.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                clientes.cliNum.setDato(porte.porCli);
                botonDir.setEnabled(actualizaCliente());
                return botonDir.isEnabled();
            }
        });

        porte.porCli.ligarCampos(new AbstractCampo[]{clientes.cliNom});
        agregar("Cliente", porte.porCli, clientes.cliNom);
        agregar("Destino:", botonDir);
        direc.setEnabled(false);
        agregar("", direc);

        agregar("Salida:", porte.porFecSal, porte.porHorSal, " (hh:mm)");
        agregar("Llegada:", porte.porFecLleg, porte.porHorLleg, " (hh:mm)");

        tabulacion(5, 15);
        agregar("Distancia recorrida", porte.porDist, "(km)");
        // The distance is rejected while isInicializado() reports true.
        porte.porDist.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                return !porte.porDist.isInicializado();
            }
        });

        sucurOrig.sucNum.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                return sucurOrig.leeRandom();
            }
        });


        setValidarDatos(true);
    }

    /**
     * Catalog readers used only by actualizaCliente.
     */
    private CodigoPostal codigoPostal = new CodigoPostal();
    private Localidad localidad = new Localidad();
    private Municipio municipio = new Municipio();
    private Estados estados = new Estados();
    private Colonia colonia = new Colonia();

    /**
     * Reads the client's delivery address. If it is found, the catalog names are looked up in
     * order: postal code, then state, then locality and municipality (both keyed by the state's
     * estCve), then colony by postal code and colony number. The parts are joined with single
     * spaces and the method returns true. Otherwise the address text is cleared and it returns
     * false.
     */
    private boolean actualizaCliente() {
        if (clientes.leeRandom(clientes.cliEnCP, clientes.cliEnCol, clientes.cliEnCalle, clientes.cliEnNumExt,
                clientes.cliEnNumInt, clientes.cliEnRefer)) {
            codigoPostal.codPosCP.setDato(clientes.cliEnCP);
            codigoPostal.leeRandom();
            // The state must be read before locality and municipality, because both keys use
            // estCve.
            estados.leeRandom("estClave=" + codigoPostal.codPosEdo.getDatoDelim(), estados.estCve, estados.estNom);

            localidad.locEdo.setDato(estados.estCve);
            localidad.locNum.setDato(codigoPostal.codPosLoc);
            localidad.leeRandom();

            municipio.munEdo.setDato(estados.estCve);
            municipio.munCve.setDato(codigoPostal.codPosMun);
            municipio.leeRandom();

            colonia.colCP.setDato(clientes.cliEnCP);
            colonia.colNum.setDato(clientes.cliEnCol);
            colonia.leeRandom();

            direc.setDato(clientes.cliEnCalle.getDato() + " " + clientes.cliEnNumExt.getDato() + " " +
                    clientes.cliEnNumInt.getDato() + " " + colonia.colNom.getDato() + " " +
                    localidad.locNom.getDato() + " " + clientes.cliEnRefer.getDato() + " " +
                    municipio.munNom.getDato() + " " + estados.estNom.getDato() + " " + clientes.cliEnCP.getDato());
            return true;
        } else {
            direc.inicializa();
            return false;
        }
    }

    /**
     * Presets the departure and arrival dates to the current date; the times are not set here.
     */
    @Override
    public void inicializa() {
        Date date = GetDate.getDate();
        porte.porFecSal.setDato(date);
        porte.porFecLleg.setDato(date);
    }

    @Override
    public void ejecutaPrograma() {
        // The Porte002aV40 constructor does all the storing and stamping.
        new Porte002aV40(porte, regFacmes1s);
    }
}
