/*
 * Imports spreadsheet rows as new records of the target table. The screen from getArmaPanelVentana
 * first fills the inherited preview: inicializa calls ejecuta, and procesaFila marks and counts
 * rows reported as duplicated. Running the program builds one INSERT from the mapped columns plus
 * the defaults registered with defaultValues. agregarRegistro then walks each preview row with
 * ProcesoFor and binds parameters in the same order the statement lists its columns. The first
 * field is filled from the llave counter, and columns linked to another table are stored as that
 * table's key, which buscaLigado finds or creates.
 */
package com.dradero.excel;

import com.dradero.campos.AbstractCampo;
import com.dradero.campos.Entero;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.Texto;
import com.dradero.campos.XCampo;
import com.dradero.util.ArmaPanel;
import com.dradero.util.DefineTabla;
import com.dradero.util.Inicio;
import com.dradero.util.NumeroDeFila;
import com.dradero.util.Origen;
import com.dradero.util.ProcesoFor;
import com.dradero.util.XTabla;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExcelAgregarRegistros extends ExcelVistaPrevia{

    @Override
    public void init(XTabla t, String titulo,AbstractCampo campoLlave) {
        super.init(t, titulo,campoLlave);
    }
    /**
     * Prepared in ejecutaPrograma before agregarRegistro starts, and closed in alTermino.
     */
    private PreparedStatement psInsert;
    private int grabados=0;
    private ResultSet rs;
    /**
     * Next key to assign: reset to the current maximum plus one when the first field is an Entero,
     * then incremented after every row.
     */
    private int llave=0;
    private void agregarRegistro(){
        new ProcesoFor(){
            @Override
            public boolean subLectura(int ind) {
                try{  
                    int indParam=1;
                    int col=1;// preview column 0 holds the row number
                    // Parameter 1 is always the generated key, matching the first column of the
                    // INSERT.
                    psInsert.setInt(indParam, llave);
                    System.out.println("ind1:"+indParam+")"+llave);
                    indParam++;
                    for(int i=0;i<combos.size();i++){
                        // indiceCombo[i] above zero marks a mapped field, the same test used to
                        // build the statement; col advances only for mapped fields because the
                        // preview holds only those columns.
                        if(indiceCombo[i]>0){
                            // The key is generated: a mapped key column is shown but not inserted.
                            if(listCampos.get(i).getName().equals(ExcelAgregarRegistros.this.tabla.campos[0].getName())){
                                col++;
                                continue;
                            }
                            // busca ligado y me devulve el numero de indice
                            AbstractCampo ligado=null;
                            // A field with linked fields stores the key found through its first
                            // linked field instead of the spreadsheet text.
                            if(listCampos.get(i)instanceof AbstractCampo){
                                AbstractCampo fld=(AbstractCampo)listCampos.get(i);
                                if(fld.getCamposLigados()!=null)
                                   ligado=fld.getCamposLigados()[0];
                            }
                            if(ligado==null){
                                // Preview column 0 holds the row number, so the first mapped column
                                // is parameter 2 and data column 1.
                                String valor= (String)tablaVistaPrevia.getComponent().dataArray.get(ind)[col];
                                if(listCampos.get(i)instanceof NumeroAbstract){
                                    // Numeric fields go through soloNumeros before binding.
                                    valor=soloNumeros(valor);
                                }
                                System.out.println("ind1:"+indParam+")"+valor);
                                psInsert.setString(indParam,valor);
                            }
                            else{
                               XTabla tablaLigado=ligado.getTablaParent();
                               System.out.println("ind1:"+indParam+")"+buscaLigado(tablaLigado,ligado, (String)tablaVistaPrevia.getComponent().dataArray.get(ind)[col]));
                               psInsert.setInt(indParam,buscaLigado(tablaLigado,ligado, (String)tablaVistaPrevia.getComponent().dataArray.get(ind)[col]));
                            }
                        indParam++;
                        col++;
                        }
                    }
                    // Defaults are bound last, in registration order, matching the columns
                    // appended after the mapped ones in ejecutaPrograma.
                    for(String dato:defaultDatos)
                    {
                    psInsert.setString(indParam, dato);
                    System.out.println("ind1:"+indParam+")"+datos);
                    indParam++;    
                    }
                    // A row counts as saved only when exactly one row is affected; grabados feeds
                    // the final summary.
                    if(psInsert.executeUpdate()==1){
                        grabados++;
                        System.out.println("Insert: "+ind+")"+llave);
                    }
                    // The key advances even if the update count was not one.
                    llave++;
                    return true;
                }catch(SQLException ex){
                    Inicio.mensajeError(ex);
                    Logger.getLogger(ExcelAgregarRegistros.class.getName()).log(Level.SEVERE, null, ex);
                    return false;
                }
            }
            @Override
            public int totIndices() {
                return  tablaVistaPrevia.getRowCount();
            }
            @Override
            public void alTermino(boolean exito) {
                try{
                    // The statement is closed whatever the outcome, before the summary is shown.
                    psInsert.close();
                }catch(SQLException ex){
                    Logger.getLogger(ExcelAgregarRegistros.class.getName()).log(Level.SEVERE, null, ex);
                }
                if(exito)
                    Inicio.mensajeAlert("Proceso terminado","Se actualizaron "+grabados+" de "+tablaVistaPrevia.getRowCount());
                else
                Inicio.mensajeError("Se actualizaron "+grabados+" de "+tablaVistaPrevia.getRowCount());
            }
        };
    }

    /**
     * Parallel lists: the field at position i receives the text at position i for every inserted
     * row.
     */
    private ArrayList<XCampo> defaultCampos=new ArrayList();
    private ArrayList<String> defaultDatos=new ArrayList();
    public void defaultValues(XCampo std,String dato){
        defaultCampos.add(std);
        defaultDatos.add(dato);
    }
    
    /**
     * Returns the first-field key of tabla for the row whose ligado column equals dato. If none
     * exists and that key is an Entero, it inserts a new row with key max+1 and returns it; for
     * example, max 7 gives 8. Otherwise it returns 0.
     */
    private int buscaLigado(XTabla tabla,AbstractCampo ligado,String dato) throws SQLException{
        String sql="SELECT "+tabla.campos[0].getName()+" FROM "+tabla.getName()+" WHERE "+ligado.getName()+" = ?";
        PreparedStatement psBusca=origen.getConn().prepareStatement(sql);
        try{
        psBusca.setString(1,dato);
        rs=psBusca.executeQuery();
           if(rs.next()){
               return rs.getInt(1);
           }
           else{
               if(tabla.campos[0] instanceof Entero){
                   Entero entero=(Entero)tabla.campos[0];
                   int nuevaClave=entero.getMax()+1;
                   // The new linked record gets only its key and the matched column.
                   PreparedStatement psAlta=origen.getConn().prepareStatement("INSERT INTO "+tabla.getName()+" ("+tabla.campos[0].getName()+", "+ligado.getName()+") VALUES (?, ?)");
                   try{
                   psAlta.setInt(1,nuevaClave);
                   psAlta.setString(2,dato);
                   psAlta.executeUpdate();
                   }finally{
                       psAlta.close();
                   }
                   return nuevaClave;
               }
           }
        }finally{
            psBusca.close();
        }
           return 0;
    }
    private Origen origen=new Origen();
    private Texto observ=new Texto(40);
    /**
     * Duplicate rows found while filling the preview; reset in inicializa before each run.
     */
    int numError=0;
    @Override
    public boolean procesaFila(String strKey) {
        // An empty key means no duplicate was reported for this row; otherwise the row is marked
        // in Observaciones.
        if(strKey.equals(""))
            observ.setDato("");
        else{
            observ.setDato("*** Duplicado con la clave:"+strKey);
            numError++;
        }
        return super.procesaFila(strKey);
    }
   
    
    @Override
    ArmaPanel getArmaPanelVentana() {
               
        // Preview columns follow the INSERT order: row number first, then only the mapped fields,
        // with the linked field shown in place of a field that has one.
        defineTabla=new DefineTabla();
        defineTabla.add("",new NumeroDeFila("00000"));
        for(int i=0;i<listCampos.size();i++){
             if(combos.get(i).getSelectedIndex()>0){
                
                // busca ligado y me devuelve el numero de indice
                AbstractCampo ligado=null;
                if(listCampos.get(i)instanceof AbstractCampo){
                    AbstractCampo fld=(AbstractCampo)listCampos.get(i);
                    if(fld.getCamposLigados()!=null)
                       ligado=fld.getCamposLigados()[0];
                }
                if(ligado!=null)
                    defineTabla.add(listTitulos.get(i),ligado);
                else
                    defineTabla.add(listTitulos.get(i),listCampos.get(i));
            }
        }
        defineTabla.add("Observaciones",observ);
        ArmaPanel aux=new ArmaPanel(){
          @Override
          public void ejecutaPrograma(){
              try {
                  // Keys continue from the table's current maximum only when the first field is an
                  // Entero.
                  if(ExcelAgregarRegistros.this.tabla.campos[0] instanceof Entero){
                      Entero entero=(Entero)ExcelAgregarRegistros.this.tabla.campos[0];
                      llave=entero.getMax()+1;
                  }
                  String qry=ExcelAgregarRegistros.this.tabla.campos[0].getName();
                  String qry1="?";
                  for(int ind=0;ind<listCampos.size();ind++){
                      // A mapped column named like the key field is left out, so the key appears
                      // once, as parameter 1.
                      if(indiceCombo[ind]>0  && !listCampos.get(ind).getName().equals(ExcelAgregarRegistros.this.tabla.campos[0].getName())){
                        qry+=", "+listCampos.get(ind).getName();
                        qry1+=", ?";  
                      }
                  }
                  qry="INSERT INTO "+ExcelAgregarRegistros.this.tabla.getName()+" ("+qry;
                  for(XCampo campo:defaultCampos){
                      qry+=", "+campo.getName();
                      qry1+=", ?";
                  }
                  // For example, key id, mapped nombre and one default estado give INSERT INTO t
                  // (id, nombre, estado) VALUES(?, ?, ?).
                  qry+=") VALUES("+qry1+")";
                  System.out.println(qry);
                  psInsert=origen.getConn().prepareStatement(qry);
                  agregarRegistro();
              } catch (SQLException ex) {
                  Inicio.mensajeError(ex);
                  Logger.getLogger(ExcelAgregarRegistros.class.getName()).log(Level.SEVERE, null, ex);
              }
          }
          @Override
          public void inicializa(){
              numError=0;
              // ejecuta fills the preview, calling procesaFila for each row; the duplicate warning
              // only informs and does not stop the import.
              ExcelAgregarRegistros.this.ejecuta();
                if(numError>0)
                    Inicio.mensajeAlert("Existen "+numError+" registros con datos duplicados.\n"+"Revise la columna de observaciones.\nPuede continuar, los registros duplicados NO serán actualizados.");
          }
        };
        aux.setTipoDePrograma(1);
        return aux;
    }
}
