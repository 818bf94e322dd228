/*
 * Base for an input field that wraps a Swing component and stores its value as text. Subclasses
 * supply the component and the value conversions (getDato, setDato, getDatoDelim, inicializa). The
 * base routes copies from another field, a JDBC row or a number into those conversions. It also
 * keeps side data: the last value read, a saved value, validation rules, a display size and an
 * enabled flag that it mirrors onto the component. A field's name is its component's name, which
 * also selects the result set column it reads.
 */
package com.dradero.campos;

import com.dradero.util.Validacion;
import com.dradero.util.XTabla;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

public abstract class XCampo
{

   private String mensaje;
   private XTabla tablaParent;
   private String datoLeido;
   /**
    * Created lazily by addValidacion, so it stays null for a field that never received a rule, and
    * readers must check for null.
    */
   public ArrayList<Validacion> validaciones;
   /**
    * Starts empty and changes only through setGdaValor, which copies another field's current text.
    */
   private String gdaValor = "";
   int totSize;

      private boolean enabled = true;


   /**
    * The component name doubles as the column label used by setDato(ResultSet); a missing name
    * comes back as an empty string rather than null.
    */
   public String getName()
   {
      String tmp = getComponent().getName();
      if (tmp==null) tmp="";
      return tmp;
   }

   public void setName(String name)
   {
      getComponent().setName(name);
   }

   public XCampo()
   {
      mensaje = "";
   }

//------------------------------------------------------------------------------
   public void setMensaje(String mensaje)
   {
      this.mensaje = mensaje;
   }

//------------------------------------------------------------------------------
   public String getMensaje()
   {
      return mensaje;
   }
   
//------------------------------------------------------------------------------
   public void setTablaParent(XTabla tablaParent)
   {
      this.tablaParent = tablaParent;
   }
//------------------------------------------------------------------------------
   public XTabla getTablaParent()
   {
      return tablaParent;
   }
   
//------------------------------------------------------------------------------
   public void setDatoLeido(String datoLeido)
   {
      this.datoLeido = datoLeido;
   }
//------------------------------------------------------------------------------
   public String getDatoLeido()
   {
      // An unset value reads as an empty string, so callers can compare it without a null check.
      if (datoLeido==null) return "";
      return datoLeido;
   }
   
//------------------------------------------------------------------------------
   public void addValidacion(Validacion validacion)
   {
      if (validaciones ==null)
         validaciones = new ArrayList<>();
      validaciones.add(validacion);
   }

   public abstract String getDato();

   public abstract void setDato(String dato);

   public abstract String getDatoDelim();

   public void setDato(XCampo campo)
   {
      setDato (campo.getDato());   
   }

   /**
    * Reads the column labelled with this field's name. On an SQL error, such as a missing column,
    * the error is logged and the field keeps its previous value.
    */
   public void setDato(ResultSet result)
   {
      try
      {
         setDato (result.getString (getName()));
      }
      catch (SQLException ex)
      {
         Logger
            .getLogger (XCampo.class.getName())
            .log (Level.SEVERE, null, ex);
      }
   }

   /**
    * When this field is itself numeric, the value goes through the numeric subtype's own overload;
    * otherwise it is copied as text.
    */
   public void setDato(NumeroAbstract campo)
   {
      if (this instanceof NumeroAbstract)
      {
         ((NumeroAbstract)this).setDato (campo);
      }
      else
      {
         setDato (campo.getDato ());
      }
   }

   public abstract void inicializa();

   public boolean isEnabled()
   {
      return enabled;
   }

   /**
    * Focusability is switched along with the enabled state, so a disabled field is greyed out and
    * also skipped by keyboard focus traversal.
    */
   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
      getComponent().setEnabled (enabled);
      getComponent().setFocusable (enabled);
   }

   public abstract void validaInsert(ArrayList<XCampo> errores);

   public void setGdaValor(XCampo campo)
   {
      gdaValor = campo.getDato();
   }

   public String getGdaValor()
   {
      return gdaValor;
   }

   public abstract JComponent getComponent();


   public int getTotSize()
   {
      return totSize;
   }

   public void setTotSize(int totSize)
   {
      this.totSize = totSize;
   }


   private boolean estaEnValida = false;

   public void setEnValida(boolean estaEnValida)
   {
      this.estaEnValida = estaEnValida;
   }

   public boolean isEnValida()
   {
      return estaEnValida;
   }

   public abstract boolean isInicializado();


   /**
    * Defaults to 1 until a caller sets it.
    */
   private int tamañoDisplay = 1;


   public void setTamañoDisplay(int tamañoDisplay)
   {
      this.tamañoDisplay = tamañoDisplay;
   }

   public int getTamañoDisplay()
   {
      return tamañoDisplay;
   }
   
}
