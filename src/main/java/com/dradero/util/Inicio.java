/*
 * Starts a Swing desktop application and then runs the navigation and messaging it uses. The
 * constructor sets the Spanish (Mexico) locale and reads connection settings for MySQL, or else
 * starts an Apache Derby network server. It then either instantiates the start class with no
 * window or builds a maximized main frame. Subclasses supply the company list, per-company
 * configuration, menus, install data and library download through abstract hooks. All classes
 * share static state: the stacks of internal frames, panel tabs, menu tabs and class names, which
 * cancel unwinds one level per call. Status text goes to the status bar, the splash or the
 * console, depending on which exists yet. init relies on creaSplash having run first, because it
 * adds progressBar to the status bar and uses letraDefault and fondo1.
 */
package com.dradero.util;

import com.dradero.registro.Registro03;
import com.lordavex.Init;
import net.sf.nimrod.NimRODLookAndFeel;
import net.sf.nimrod.NimRODTheme;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Subclasses call this constructor with the command-line arguments and implement the five abstract
 * hooks at the end, which are called in the order the startup sequence needs them.
 */
public abstract class Inicio {

  public static String VERSION = "";
  public static String EMPRESA = "";
  public static String SIN_NOMBRE;
  public static boolean MENSAJE_DE_RESPALDO = true;
  public static boolean DESPLEGAR_HOST = true;
  public static String PRODUCTO_NOMBRE;
  public static String PRODUCTO_ID;
  public static String PROG_INI;
  public static boolean ACCESO_USUARIOS = false;
  public static boolean USER_ADMIN = false;
  public static boolean USUARIO_NECESARIO = false;
  /**
   * Read as "logged in" when greater than zero, after the CreaLogin class has run.
   */
  public static int LOGIN_USER = 0;
  public static boolean CONTRASEÑA_POR_PROGRAMA = false;
  /**
   * Name of the class whose screen is active, shown by labelProgram and painted on both tab
   * strips.
   */
  static String labelProg;
  private static JLabel labelProgram;
  /**
   * Both sizes are set together by setColores, which uses altoLetra = (anchoLetra-1)*2; with
   * anchoLetra 14 that gives 26, matching these starting values.
   */
  public static int altoLetra = 26;
  public static int anchoLetra = 14;

  private static String letraDefault;
  public static Origen origen;
   
  private static JFrame container;
  public static JTabbedPane tabbedMenus;
  public static JTabbedPane tabbedPanels;
  public static JPanel panelCentral;
  private static JLabel mensajeSistema;

  /**
   * Stack of open internal frames; cancel closes the last one before it touches any panel.
   */
  public static ArrayList<InternalFrame> ventana = new ArrayList();
  public static ArrayList<JPanel> panelesVentana = new ArrayList();
  
  /**
   * Active panel; cancel keeps replacing it with the previous one, and the window-closing loop
   * runs until it becomes null.
   */
  public static JPanel panel;//paneles en general
  public static JPanel gda;
  /**
   * Class names kept parallel to the panels in tabbedPanels; an entry is removed each time cancel
   * pops a panel tab.
   */
  public static ArrayList<String> nomClass = new ArrayList(); // accesar desde un internalFrame
  /**
   * Class names kept parallel to the menu tabs; the last entry labels the current menu.
   */
  public static ArrayList<String> nomClassMenu = new ArrayList();

  /**
   * Restore size used to center the frame before it is maximized.
   */
  private int intAncho = 714;
  private int intAlto = 507;


  /**
   * Chooses a greeting from the hour: hour 11 gives the morning text, 15 the afternoon text, and
   * 19 or later the night text. If parsing fails, msg stays empty. The method then closes the data
   * source and ends the JVM.
   */
  private static void fin(){
    Date date = GetDate.getDate();
    String msg = "";
    SimpleDateFormat hora = new SimpleDateFormat("HH");
    try{
      int intHora = Integer.parseInt(hora.format(date));
      if (intHora<12){
        msg = "Que tengas buen día.";
      }else if (intHora<19){
        msg = "Que tengas buena tarde.";
      }else{
        msg = "Que pases buena noche.";
      }
    }catch (NumberFormatException e){}
    if (MENSAJE_DE_RESPALDO){
      msg = "\nRecuerda respaldar tu información.\n\n"+msg;
    }
    JOptionPane.showMessageDialog(null,msg,"Gracias por utilizar "+PRODUCTO_NOMBRE,JOptionPane.INFORMATION_MESSAGE);
    origen.close();
    System.exit(0);
  }
  
  /**
   * labelProgram must already exist, so this can only run after init has built the frame.
   */
  static void setLabelProg(String clase) {
    labelProg = clase;
    labelProgram.setText("Programa: "+clase);
    
    if (ACCESO_USUARIOS)
      ToolBarra.moreButton1.setText(clase);
  }
  
  static NimRODLookAndFeel nimRODLF = new NimRODLookAndFeel();
  private static NimRODTheme tema = new NimRODTheme();
  /**
   * Default colors, used when COLOR1 or COLOR2 are not configured; choosing them again stores an
   * empty setting instead of the number.
   */
  private static final int intColor1Ini = 15790320; // Color ver claro
  private static final int intColor2Ini = 9952511;
  public static final  Color colorError = new Color(255,120,110);
  /**
   * Current colors, filled in by creaSplash and compared against in confColores; setColores never
   * changes them.
   */
  static int intColor1 = 0;
  static int intColor2 = 0;

