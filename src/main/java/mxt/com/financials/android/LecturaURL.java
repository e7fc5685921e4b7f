package mxt.com.financials.android;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a web service's answer. The callers split it into rows and fields, so a failure gives an
 * empty text, never null.
 */
public class LecturaURL {

	public static String respuestaServicio(String url)
	{
		StringBuilder respuesta = new StringBuilder();
		try
		{
			HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader lector = new BufferedReader(new InputStreamReader(conexion.getInputStream(), "UTF-8"));
			String linea;
			while ((linea = lector.readLine()) != null)
			{
				respuesta.append(linea);
			}
			lector.close();
			conexion.disconnect();
		}
		catch (Exception e)
		{
			Log.e("LecturaURL", "No se pudo leer " + url + ": " + e);
			return "";
		}
		return respuesta.toString();
	}

}
