/*
 * Looks up a currency's exchange rate near a given date, preferring rows in the local database and
 * falling back to a web service whose rows are also written to that database. Callers must set
 * mDbHelper and laActividad before calling tasaAproxFecha, because the activity manages the query
 * cursor. Both the service reply and the database rows become the tasas list of rate and date
 * maps, which tasaProxima, hayTasas and toString read.
 */
package mxt.com.financials.android.cloud;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mxt.com.financials.android.Fecha;
import mxt.com.financials.android.LecturaURL;
import mxt.com.financials.android.droidaccounting.AdaptadorDBPAVLV;

public class LeerTasas {

 public static String TASA = "tasa";
 public static String FECHA = "fecha";
 public AdaptadorDBPAVLV mDbHelper;
 public Activity laActividad;

/**
 * SERVICIOTASAS ends in '?', so obtenerTasas appends the query string directly.
 */
String URLTasas = "http://" + OrigenServicios.IP + ":" + OrigenServicios.PUERTO + "/" + OrigenServicios.SERVICIOTASAS;

//codigo=XXXXXX&fechaM=aaaa-mm-dd&fecham=aaaa-mm-dd

String delimitadorRenglon = "[;]";

String delimitadorCampo = "[,]";

String delimitadorFecha = "[-]";

ArrayList<Map<String, String>> tasas = new ArrayList<Map<String, String>>();

public boolean hayTasas()
{
 boolean resultado = false;
 
 if (tasas.size() > 0)
 {
  resultado = true;
 }
 
 
 return resultado;
 
}


public ArrayList<Map<String, String>> obtenerTasas(String codigoMoneda, Fecha superior, Fecha inferior)
{
  
 tasas = new ArrayList<Map<String, String>>();
 
 // fechaM carries the later bound and fecham the earlier one.
 String respuestaServicio = LecturaURL.respuestaServicio(URLTasas + "codigo=" + codigoMoneda + "&fechaM=" + superior.getFecha() + "&fecham=" + inferior.getFecha());
 
 String[] renglones = respuestaServicio.split(delimitadorRenglon);
 
 for (int i = 0; i < renglones.length; i++) {
  
   String[] campos = renglones[i].split(delimitadorCampo);
    if (campos.length == 2)
    {
    
   Map<String, String> renglon = new HashMap<String, String>();
  
   renglon.put(LeerTasas.TASA, campos[0]);
   
   renglon.put(LeerTasas.FECHA, campos[1]);
   
   Log.d("obtenerTasas", "Guardando en base de datos: tasa:" + campos[0] + " fecha: " + campos[1]);
   
   // Dates arrive as year-month-day; this parsing sits outside the try, so a malformed date ends
   // the whole call with an exception.
   String[] componenteFecha = campos[1].split(delimitadorFecha);
   
   int dia = Integer.parseInt(componenteFecha[2]); 
   int mes = Integer.parseInt(componenteFecha[1]);
   int anio = Integer.parseInt(componenteFecha[0]);
   
   // A failed insert, or a rate that is not a number, is only logged, and the row is still added
   // to the list.
   try {
   
   long resultadoInsercion = mDbHelper.crearTasa(dia, mes, anio, codigoMoneda, Double.parseDouble(campos[0]));
   
   //insertar en base de datos
   
   Log.d("obtenerTasas", "resultado insercion :" + resultadoInsercion);
   
      } catch (Exception e) {
          Log.d("obtenerTasas", "Ocurrio una excepción en la inserción de la tasa");
   }
   
   
   tasas.add(renglon);
         }

      }
 
 return tasas;
 
}

public String toString()
{
 String resultado = "";
 
 Iterator itr = tasas.iterator();  
    while ((itr.hasNext()))  
    {  
        Map<String,String> elemento = (Map<String,String>)itr.next();  
        if (elemento != null)
        {
         resultado += elemento.get(LeerTasas.FECHA) + ",";
         resultado += elemento.get(LeerTasas.TASA);
        }
        resultado += ";\n";
    }
    
    
    return resultado;
}


public double tasaAproxFecha(String moneda, Fecha fechaCotizacion) throws Exception
{

 // The search window runs from seven days before the requested date through that date.
 Fecha fechaAnterior = fechaCotizacion.calcularFecha(0,0,-7);

 //obtener de DB las tasas cercanas a la fecha solicitada
 
 Log.d("tasaAproxFecha", "fecha actual: " + fechaCotizacion.getFecha());
 Log.d("tasaAproxFecha", "fecha anterior: " + fechaAnterior.getFecha());
 Log.d("tasaAproxFecha", "mDbHelper: " + (mDbHelper == null));
 Log.d("tasaAproxFecha", "fechaAnterior: " + (fechaAnterior == null));
 Log.d("tasaAproxFecha", "moneda: " + (moneda == null));
 
 Cursor lasTasas = null;
 
 // Without a helper no query runs, so the method always goes to the web service.
 if(mDbHelper != null)
 {
  lasTasas = mDbHelper.obtenerTasas(moneda, fechaAnterior.getDia(), fechaAnterior.getMes(), fechaAnterior.getAnio(),
    fechaCotizacion.getDia(), fechaCotizacion.getMes(), fechaCotizacion.getAnio());   
    laActividad.startManagingCursor(lasTasas);  
 }
   
 double resultado = 0;
  
 // A missing or empty result triggers a download for the same window, and the first downloaded row
 // becomes the answer, or 0 when the service returns no two-field row.
 if(lasTasas == null || lasTasas.getCount() == 0)
 {
  obtenerTasas(moneda, fechaCotizacion, fechaAnterior);
  resultado = tasaProxima();
 }
 else
 {
  resultado = lasTasas.getDouble(lasTasas.getColumnIndex("tasa"));
  Log.d("tasaAproxFecha","Obteniendo tasa de DB: " + resultado);
  armarListaDB(lasTasas);
 }

   
  // Deactivates the cursor in either branch once its values have been read.
  if (lasTasas != null)
   lasTasas.deactivate();    
  return resultado;

}





/**
 * Replaces tasas with one map per cursor row; the do-while reads the first row unconditionally, so
 * the cursor must not be empty, which the caller's getCount check ensures. Dates are rebuilt
 * without zero padding, so month 3 and day 5 give yyyy-3-5 rather than yyyy-03-05.
 */
private ArrayList<Map<String, String>> armarListaDB(Cursor lasTasas) {
 
 tasas = new ArrayList<Map<String, String>>();
 
 lasTasas.moveToFirst();
 
 do
 {
  Map<String, String> renglon = new HashMap<String, String>();
 
  Log.d("armarListaDB","Tasa: " + lasTasas.getDouble(lasTasas.getColumnIndex("tasa")) + "fecha: " 
  + lasTasas.getInt(lasTasas.getColumnIndex("anio")) + "-" + 
  lasTasas.getInt(lasTasas.getColumnIndex("mes"))  + "-" + 
  lasTasas.getInt(lasTasas.getColumnIndex("dia")));
  
  
 renglon.put(LeerTasas.TASA, "" + lasTasas.getDouble(lasTasas.getColumnIndex("tasa")));
 
      renglon.put(LeerTasas.FECHA, "" + lasTasas.getInt(lasTasas.getColumnIndex("anio")) + "-" + 
      lasTasas.getInt(lasTasas.getColumnIndex("mes"))  + "-" + 
      lasTasas.getInt(lasTasas.getColumnIndex("dia")));
 
      tasas.add(renglon);
 }while(lasTasas.moveToNext());
 
 return tasas;
 
}


/**
 * Returns the rate of the first non-null entry in list order, or 0 if the list is empty.
 */
public double tasaProxima()
{
 double resultado = 0;  
 
 boolean encontrado = false;
 
 Iterator itr = tasas.iterator();  
    while ((itr.hasNext()) && !encontrado)  
    {  
        Map<String,String> elemento = (Map<String,String>)itr.next();  
        if (elemento != null)
        {
            resultado = Double.parseDouble(elemento.get(LeerTasas.TASA));
            encontrado = true;
        }

    }
    return resultado;
    
}


}
