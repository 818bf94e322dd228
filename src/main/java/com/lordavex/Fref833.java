/*
 * Provides the folio catalog screen, where a folio key selects a record whose series, current
 * folio and printer are edited. The printer list is filled from the installed print services, and
 * picking one copies its name into the record's printer field. A valid key read takes a snapshot
 * of the three editable values into the public gda fields, and ejecutaPrograma compares that
 * snapshot with the current values and rewrites the record only when something changed.
 */
package com.lordavex;

import com.dradero.cfdi.fd.Folios;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Inicio;
import com.dradero.util.Validacion;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class Fref833 extends ArmaPanel{
    private Folios folios = new Folios();
    private JComboBox wImpresoras;
    public com.dradero.campos.TextoMay gdaFolSer = new com.dradero.campos.TextoMay(1);
    public com.dradero.campos.Numero gdaFolFol = new com.dradero.campos.Numero("000000");
    public com.dradero.campos.Texto gdaFolImp = new com.dradero.campos.Texto(200);
    public Fref833() {
        setName("Catálogo de folios");
        setTipoDePrograma(1);
        avanceDeLinea(1);
        wImpresoras = new JComboBox();
        // With both arguments null the lookup returns every print service; with none installed the
        // combo stays empty.
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        for(PrintService printer : printServices)
            wImpresoras.addItem(printer.getName());
        // The printer field is not editable, so its value only changes through the combo listener.
        folios.folDesc.setEnabled(false);
        folios.folImp.setEnabled(false);
        
        tabulacion(4,8);
        agregar("Clave", folios.folLla,folios.folDesc);
        agregar("Serie",folios.folSer);
        agregar("Folio",folios.folFol);
        tabulacion(1,8);
        agregar("Impresora",wImpresoras);
        agregar(" ",folios.folImp);

        wImpresoras.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Selection changes also fire a DESELECTED event; only the newly selected printer
                // is copied.
                if (e.getStateChange() == ItemEvent.SELECTED){
                    folios.folImp.setDato(wImpresoras.getSelectedItem().toString());
                }
            }
        });
        folios.folLla.setMensaje("   1=Folio de factura   2=Folio de remisión");
        folios.folLla.addValidacion(new Validacion() {
            @Override public boolean valida() {
                // A failed read blanks the description and rejects the key, so the snapshot below
                // is never taken for a missing record.
                if (!folios.leeRandom()){
                    folios.folDesc.setDato(" ");
                    return false;
                }
                gdaFolSer.setDato(folios.folSer);
                gdaFolFol.setDato(folios.folFol);
                gdaFolImp.setDato(folios.folImp);
                return true;
            }
        });
        folios.folImp.addValidacion(new Validacion() {
            @Override
            public boolean valida() {
                // A stored printer name that is not in the combo list leaves the non-editable
                // combo's selection unchanged.
                wImpresoras.setSelectedItem(folios.folImp.getDato());
                return true;
            }
        });
        
    }
    @Override public void ejecutaPrograma(){
        // The single bar evaluates all three comparisons; any one difference triggers the rewrite,
        // and with none there is no save and no message.
        if (!gdaFolSer.getDato().equals(folios.folSer.getDato()) | !gdaFolFol.igual(folios.folFol) |     
                 !gdaFolImp.getDato().equals(folios.folImp.getDato())){
            folios.regraba();
            JOptionPane.showMessageDialog(Inicio.getContainer(), "Datos grabados", "Mensaje", JOptionPane.WARNING_MESSAGE);
        }
    }
}
