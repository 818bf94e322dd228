/*
 * Holds one value as the text written to an output record, together with its name, a required flag
 * and a decimal setting. Each setDato overload reduces its input to a trimmed string. With
 * decimales 2 or 4, the value passes through a fixed two- or four-decimal number format; otherwise
 * it is kept as plain text. Numeric inputs on an optional field become empty when zero or
 * uninitialized.
 */
package com.dradero.cfdi;

import com.dradero.campos.Numero;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.XCampo;

import java.math.BigDecimal;

public class CampoXML
{

   private String name;
   private String dato;
   private boolean requerido;
   /**
    * A value of 2 or 4 selects a fixed number format; any other value, such as the -1 set by the
    * one-argument constructor, leaves the value unformatted.
    */
   public int decimales;

   public CampoXML(boolean requerido)
   {
      this(requerido, -1);
   }

   public CampoXML(boolean requerido, int decimales)
   {
      this.requerido = requerido;
      this.decimales = decimales;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }
   private Numero importe2 = new Numero("########0.00");
   private Numero importe4 = new Numero("########0.0000");

   public void setDato(XCampo dato)
   {
      if (dato instanceof NumeroAbstract)
      {
         NumeroAbstract numero = (NumeroAbstract) dato;
         if (numero.isInicializado() && !requerido)
         {
            this.dato = "";
         }
         else if (decimales == 2)
         {
            importe2.setDato(numero);
            this.dato = importe2.getDato().trim();
         }
         else if (decimales == 4)
         {
            importe4.setDato(numero);
            this.dato = importe4.getDato().trim();
         }
         else
         {
            // Thousands separators are removed, so "1,234.50" becomes "1234.50".
            this.dato = dato.getDato().trim().replace(",", "");
         }
      }
      else
      {
         setDato(dato.getDato());
      }
   }

   public void setDato(BigDecimal dato)
   {
      // An optional zero becomes empty. When decimales is neither 2 nor 4, the value is stored as
      // plain text.
      if (dato.compareTo(BigDecimal.ZERO)==0 && !requerido)
      {
         this.dato = "";
      }
      else if (decimales == 2)
      {
         importe2.setDato(dato);
         this.dato = importe2.getDato().trim();
      }
      else if (decimales == 4)
      {
         importe4.setDato(dato);
         this.dato = importe4.getDato().trim();
      }
      else
      {
         // toPlainString avoids exponent notation, so a value of 1E+3 is stored as "1000".
         this.dato = dato.toPlainString();
      }
   }

   public void setDato(CampoXML dato)
   {
      setDato(dato.getDato());
   }

   /**
    * Unlike the numeric overloads, this one never empties an optional value; a text input is
    * always kept.
    */
   public void setDato(String dato)
   {
      if (decimales == 2)
      {
         importe2.setDato(dato);
         this.dato = importe2.getDato().trim();
      }
      else if (decimales == 4)
      {
         importe4.setDato(dato);
         this.dato = importe4.getDato().trim();
      }
      else
      {
         // Null becomes empty, pipe characters are removed and asterisks become spaces, so "A|B*C
         // " ends up as "AB C".
         dato = dato == null ? "" : dato;
         dato = dato.replace("|", "");
         dato = dato.replace("*", " ");
         this.dato = dato.trim();
      }
   }

   public String getDato()
   {
      return dato == null ? "" : dato;
   }

   public void setRequerido(boolean requerido)
   {
      this.requerido = requerido;
   }

   public boolean isRequerido()
   {
      return requerido;
   }

   @Override
   public String toString()
   {
      return getDato();
   }
}