  /**
   * If a subclass sets this, a new instance is created on the background worker after the update
   * check and library download.
   */
  public Class class1;

  private JPanel panelToolBar;

  public Inicio(String[] args) {
    Locale locale = new Locale("es", "MX");
    Locale.setDefault(locale);

    setMensajeSistema("Iniciando sistema. Gracias por esperar");
    setMensajeSistema("Cargando datos");

    // With MySQL the host may come from args[2]; the database, user and password come only from
    // configuration, with the current values as fallbacks.
    if (Origen.DRIVER.equals(Origen.DRIVER_MYSQL)) { // datos para mysql
      Origen.HOST = getParam(Origen.HOST,"HOST",args,2);
      Origen.DB = getParam(Origen.DB,"DATABASE");
      Origen.USER = getParam(Origen.USER,"USER");
      Origen.PASS = getParam(Origen.PASS,"PASSWORD");

      // Install mode: "install" as the first argument creates tables and data, then exits without
      // building the window.
      if ((args.length > 0) && (args[0].equals("install"))) {
        creaTablas();
        System.exit(0);
      }

    } else {
      try {
        // Any other driver starts a Derby network server that logs to standard output; if it
        // fails, the error is only logged and startup continues.
        NetworkServerControl serverControl = new NetworkServerControl();
        serverControl.start(new PrintWriter(System.out, true));
      } catch (Exception ex) {
        java.util.logging.Logger.getLogger(Init.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      }
    }

    // PROG_INI must be non-null here. If args[0] or the configuration names a different start
    // program, the login requirement is cleared.
    String gdaProg = PROG_INI;
    PROG_INI= getParam(PROG_INI,"PROG_INI",args,0);
    if (!gdaProg.equals(PROG_INI))//no sea el mismo programa, reseteo el valor para que no lo pida
      USUARIO_NECESARIO = false;

    boolean porConsola = false;
    // Console mode comes from args[1] or the CONSOLA setting; "SI" or "1" makes the start class be
    // created by reflection with no frame.
    String strConsola = getParam("","CONSOLA",args,1);
    if (strConsola.equals("SI") || strConsola.equals("1") ) porConsola = true;
    
    if (porConsola){
      try {
        Class.forName(PROG_INI).newInstance();
      } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
        Logger.getLogger(Inicio.class.getName()).log(Level.SEVERE, null, ex);
      }
    }else{

      init();
    }

  }

