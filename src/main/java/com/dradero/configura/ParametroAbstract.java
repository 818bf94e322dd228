/*
 * Holds one configuration value as text, tied to an index and a label. init loads it from the
 * local machine store or from the server Config table, keeping the given default when no server
 * record is found; setValor writes changes back to the same store. Subclasses convert the text and
 * supply the edit panel.
 */
package com.dradero.configura;

import com.dradero.campos.Numero;
import com.dradero.fd.Config;
import com.dradero.util.ArmaPanel;
import com.dradero.util.ConfiguraLocal;

public abstract class ParametroAbstract {

    int indice;
    String display;
    boolean configLocal;
    /**
     * Set only for local parameters; setValor takes null here to mean the server Config table.
     */
    private Numero indiceLocal;
    String valor;

    // configLocal true: Configuración de la máquina local
    //             false: Configuración global del servidor
    public void init(int indice, String display, String valor, boolean configLocal) {
        this.indice = indice;
        this.display = display;
        this.valor = valor;
        this.configLocal = configLocal;
        if (configLocal) {
            // The index passes through a Numero with mask 000, and its text becomes the
            // ConfiguraLocal key.
            indiceLocal = new Numero("000");
            indiceLocal.setDato(indice);
            // Lee de ConfiguraLocal
            this.valor = ConfiguraLocal.get(indiceLocal.getDato(), valor);
        } else {
            // Lee del Config
            Config config = new Config();
            config.confNum.setDato(indice);
            // When no Config record with this number is read, the default passed in stays.
            if (config.leeRandom()) {
                this.valor = config.confValor.getDato();
            }
        }
    }

    public void setValor(String valor) {
        // An unchanged value causes no write.
        if (this.valor.equals(valor)) {
            return;
        }
        if (indiceLocal==null) {
            // Graba en el Config
            Config config = new Config();
            config.confNum.setDato(indice);
            config.confValor.setDato(valor);
            // regraba updates an existing record; when it returns false, a new one is inserted.
            if (!config.regraba()) {
                config.insert();
            }
        } else {
            // Graba en el ConfiguraLocal
            ConfiguraLocal.set(indiceLocal.getDato(), valor);
        }
        this.valor = valor;
    }

    public String getValorString() {
        return this.valor;
    }

    public abstract void getPanel();

    public abstract ArmaPanel creaPanel();

    private String observ = "";

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public String getObserv() {
        return observ;
    }
    
    private int maxSizeDisplay = -1;
    
    public void setMaxSizeDisplay(int maxSizeDisplay) {
        this.maxSizeDisplay = maxSizeDisplay;
    }
    
    public int getMaxSizeDisplay() {
        return this.maxSizeDisplay;
    }
}
