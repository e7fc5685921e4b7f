/*
 * Downloads a currency list as plain text from the configured service and turns each row into a
 * map of country, currency name, code and symbol. obtenerMonedas must run before hayMonedas,
 * getNombresMonedas or toString report anything, since they read the list it last built.
 */
package mxt.com.financials.android.cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mxt.com.financials.android.LecturaURL;

public class LeerMonedas {

 public static String PAIS = "pais";
 public static String MONEDA = "moneda"; 
 public static String CODIGOMONEDA = "codigomoneda";
 public static String SIMBOLOMONEDA = "simbolomoneda";



String URLMonedas =  "http://" + OrigenServicios.IP + ":" + OrigenServicios.PUERTO +"/examples/servlets/servlet/HelloWorldExample";


/**
 * split takes a regex, so each separator is wrapped in a character class to match it literally.
 */
String delimitadorRenglon = "[;]";

String delimitadorCampo = "[,]";

ArrayList<Map<String, String>> monedas = new ArrayList<Map<String, String>>();
 


public boolean hayMonedas()
{
 boolean resultado = false;
 
 if (monedas.size() > 0)
 {
  resultado = true;
 }
 
 
 return resultado;
 
}




/**
 * Returns the code of each currency, in download order, not its name.
 */
public ArrayList<String> getNombresMonedas()
{
 
 ArrayList<String> resultado = new ArrayList<String>();
 
 Iterator itr = monedas.iterator();  
    while ((itr.hasNext()))  
    {  
        Map<String,String> elemento = (Map<String,String>)itr.next();  
        if (elemento != null)
            resultado.add(elemento.get(LeerMonedas.CODIGOMONEDA));
     
    }
    
    
    return resultado;
}



public ArrayList<Map<String, String>> obtenerMonedas() {

monedas = new ArrayList<Map<String, String>>();

String respuestaServicio = LecturaURL.respuestaServicio(URLMonedas);

// Rows are split on ';' and fields on ','; only rows with exactly four fields are kept, so
// "MX,Peso,MXN,$" becomes one entry while a three-field row is dropped.
String[] renglones = respuestaServicio.split(delimitadorRenglon);

for (int i = 0; i < renglones.length; i++) {
  String[] campos = renglones[i].split(delimitadorCampo);
  if (campos.length == 4)
  {
  
 Map<String, String> renglon = new HashMap<String, String>();

 renglon.put(LeerMonedas.PAIS, campos[0]);
 renglon.put(LeerMonedas.MONEDA, campos[1]);
 renglon.put(LeerMonedas.CODIGOMONEDA, campos[2]);
 renglon.put(LeerMonedas.SIMBOLOMONEDA, campos[3]);
 monedas.add(renglon);
        }
     }
return monedas;
  }



public String toString()
{
 String resultado = "";
 
 Iterator itr = monedas.iterator();  
    while ((itr.hasNext()))  
    {  
        Map<String,String> elemento = (Map<String,String>)itr.next();  
        if (elemento != null)
        {
         resultado += elemento.get(LeerMonedas.PAIS) +",";
         resultado += elemento.get(LeerMonedas.MONEDA) +",";
         resultado += elemento.get(LeerMonedas.CODIGOMONEDA) +",";
            resultado += elemento.get(LeerMonedas.SIMBOLOMONEDA);
        }
        // The terminator is appended even for null entries, so each list element yields one line.
        resultado += ";\n";
    }
    
    
    return resultado;
}

}