  private void init() {
    DraderoClient.HOST = getParam(DraderoClient.HOST,"CLIENT_HOST");
    
    // With one company it is taken without asking; with several a modal chooser appears, and
    // cancelling it ends the program.
    String[] opciones = cargaEmpresasYConfiguracionGlobal();

    if (opciones != null && opciones.length > 0) {
      String emp;
      if (opciones.length == 1) {
        emp = opciones[0];
      } else {//pido que se seleccione una empresa
        emp = getOpcionEmpresa(opciones);
        if (emp == null)
          System.exit(0);
      }
      // The first two characters become the company number; for example "03 Sucursal" gives "03",
      // and a one-character option leaves NUM_EMPRESA unchanged.
      if (emp.length() > 1)
        Constant.NUM_EMPRESA = emp.substring(0, 2);
    }

    //inicializando partes visuales
    cargaConfiguracionPorEmpresa();

    container = new JFrame();
    origen = new Origen();

    container.setIconImage(fondo1);
    creaBarra();

    String tmpEmp;
    // A company still carrying the placeholder name gets SIN_NOMBRE appended to its quoted name in
    // the title.
    if (EMPRESA.equals("Empresa creada"))
      tmpEmp = "\""+EMPRESA+"\" "+SIN_NOMBRE;
    else
      tmpEmp = EMPRESA;
    
    container.setTitle(tmpEmp);

    container.setExtendedState(JFrame.MAXIMIZED_BOTH);
    // Closing is left to windowClosing, which asks for confirmation and unwinds every panel first.
    container.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    // Empty key sets stop Tab and Shift+Tab from moving focus, so those keys reach the components.
    Set<AWTKeyStroke> teclas = new HashSet<AWTKeyStroke>();
    container.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, teclas);
    container.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, teclas);

    UIManager.getDefaults().put("TextArea.inactiveForeground", Color.BLACK); //para que los JTextArea desabilitados se vean con letras negras

    Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the restore size on screen; maximizing still shows the frame full screen.
    container.setBounds((screenSize.width -intAncho)/2,(screenSize.height-intAlto)/2,intAncho,intAlto);

    labelProgram= new JLabel();
    labelProgram.setFont(new Font("SansSerif", Font.BOLD, (int)(anchoLetra*0.9)));
    
    // Paints the current program name right-aligned at y 20 over the tab strip, after the normal
    // painting.
    tabbedMenus = new JTabbedPane(){
      @Override
      public void paint(Graphics g) {
        super.paint(g);
        g.setFont(labelProgram.getFont());
        g.drawString(labelProgram.getText(), getSize().width - labelProgram.getPreferredSize().width, 20);
      }
    };
    tabbedMenus.setFocusable(false);
    tabbedPanels = new JTabbedPane(){
      @Override
      public void paint (Graphics g) {
        super.paint(g);
        g.setFont(labelProgram.getFont());
        g.drawString(labelProgram.getText(), getSize().width-labelProgram.getPreferredSize().width,20);
      }
    };
    tabbedPanels.setFocusable(false);

    // The last tab acts as a close button. If it is picked with more than two tabs, the selection
    // moves to index count-3; that fires this listener again, and the loop runs once, so one menu
    // level is closed. Picking an earlier tab calls cancel once per tab after it: with five tabs,
    // picking index 1 cancels twice.
    tabbedMenus.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged (ChangeEvent e) {
        if ((tabbedMenus.getSelectedIndex()==(tabbedMenus.getTabCount()-1)) && (tabbedMenus.getTabCount()>1)){//sobre el botón de cerrar
          if (tabbedMenus.getTabCount()>2) {
            tabbedMenus.setSelectedIndex(tabbedMenus.getTabCount()-3);
          } else {
            cancel();
          }
        }else{//sobre una pestaña
          int select=tabbedMenus.getSelectedIndex();
          for (int i=tabbedMenus.getTabCount()-2;i>select;i--) {
            cancel();
          }
        }
      }
    });

    tabbedPanels.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged (ChangeEvent e){
        // In the panel tabs, picking the trailing close tab only goes back one panel.
        if ((tabbedPanels.getSelectedIndex()==(tabbedPanels.getTabCount()-1)) && (tabbedPanels.getTabCount()>1)){//se lego al botón cerrar, me regreso
          cancel();
        }
      }
    });

    String programa = "Sistemas Ejemplo.";
    JLabel nombre = new JLabel(programa);
    // Width fits the text plus seven extra character widths: 17 characters at anchoLetra 14 give
    // (17+7)*14 = 336 pixels.
    nombre.setPreferredSize(new Dimension((programa.length() + 7) * anchoLetra, altoLetra));
    nombre.setFont(new Font("SansSerif", Font.PLAIN, anchoLetra));
    nombre.setForeground(new Color(70, 20, 120));
    nombre.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));

    JPanel panelPie = new JPanel();
    mensajeSistema = new JLabel();
    panelPie.setLayout(new BorderLayout());
    JPanel panelOeste = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelPie.add(panelOeste, BorderLayout.WEST);
    panelOeste.add(nombre);
    JLabel versionLabel = new JLabel(PRODUCTO_NOMBRE+" versión: "+VERSION);
    versionLabel.setFont(new Font("SansSerif", Font.PLAIN, anchoLetra-2));
    panelOeste.add(versionLabel);

    JPanel panelPieCentro = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panelPieCentro.add(mensajeSistema);
    panelPieCentro.add(progressBar);
    panelPie.add(panelPieCentro, BorderLayout.CENTER);

    Registro03 registro03= new Registro03();
    String tmp = registro03.getMensaje();

    // The MySQL host is added to the right side of the status bar only when DESPLEGAR_HOST is set.
    if (Origen.DRIVER.equals(Origen.DRIVER_MYSQL) && DESPLEGAR_HOST)
      tmp += "    HOST:"+Origen.HOST;
    
    panelPie.add(new JLabel(tmp),BorderLayout.EAST);


    panelToolBar = new JPanel(new BorderLayout());
    ToolBarra barra = new ToolBarra();
    panelToolBar.add(barra,BorderLayout.EAST);
    container.add(panelToolBar,BorderLayout.NORTH);

    panelCentral = new JPanel(new BorderLayout());
    container.add(panelCentral,BorderLayout.CENTER);

    container.add(panelPie,BorderLayout.SOUTH);

    // The current requirement becomes the default "SI"/"NO", and the USUARIO_NECESARIO setting can
    // override it; only "SI" turns it on.
    String tmpUsuario;
    if (USUARIO_NECESARIO)
      tmpUsuario="SI";
    else
      tmpUsuario="NO";
    tmpUsuario = getParam(tmpUsuario,"USUARIO_NECESARIO");
    USUARIO_NECESARIO = tmpUsuario.equals("SI");
    
    
    container.addWindowListener(new WindowAdapter(){
      @Override
      public void windowOpened (WindowEvent e) { //se abre por primera vez

        //Checar versión
        if (!DraderoClient.HOST.equals("NULL")) {
          SwingWorker sw = new SwingWorker() {
            @Override
            protected Object doInBackground () throws Exception {

              DraderoClient client = new DraderoClient();
              // Runs off the event thread: the update request, then the subclass library download,
              // then class1 creation, in that order.
              client.pideActualizacion(VERSION);
              descargaLibrerias(client);              
              
              if (class1 != null) {
                class1.newInstance();
              }            
              return null;
            }

            @Override
            protected void done () {
              try {
                get();
              } catch (InterruptedException | ExecutionException ex) {
                Logger.getLogger(Inicio.class.getName()).log(Level.SEVERE, null, ex);
              }
            }
          };

          sw.execute();  
        }
        
        // The splash is removed the first time the main window opens.
        if(splash != null) {
          splash.setVisible(false);
          splash.dispose();
          splash = null;
        }
        
        if (USUARIO_NECESARIO) {
          // After the login screen, the start program opens only if LOGIN_USER shows a logged-in
          // user.
          Menu.ejecutaClase("CreaLogin","");
          if (LOGIN_USER > 0)
            Menu.ejecutaClase(PROG_INI,"");
        } else
          Menu.ejecutaClase(PROG_INI,"");
      }
      @Override
      public void windowClosing (WindowEvent e) {
        // Only a "yes" answer (value 1) continues; any other answer keeps the window open.
        Pregunta pregunta = new Pregunta("Desea cerrar el sistema?");
        if (pregunta.resp() != 1)
          return;
        
        setRelojEspera(true);
        cerrando = true;
        // Each cancel(false) pops one level without asking. The loop ends when no panel remains;
        // reaching the last level calls fin, which exits.
        do {
          cancel(false);
        } while (panel != null);
        origen.close();
      }
    });

    container.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized (ComponentEvent e) {
        // Only panels laid out as centred need re-centering when the frame is resized.
        if (panel != null && ((ArmaPanelComponent)panel).centrado) {
          // se actualiza dos veces
          ((ArmaPanelComponent)panel).actualizaPanelCentrado();
          ((ArmaPanelComponent)panel).actualizaPanelCentrado();
        }
      }
    });

    getContainer().setVisible(true);
  }

  public static JFrame getContainer() {
    return container;
  }

  public static boolean cerrando = false;
  /**
   * Version used by buttons and tabs: asks before leaving the last level.
   */
  public static void cancel() {
    cancel(true);    
  }

  /**
   * Método que regresa a la pantalla anterior o en su defecto cierra el sistema.
   */
  
  public static void cancel(boolean confirmarSalida) {
    //sobre internalFrames
    if (ventana.size()>0) {
      // Closes only the topmost internal frame and returns, so each call unwinds a single level.
      ventana.get(ventana.size()-1).dispose();
      return;

    //   sobre los paneles anteriores 
    }else if (panel!=null) {
      if (confirmarSalida) {
        // Asks only when one panel plus the close tab remain and no menu tabs exist; it skips
        // asking on the login panel once a user is logged in.
        if (tabbedPanels.getTabCount()==2 && tabbedMenus.getTabCount()==0) {        
          if (!nomClass.get(0).equals("CreaLogin") || LOGIN_USER <= 0) {
            Pregunta pregunta = new Pregunta("Desea cerrar el sistema?");
            if (pregunta.resp() != 1) {
              // On "no", the selection goes back to the panel so the close tab does not stay
              // selected.
              tabbedPanels.setSelectedIndex(0);
              panel.transferFocus();
              return;
            }
          }
        }
      }
      ((ArmaPanel)panel.getClientProperty("XCampo")).alCerrar();
      // A centred panel adds four filler panels to panelCentral, and they must be removed along
      // with it.
      ArmaPanelComponent panelComponent=(ArmaPanelComponent)panel;
      if (panelComponent.centrado) {
        panelCentral.remove(panelComponent.jPanel1);        
        panelCentral.remove(panelComponent.jPanel2);
        panelCentral.remove(panelComponent.jPanel3);
        panelCentral.remove(panelComponent.jPanel4);
      }
    }

    if (tabbedPanels.getTabCount()>0){

      // With one panel and its close tab left, the whole panel stack is dropped and the menu tabs
      // are put back in the center.
      if (tabbedPanels.getTabCount()<3){ //solo hay un panel y un boton, presiono el boton return
        panelCentral.remove(tabbedPanels);
        tabbedPanels.removeAll();
        boolean fin=true;
        // Leaving the login panel after a successful login must not end the program.
        if (nomClass.get(0).equals("CreaLogin") && LOGIN_USER > 0)
          fin=false;

        nomClass.removeAll(nomClass);
        panelCentral.add(tabbedMenus,BorderLayout.CENTER);
        if (fin) {
          // With no menu to go back to, the program ends; otherwise the selected menu becomes the
          // active panel again.
          if (tabbedMenus.getSelectedComponent()==null) {
            fin();
          } else {
            tabbedMenus.getSelectedComponent().setVisible(true);
            tabbedMenus.repaint();
            panel=(JPanel)tabbedMenus.getSelectedComponent();
            panel.transferFocus();
            setLabelProg(nomClassMenu.get(nomClassMenu.size()-1));
          }
        }
      } else {
        // Selects the previous panel before removing the current one, so the close tab stays last:
        // with four tabs, index 1 is selected and index 2 removed.
        tabbedPanels.setSelectedIndex(tabbedPanels.getTabCount()-3);
        tabbedPanels.remove(tabbedPanels.getTabCount()-2);
        panel=(JPanel)tabbedPanels.getSelectedComponent();
        if (nomClass.size()>0)
          nomClass.remove(nomClass.size()-1);
        if (nomClass.size()>0)
          setLabelProg(nomClass.get(nomClass.size()-1));
      }
    } else {
      // The menu tabs are unwound only when every component in the pane has its own tab.
      if (tabbedMenus.getTabCount()==tabbedMenus.getComponentCount()) {
        // One menu plus the close tab: leaving means exiting, and the user is asked first only
        // when confirmarSalida is set.
        if (tabbedMenus.getTabCount()==2){
          if (confirmarSalida) {
            Pregunta pregunta = new Pregunta("Desea cerrar el sistema?");
            if (pregunta.resp() == 1) { //yes
              fin();
            } else{
              System.out.println("tabbedMenus.getSelectedIndex():"+tabbedMenus.getSelectedIndex());
              System.out.println("tabbedMenus.getTabCount():"+tabbedMenus.getTabCount());
              if (tabbedMenus.getSelectedIndex()==1 && tabbedMenus.getTabCount()==2) {
                tabbedMenus.setSelectedIndex(0);
                panel.transferFocus();
              }
              ArmaPanelComponent.setMensaje("");
            }
          } else{
            fin();
          }
        } else {
          // Removes the current menu (the one just before the close tab) and selects the new last
          // menu, then drops its class name and relabels.
          tabbedMenus.remove(tabbedMenus.getTabCount()-2);
          tabbedMenus.setSelectedIndex(tabbedMenus.getTabCount()-2);
          panel=(JPanel)tabbedMenus.getSelectedComponent();
          panel.transferFocus();
          nomClassMenu.remove(nomClassMenu.size()-1);
          setLabelProg(nomClassMenu.get(nomClassMenu.size()-1));
        }
      }
    }
    // Undoes one level of the wait cursor.
    setRelojEspera(false); // resetea el reloj de espera
    }

  public static void mensajeAlert (String mensaje) {
    mensajeAlert("Mensaje:",mensaje);
  }

  public static void mensajeAlert (String titulo, String mensaje) {
    despliegaMensaje(mensaje,titulo,JOptionPane.INFORMATION_MESSAGE);
  }
  
  /**
   * Wraps the text into lines narrower than 453 pixels, measured with the frame's font. With no
   * frame yet, the text is printed to the console.
   */
  private static void despliegaMensaje (String texto, String titulo, int tipoMensaje) {
    if (container == null) {
      System.out.println(texto);
      return;
    }

    final int totSizeTmp = 453;
    int gdaIni = 0;
    // terminaPal is the last character of the word before the most recent space, and ultimoChar is
    // the last character that is not a space.
    int terminaPal = -2;
    int ultimoChar = -1;
    ArrayList<String> array = new ArrayList();
    for (int i=0; i<texto.length(); i++) {
      switch (texto.charAt(i)) {
        case '\n':
          ultimoChar++;
          // A newline ends the line just after the last non-space character, and the next line
          // starts after that position.
          array.add(texto.substring(gdaIni, ultimoChar));
          gdaIni = ultimoChar+1;
          break;
        case ' ':
          // Once the text since the line start reaches the width limit, the line breaks after the
          // previous word. For "aaa bbb ccc" breaking at the second space, terminaPal is 2, so
          // "aaa " is emitted and the next line starts at 4.
          if (getStringWidth(texto.substring(gdaIni,i)) >= totSizeTmp) {
            // If no earlier word ends on this line, the break falls at the current space instead.
            if (terminaPal+2 <= gdaIni)
              terminaPal = i-1;
            array.add(texto.substring(gdaIni,terminaPal+2));
            gdaIni = terminaPal+2;
            break;
          }
          terminaPal = ultimoChar;
          break;
        default:
          ultimoChar = i;
      }
    }

    // A tail that is still too wide after the loop is split once more, at the last word end.
    if (terminaPal+2 > gdaIni && getStringWidth(texto.substring(gdaIni,texto.length())) >= totSizeTmp) {
      array.add(texto.substring(gdaIni,terminaPal+2));
      gdaIni = terminaPal+2;
    }

    if (gdaIni < texto.length())
      array.add(texto.substring(gdaIni, texto.length()));

    String mensaje = "";
    // Fewer than ten lines are shown in a plain dialog. Ten or more go as one label per line in a
    // 600x400 scroll pane.
    if (array.size() < 10) {
      // The text is built in a local variable, apart from the static mensaje field that the splash
      // draws and that setMensajeSistema1 puts in front of the status-bar text.
      for (String string: array) {
        if (!mensaje.equals(""))
          mensaje += "\n";
        mensaje += string;
      }
    }

    if (array.size() < 10) { //despliega el mensaje
      JOptionPane.showMessageDialog(getContainer(),mensaje,titulo,tipoMensaje);
    } else { //crea en un scroll
      JPanel panelMensajes = new JPanel(new GridLayout(0,1));
      for (String string: array) {
        JLabel etiqueta = new JLabel(string);
        panelMensajes.add(etiqueta);
      }
      JScrollPane scroll = new JScrollPane(panelMensajes);
      scroll.setSize(new Dimension(600,400));
      scroll.setPreferredSize(new Dimension(600,400));
      JOptionPane.showMessageDialog(getContainer(),scroll,titulo,tipoMensaje);
    }
  }

  /**
   * Uses the frame's current font metrics; the frame must be displayable for getGraphics to return
   * a context.
   */
  private static int getStringWidth (String texto) {
    return getContainer().getGraphics().getFontMetrics().stringWidth(texto);
  }

  public static void mensajeError(String mensaje){
    despliegaMensaje(mensaje,"¡¡¡ Aviso !!!",JOptionPane.ERROR_MESSAGE);
  }
  
  public static void mensajeError(Exception e){
    if (container == null) {
      System.out.println(e.getMessage());
    } else {
      // The dialog title names the exception class; the body shows only its message.
      JOptionPane.showMessageDialog(getContainer(),e.getMessage(),"Error en:"+e.getClass().getName(),JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Nesting counter for the wait cursor.
   */
  private static int relojEspera=0;
  private static ImageIcon imageIcon1;
  private static Image fondo1;
  private static int width1;
  private static int height1;
  private static final int width = 400; // ancho del cuadrado
  private static final int height = 200; // alto del cuadrado

  private static Color color1;
  private static Color color2;

  /**
   * Calls nest: true, true, false still leaves the wait cursor on. Extra false calls are clamped
   * at zero.
   */
  public static void setRelojEspera(boolean espera) {
    if (container == null)
      return;
    if (espera) {
      relojEspera++;
      if (relojEspera > 0) {
        container.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
    } else {
      relojEspera--;
      if (relojEspera < 1) {
        relojEspera = 0;
        container.setCursor(null);
      }
    }
  }

  /**
   * Stores the text for the splash or status bar. Before the status label exists, it repaints only
   * the splash strip around the baseline at height-25.
   */
  public static void setMensajeSistema(String mensaje) {
    if (mensajeSistema != null) {
      Inicio.mensaje = mensaje;
      mensajeSistema.setText(Inicio.mensaje);
      mensajeSistema.repaint();
    } else {
      if (splash != null) {
        Inicio.mensaje = mensaje;
        splash.repaint(20, 163, 370, 20);
      } else {
        System.out.println(mensaje);
      }
    }
  }

  /**
   * In the status bar the text is added after the last main message. On the splash it is kept in
   * mensaje1, drawn at height-6, and only that strip is repainted.
   */
  public static void setMensajeSistema1( String mensaje) {
    if (mensajeSistema != null) {
      mensajeSistema.setText(Inicio.mensaje+" "+mensaje);
      mensajeSistema.repaint();
    } else { // aun no se ha creado el panel
      if (splash != null) {
        mensaje1 = mensaje;
        splash.repaint(20, 184, 370, 12);
      } else {
        System.out.println(mensaje);
      }
    }
  }

  public static void creaSplash() {
    // The image path depends on PRODUCTO_ID. If the resource is missing, fondo1 stays null and the
    // image sizes stay zero.
    URL url = Inicio.class.getResource("/com/"+PRODUCTO_ID+"/images/main.png");

    if (url != null) {
      imageIcon1 = new ImageIcon(url);
      fondo1 = imageIcon1.getImage();
      width1 = imageIcon1.getIconWidth();
      height1 = imageIcon1.getIconHeight();
    }
    
    //obtener color de inicio
    String strColor1 = ConfiguraLocal.get("COLOR1");

    // An empty setting means the default color. A value that does not parse is printed, and the
    // previous intColor1 stays.
    if (strColor1.equals("")) {
      intColor1 = intColor1Ini;
    } else {
      try {
        intColor1 = Integer.parseInt(strColor1);
        // For this stored value the setting is cleared so later starts use the default, while this
        // run still uses it.
        if (intColor1 == 13487281)
          ConfiguraLocal.set("COLOR1", "");
      }catch (NumberFormatException e) {
        System.out.println(strColor1);
      }
     }

    String strColor2 = ConfiguraLocal.get("COLOR2");
    if (strColor2.equals("")) {
      intColor2 = intColor2Ini;
    } else {
      try {
        intColor2 = Integer.parseInt(strColor2);
      }catch (NumberFormatException e) {
        System.out.println(strColor2);
      }
    }

    color1 = new Color(intColor1);
    color2 = new Color(intColor2); // Color a utilizar

    // set the look and feel
    NimRODLookAndFeel.setCurrentTheme(tema);
    
    letraDefault = ConfiguraLocal.get("TAM_LETRA");
    setColores (intColor1,intColor2,letraDefault);
    // Panel highlight color: the background with 32 added to each channel, clamped by alterColor.
    ArmaPanelComponent.colorClaro = alterColor(new Color(intColor1), 32);
    splash = new JFrame() {
      @Override
      public void paint(Graphics g){
        Graphics2D g2d = (Graphics2D)g.create();

        // add antialiasing
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
         RenderingHints.VALUE_ANTIALIAS_ON);

        // create a gradient to fill the background
        g2d.setPaint(new GradientPaint(width, 0, color1, 0, width, Color.DARK_GRAY));
        // fill the background with the gradient
        g2d.fillRect(0, 0, width, height);
        // Centers the logo: a 300-pixel-wide image starts at x (400-300)/2 = 50.
        g2d.drawImage(fondo1, (width-width1)/2, (height-height1)/2, null);
        g2d.setFont(new Font("SansSerif", Font.ITALIC, 24));
        int centra = g2d.getFontMetrics().stringWidth(PRODUCTO_NOMBRE);
        centra = (width-centra)/2;
        g2d.setColor(Color.WHITE);
        // The name is drawn twice, shifted one pixel, so it looks shadowed.
        g2d.drawString(PRODUCTO_NOMBRE, centra, 38);
        g2d.setColor(new Color(200, 200, 200));
        g2d.drawString(PRODUCTO_NOMBRE, centra-1, 39);

        g2d.setColor(Color.WHITE);
        g2d.setFont(new Font("Tahoma", Font.BOLD, 12));
        g2d.drawString(mensaje, 20, height-25);
        g2d.setColor(Color.ORANGE);
        g2d.setFont(new Font("SansSerif", Font.BOLD, 12));
        g2d.drawString(mensaje1, 20, height-6);

        // Marco del recuadro
        g2d.setColor(color2); // Color a utilizar
        g2d.drawRect(0,0,399,199);
        // dispose of the graphics context to free our resources
        g2d.dispose();
      };
    };
    splash.setIconImage(fondo1);
    splash.setUndecorated(true);
    splash.setSize(width,height);
    splash.setLocationRelativeTo(null);
    // The progress bar starts hidden in the splash. init later adds it to the status bar, and
    // Swing moves a component to its new parent when it is added there.
    progressBar = new JProgressBar(0,100);
    progressBar.setStringPainted(true);
    progressBar.setPreferredSize(new Dimension(100,15));
    progressBar.setVisible(false);
    splash.add(progressBar, BorderLayout.SOUTH);
    splash.setVisible(true);
  } //creaSplash
    
  public static JProgressBar progressBar;
  public static JFrame splash;

  /**
   * Texts drawn by the splash's paint method, on two lines.
   */
  private static String mensaje = "";
  private static String mensaje1 = "";
  
  /**
   * Set by the Aceptar button and returned by getOpcionEmpresa; it stays unset when the user
   * cancels.
   */
  private String empTmp;

  private void creaBarra() {
    // The subclass menu and the "Personalizar" menu are pushed to the right of the bar by the
    // horizontal glue.
    JMenu menuPrincipal = getMenus();
    JMenuBar menuBar = new JMenuBar();
    JMenu personalizar = new JMenu("Personalizar");
    menuBar.add(Box.createHorizontalGlue());

    if (menuPrincipal!=null)
      menuBar.add(menuPrincipal);

    JMenu menuTamano = new JMenu("Tamaño de letra");

    JMenuItem chica = new JMenuItem("Chica");
    JMenuItem mediana = new JMenuItem("Mediana");
    JMenuItem grande = new JMenuItem("Grande");
    JMenuItem extraGrande = new JMenuItem("Extra Grande");

    JMenu menuColores = new JMenu("Configuración de colores");
    JMenuItem colorFondo = new JMenuItem("Color de fondo");
    JMenuItem colorSeleccion = new JMenuItem("Color de selección");
    JMenuItem temaAzul = new JMenuItem("Tema: Azul cielo");
    JMenuItem temaArena = new JMenuItem("Tema: Arena cálida");
    JMenuItem restablecer = new JMenuItem("Restablecer colores y letra");

    chica.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        // Size codes "1" to "4" are turned into font sizes by setColores.
        confColores(intColor1, intColor2, "1");
      }
    });
    mediana.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        confColores(intColor1, intColor2, "2");
      }
    });
    grande.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        confColores(intColor1, intColor2, "3");
      }
    });
    extraGrande.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        confColores(intColor1, intColor2, "4");
      }
    });

    colorFondo.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        // The chooser returns null on cancel, and then nothing changes.
        Color color = JColorChooser.showDialog(container,"Elegir color de fondo", new Color(intColor1));
        
        if (color != null)
          confColores(color.getRGB(),intColor2);
      }
    });

    colorSeleccion.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){

        Color color = JColorChooser.showDialog(container,"Elegir color de selección", new Color(intColor2));
        if (color != null)
          confColores(intColor1,color.getRGB());
      }
    });

    temaAzul.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        confColores(14673918,15921333);
      }
    });

    temaArena.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        confColores(16777113,16763955);
      }
    });
    
    restablecer.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        // Resets both colors to the defaults and the text size to code "1".
        confColores(intColor1Ini,intColor2Ini,"1");
      }
    });

    menuTamano.add(chica);
    menuTamano.add(mediana);
    menuTamano.add(grande);
    menuTamano.add(extraGrande);

    menuColores.add(colorFondo);
    menuColores.add(colorSeleccion);
    menuColores.add(temaAzul);
    menuColores.add(temaArena);
    
    personalizar.add(menuTamano);
    personalizar.add(menuColores);
    personalizar.add(restablecer);

    menuBar.add(personalizar);

    container.setJMenuBar(menuBar);
  }

  /**
   * Keeps the current text-size setting.
   */
  private void confColores (int color1, int color2) {
    confColores(color1, color2, letraDefault);
  }

  /**
   * Previews the change, then asks to save. Saving writes only what changed and exits so the next
   * start reads the new settings.
   */
  private void confColores (int color1, int color2,String tmpLetra) {
    // Color.getRGB puts the opaque alpha in the sign bit. Adding 2^24 removes it: opaque white,
    // -1, becomes 16777215.
    if (color1<0) color1+=16777216;
    if (color2<0) color2+=16777216;
    
    // Choosing exactly the current settings does nothing.
    if (color1 == intColor1 && color2 == intColor2 
      && letraDefault.equals(tmpLetra))
      return;

    setColores(color1, color2, tmpLetra);

    int option =JOptionPane.showConfirmDialog(null, 
      "Para guardar la configuración es necesario cerrar el sistema.\n"+
      " ¿Desea Continuar?", "Gracias por utilizar el sistema", JOptionPane.YES_NO_OPTION);

    // Option 0 is "yes". Default values are stored as empty settings, so the defaults apply from
    // then on.
    if (option==0){
      if ( color1!=intColor1 ){
        if (color1 == intColor1Ini)
          ConfiguraLocal.set("COLOR1", "");
        else
          ConfiguraLocal.set("COLOR1", String.valueOf(color1));
      }
      if ( color2!=intColor2 ){
        if (color2 == intColor2Ini)
          ConfiguraLocal.set("COLOR2", "");
        else
          ConfiguraLocal.set("COLOR2", String.valueOf(color2));
      }
      if (!tmpLetra.equals(letraDefault)) {
        if (tmpLetra.equals("1")) {
          ConfiguraLocal.set("TAM_LETRA", "");
        } else {
          ConfiguraLocal.set("TAM_LETRA", tmpLetra);
        }
      }
      System.exit(0);
    } else{
      // On "no", the preview is undone with the stored colors, which setColores never changed.
      setColores(intColor1, intColor2);
    }
  }

  private void setColores(int color1,int color2) {
    setColores(color1, color2, letraDefault.equals("") ? "1" : letraDefault);
  }

  /**
   * Size codes give anchoLetra 14, 16, 18 or 20; any other code leaves the current size. For code
   * "2", altoLetra is (16-1)*2 = 30.
   */
  private static void setColores( int color1,int color2, String tmpLetra) {
    if (tmpLetra.equals("1")) {
      anchoLetra = 14;
      
    } else if (tmpLetra.equals("2")) {
      anchoLetra = 16;     
    } else if (tmpLetra.equals("3")) {
      anchoLetra = 18;
    } else if (tmpLetra.equals("4")) {
      anchoLetra = 20;
    }    

    altoLetra = (anchoLetra-1)*2;
    // Font and colors are written into the shared theme: the first color as secondary, the second
    // as primary.
    tema.setFont(new Font("SansSerif", Font.PLAIN, anchoLetra));
    Color colorTmp1 = new Color(color1);
    tema.setSecondary(colorTmp1);
    Color colorTmp2 = new Color(color2);
    tema.setPrimary(colorTmp2);
    
    // tema is the theme installed in creaSplash; the look and feel is reinstalled so the changed
    // font and colors take effect.
    try {
      UIManager.setLookAndFeel(nimRODLF);
    } catch (UnsupportedLookAndFeelException e) {}
  }


  /**
   * Modal chooser sized from the font: anchoLetra 16 and altoLetra 30 give 16*600/14 = 685 by
   * 30*300/26 = 346 pixels. setVisible(true) blocks until a button or key hides the dialog, and
   * then empTmp is returned.
   */
  public final String getOpcionEmpresa(String[] opciones) {
    
    final JDialog dialog = new JDialog(splash);
    dialog.setTitle("Sistemas Administrativos Ejemplo");
    Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();

    int ancho = anchoLetra*600/14;
    int alto = altoLetra*300/26;
    dialog.setBounds((screenSize.width -ancho)/2,(screenSize.height-alto)/2,ancho,alto);

    dialog.setModal(true);
    final JComboBox comboBox = new JComboBox(opciones);
    ArmaPanel panelTmp= new ArmaPanel(){
      @Override
      public void ejecutaPrograma(){
      }

    };

    final Boton boton = new Boton("Aceptar", "") {
      @Override
      public void ejecuta() {
        // The choice is saved before the dialog is hidden, because hiding it releases the blocked
        // setVisible call.
        empTmp = (String) comboBox.getSelectedItem();
        EventQueue.invokeLater(new Runnable() {
          @Override
          public void run() {
            dialog.setVisible(false);
          }
        });
      }
    };

    Boton boton1 = new Boton("Cancelar", "") {
      @Override
      public void ejecuta() {
        dialog.setVisible(false);
      }
    };

    comboBox.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e){
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          // Enter in the list acts like Aceptar; Escape closes without setting a choice.
          boton.ejecuta();
        } else
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.setVisible(false);
          }
      }
    });

    panelTmp.agregar("");
    panelTmp.tabulacion(3);
    JLabel iconoLabel = new JLabel(imageIcon1);    
    panelTmp.agregar(iconoLabel);
    panelTmp.avanceDeLinea(1);
    panelTmp.agregar("Seleccione una empresa");
    panelTmp.agregar(comboBox);

    dialog.add(panelTmp.getComponent());
    panelTmp.avanceDeLinea(2);//incrementa el contador de salto de linea
    panelTmp.tabulacion(14);
    panelTmp.agregar(boton1, " " ,boton);

    dialog.setVisible(true);
    return empTmp;
  }

  /**
   * Adds brillo to each channel and clamps to 0..255: (100,230,10) with 32 gives (132,255,42).
   */
  private static Color alterColor(Color colorTmp, int brillo){
    int rojo = colorTmp.getRed() + brillo;
    int verde = colorTmp.getGreen() + brillo;
    int azul = colorTmp.getBlue() + brillo;

    if (rojo > 255) {
      rojo = 255;
    } else if (rojo < 0) {
      rojo = 0;
    }

    if (verde > 255) {
      verde = 255;
    } else if (verde < 0) {
      verde = 0;
    }

    if (azul > 255) {
      azul = 255;
    } else if (azul < 0) {
      azul = 0;
    }
    return new Color(rojo,verde,azul);
  }

  /**
   * Runs in install mode before any window exists, so progress goes to the splash or the console.
   */
  public void creaTablas() {
    setMensajeSistema("Ejecutando por primera vez. Paso 1 de 3.");
    setMensajeSistema1("Creando estructura del programa");
    new InstallTablas().init();
    setMensajeSistema("Ejecutando por primera vez. Paso 2 de 3.");
    setMensajeSistema1("Cargando datos iniciales");

    installDatos();

    JOptionPane.showMessageDialog(null,"Instalación finalizada.");
  }

  /**
   * A non-empty argument at indice wins over the setting. For example, with args {"", "SI"}, index
   * 0 is empty, so PROG_INI comes from configuration.
   */
  private String getParam(String valIni, String name, String[] args, int indice){
    if (args.length > indice && !args[indice].equals(""))
      return args[indice];
    else
      return getParam(valIni, name);
  }

  /**
   * A non-empty configuration value wins; otherwise valIni is returned, or "" when valIni is null.
   */
  private String getParam(String valIni, String name){
    String param = Constant.get(name);
    if (!param.equals(""))
      return param;
    else{
      if (valIni == null)
        return "";
      else
        return valIni;
    }
  }

  /**
   * Called by init after the company number is chosen, before the frame is built.
   */
  public abstract void cargaConfiguracionPorEmpresa();
  /**
   * Called first in init. Its array decides whether to ask for a company, and a null or empty
   * array skips the choice.
   */
  public abstract String[] cargaEmpresasYConfiguracionGlobal();
  /**
   * Called only in install mode, after the tables are created.
   */
  public abstract void installDatos();
  /**
   * Called while the menu bar is built; a null result leaves only the customization menu.
   */
  public abstract JMenu getMenus();
  /**
   * Runs on the background worker after the update request.
   */
  public abstract void descargaLibrerias(DraderoClient client);
}
