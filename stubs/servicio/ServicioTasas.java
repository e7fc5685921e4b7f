/*
 * Stand-in for the currency and exchange-rate web service that LeerMonedas and LeerTasas read:
 * the real server can't be had here. It answers their two requests from the data files beside it
 * (monedas.csv, tasas.csv). Start it from the project root with
 *   java stubs/servicio/ServicioTasas.java 8080
 * and point OrigenServicios.IP and PUERTO at it.
 */
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicioTasas {

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path datos = Paths.get(args.length > 1 ? args[1] : "stubs/servicio");
		HttpServer servidor = iniciar(puerto, datos);
		System.out.println("Servicio de tasas en el puerto " + servidor.getAddress().getPort());
	}

	/** Starts the service on localhost; port 0 takes a free one. */
	public static HttpServer iniciar(int puerto, Path datos) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/examples/servlets/servlet/HelloWorldExample",
				intercambio -> responder(intercambio, String.join(";", Files.readAllLines(datos.resolve("monedas.csv")))));
		servidor.createContext("/MonedasTasas",
				intercambio -> responder(intercambio, tasas(datos, parametros(intercambio.getRequestURI().getRawQuery()))));
		servidor.start();
		return servidor;
	}

	/** Rows "tasa,aaaa-mm-dd" of the code whose date lies from fecham to fechaM, newest first. */
	static String tasas(Path datos, Map<String, String> parametros) throws IOException {
		String codigo = parametros.getOrDefault("codigo", "");
		String desde = parametros.getOrDefault("fecham", "");
		String hasta = parametros.getOrDefault("fechaM", "");
		List<String[]> renglones = new ArrayList<String[]>();
		for (String linea : Files.readAllLines(datos.resolve("tasas.csv"))) {
			String[] campos = linea.split(",");
			if (campos.length == 3 && campos[0].equals(codigo)
					&& campos[1].compareTo(desde) >= 0 && campos[1].compareTo(hasta) <= 0) {
				renglones.add(new String[]{campos[2], campos[1]});
			}
		}
		renglones.sort((a, b) -> b[1].compareTo(a[1]));
		List<String> respuesta = new ArrayList<String>();
		for (String[] renglon : renglones) {
			respuesta.add(renglon[0] + "," + renglon[1]);
		}
		return String.join(";", respuesta);
	}

	private static Map<String, String> parametros(String consulta) {
		Map<String, String> parametros = new HashMap<String, String>();
		if (consulta != null) {
			for (String par : consulta.split("&")) {
				String[] partes = par.split("=", 2);
				if (partes.length == 2) {
					parametros.put(partes[0], URLDecoder.decode(partes[1], StandardCharsets.UTF_8));
				}
			}
		}
		return parametros;
	}

	private static void responder(HttpExchange intercambio, String texto) throws IOException {
		byte[] cuerpo = texto.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		intercambio.sendResponseHeaders(200, cuerpo.length == 0 ? -1 : cuerpo.length);
		if (cuerpo.length > 0) {
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(cuerpo);
			}
		}
		intercambio.close();
	}
}
