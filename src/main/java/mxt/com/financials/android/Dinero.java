/*
 * Holds an amount with its display symbol, plus class-wide primary and secondary symbol and
 * currency-code settings kept in static fields. Static helpers parse and print amounts with '.' as
 * the decimal separator and ',' as the grouping separator, whatever separators the device locale
 * uses.
 */
package mxt.com.financials.android;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class Dinero {
	
private static String simbolo = "$";
private static String moneda = "USD";

private static String simboloSecundario = "$";
private static String monedaSecundaria = "USD";

/**
 * Copies the primary symbol when each object is built, so a later setSimboloPrimario does not
 * change objects that already exist.
 */
private String tipoMoneda = simbolo;
private double dinero = 0;

public Dinero(double elVaro) {
	dinero = elVaro;
}
	
public Dinero(String tipo, double elVaro){
 tipoMoneda = tipo;
 dinero = elVaro;
}

public String getDineroFormateado()
{
 // Quoting the symbol makes the pattern treat it as literal text, and #0.00 forces two decimals,
 // e.g. tipo "$" and 3.5 give "$3.50"; the decimal separator here still comes from the default
 // locale.
 NumberFormat formatter= new DecimalFormat("'" + tipoMoneda + "'" + "#0.00");
 return formatter.format(dinero);
}



public static void setSimboloPrimario(String simbolo)
{
	Dinero.simbolo = simbolo;
}

public static void setSimboloSecundario(String simbolo)
{
	Dinero.simboloSecundario = simbolo;
}


public static void setMonedaPrimario(String simbolo)
{
	Dinero.moneda = simbolo;
}

public static void setMonedaSecundario(String simbolo)
{
	Dinero.monedaSecundaria = simbolo;
}


public static String getSimboloPrimario()
{
	return Dinero.simbolo;
}


public static String getSimboloSecundario()
{
	return Dinero.simboloSecundario;	
}



public static String getMonedaPrimario()
{
	return Dinero.moneda;
}


public static String getMonedaSecundario()
{
	return Dinero.monedaSecundaria;	
}




public void setDinero (double elVaro)
{
	dinero = elVaro; 
}


public void setTipoMoneda(String tipo)
{
	tipoMoneda = tipo; 
}

public double getDinero ()
{
	return dinero; 
}


public String getTipoMoneda(){
	 return tipoMoneda;
}

public static double dineroFormateado(String cantidad)
{
	double resultado = 0;
	try
	{
		// An empty string gives 0, and any parse failure is printed and also gives 0; "1,234.5"
		// parses to 1234.5.
		if (!"".equals(cantidad)) 
		{			
			   resultado = decimales().parse(cantidad).doubleValue();
		    
		}
		
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	return resultado;
	
}

public static String formatoLocal(String cantidad)
{
	double dinero = dineroFormateado(cantidad);
	return decimales().format(dinero);
}

public static String formatoLocal(double dinero)
{
	return decimales().format(dinero);
}


private static DecimalFormat decimales()
{
   // Starts from the default locale's number pattern and swaps only its symbols, so the locale's
   // grouping and fraction-digit rules still apply.
   DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
   DecimalFormatSymbols custom= new DecimalFormatSymbols();
   custom.setDecimalSeparator('.');
   custom.setGroupingSeparator(',');
   custom.setMonetaryDecimalSeparator('.');
   df.setDecimalFormatSymbols(custom);
   return df;
   
}




}
