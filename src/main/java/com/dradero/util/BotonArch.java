/*
 * Abstract button that opens a file or folder chooser. The chooser starts in the last folder saved
 * in ConfiguraLocal under the key the subclass returns from localConfigParam. After the user
 * confirms, the button saves the folder for next time, passes the chosen file to ejecuta and shows
 * the full path as its tooltip. The wait cursor is on while the dialog is open.
 */
package com.dradero.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class BotonArch extends JButton {

    private String path;

    /**
     * The extensions decide the mode. With none, only folders can be picked. If the first one is
     * "*", no filter is added. Otherwise a filter described by textoVentana is added and the
     * accept-all filter stays available.
     */
    public BotonArch(String textoBoton, String textoVentana, String... extensiones) {
        super(textoBoton);
        // The icon field is set by an initializer that runs after super() and before this body, so
        // it is already loaded here even though it is declared further down.
        setIcon(icon);
        setFocusable(false);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Inicio.setRelojEspera(true);
                // A new chooser is made on each click, so filters from earlier clicks do not pile
                // up.
                chooser = new JFileChooser();
                File dir = new File(ConfiguraLocal.get(localConfigParam()));
                // If the saved folder no longer exists, the chooser keeps its default starting
                // folder.
                if (dir.exists()) {
                    chooser.setCurrentDirectory(dir);
                }
                // Sin extensiones se seleccionan carpetas
                if (extensiones.length == 0) {
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                } else if (!extensiones[0].equals("*")) {
                    FileNameExtensionFilter filter = new FileNameExtensionFilter(textoVentana, extensiones);
                    chooser.addChoosableFileFilter(filter);
                    chooser.setAcceptAllFileFilterUsed(true);
                }
                //Mostramos la ventana
                if (chooser.showOpenDialog(Inicio.getContainer()) == JFileChooser.APPROVE_OPTION) {
                    // For a folder pick the folder itself is saved. For a file pick its parent
                    // folder is saved, so the next dialog opens where the file was.
                    if (extensiones.length == 0) {
                        ConfiguraLocal.set(localConfigParam(), chooser.getSelectedFile().getAbsolutePath());
                    } else {
                        ConfiguraLocal.set(localConfigParam(), chooser.getSelectedFile().getParent());
                    }
                    // Path is stored before ejecuta runs and is shown as the tooltip afterwards.
                    path = chooser.getSelectedFile().getAbsolutePath();
                    ejecuta(chooser.getSelectedFile());
                    setToolTipText(path);
                }
                Inicio.setRelojEspera(false);
            }
        });

    }

    // Clave de la configuración local donde se guarda la última carpeta usada
    public abstract String localConfigParam();

    // Archivo seleccionado en el chooser
    public abstract void ejecuta(File archivo);

    private ImageIcon icon = new ImageIcon(getClass().getResource("/com/nilo/plaf/nimrod/icons/TreeDirAbierto.png"));
    private JFileChooser chooser;

}
