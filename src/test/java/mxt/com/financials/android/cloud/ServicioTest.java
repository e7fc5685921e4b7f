/*
 * Runs LeerMonedas and LeerTasas against a real HTTP rates service started on a free local port
 * from CSV stub files. OrigenServicios holds the host and port as statics, so each helper rewrites
 * them before the readers are used. servicioCaido points them at a port that was just released, so
 * the readers see a failed connection. Rates read while the service is up are written to the
 * database, and the later lookups show which answers come from there.
 */
package mxt.com.financials.android.cloud;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import mxt.com.financials.android.Fecha;
import mxt.com.financials.android.droidaccounting.AdaptadorDBPAVLV;
import servicio.ServicioTasas;

/** Currencies and exchange rates read from the rates service, and kept in the database. */
@RunWith(RobolectricTestRunner.class)
public class ServicioTest {

	HttpServer servicio;
	Activity actividad;
	AdaptadorDBPAVLV db;

	@Before
	public void preparar() {
		// A live Robolectric activity supplies the context for the database and for LeerTasas.
		actividad = Robolectric.buildActivity(Activity.class).setup().get();
		db = new AdaptadorDBPAVLV(actividad).open();
	}

	@After
	public void detener() {
		if (servicio != null) {
			servicio.stop(0);
		}
	}

	private void servicioEn(Path datos) throws IOException {
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address.
		servicio = ServicioTasas.iniciar(0, datos);
		OrigenServicios.IP = "127.0.0.1";
		OrigenServicios.PUERTO = String.valueOf(servicio.getAddress().getPort());
	}

	private void servicioCaido() throws IOException {
		// The socket is closed on leaving the block, so the port was free a moment ago and nothing
		// listens on it.
		try (ServerSocket libre = new ServerSocket(0)) {
			OrigenServicios.IP = "127.0.0.1";
			OrigenServicios.PUERTO = String.valueOf(libre.getLocalPort());
		}
	}

	private LeerTasas leerTasas() {
		// The database and activity are assigned directly to the fields the reader uses.
		LeerTasas tasas = new LeerTasas();
		tasas.mDbHelper = db;
		tasas.laActividad = actividad;
		return tasas;
	}

	private static Fecha fecha(int anio, int mes, int dia) {
		Calendar calendario = Calendar.getInstance();
		// Calendar months are 0-based, so the 1-based month is reduced by one.
		calendario.set(anio, mes - 1, dia);
		return new Fecha(calendario);
	}

	@Test
	public void currenciesComeFromTheServiceKeepingOnlyFourFieldRows() throws IOException {
		Path datos = Files.createTempDirectory("servicio");
		Files.copy(Paths.get("stubs/servicio/tasas.csv"), datos.resolve("tasas.csv"));
		List<String> renglones = new ArrayList<String>(Files.readAllLines(Paths.get("stubs/servicio/monedas.csv")));
		// A row with only two fields, placed at index 1 of the stub's lines.
		renglones.add(1, "Peru,Sol");
		// A row with five fields; like the two-field row it is dropped.
		renglones.add("Chile,Peso,CLP,$,extra");
		Files.write(datos.resolve("monedas.csv"), renglones);
		servicioEn(datos);

		LeerMonedas monedas = new LeerMonedas();
		List<Map<String, String>> leidas = monedas.obtenerMonedas();
		// Only the stub's four well-formed rows remain, in file order.
		assertEquals(List.of("USD", "MXN", "EUR", "CAD"), monedas.getNombresMonedas());
		assertEquals("Mexico", leidas.get(1).get(LeerMonedas.PAIS));
		assertEquals("€", leidas.get(2).get(LeerMonedas.SIMBOLOMONEDA));
	}

	@Test
	public void ratesFromTheServiceAreStoredAndLaterReadFromTheDatabase() throws Exception {
		servicioEn(Paths.get("stubs/servicio"));
		LeerTasas tasas = leerTasas();
		// Arguments are the currency, the later date and then the earlier one; the week holds
		// three stub rates, newest first.
		List<Map<String, String>> leidas = tasas.obtenerTasas("MXN", fecha(2026, 12, 3), fecha(2026, 11, 26));
		assertEquals(3, leidas.size());
		assertEquals("2026-12-03", leidas.get(0).get(LeerTasas.FECHA));
		assertEquals(18.3, tasas.tasaProxima(), 0.0001);
		// Day, month and year for January 1 through December 31, 2026: all three rates were
		// stored.
		Cursor guardadas = db.obtenerTasas("MXN", 1, 1, 2026, 31, 12, 2026);
		assertEquals(3, guardadas.getCount());
		guardadas.close();

		// With the service gone, a date within seven days of a stored rate is answered from the
		// database, the newest rate up to that date first.
		servicioCaido();
		assertEquals(18.25, leerTasas().tasaAproxFecha("MXN", fecha(2026, 12, 2)), 0.0001);
		assertEquals(18.3, leerTasas().tasaAproxFecha("MXN", fecha(2026, 12, 9)), 0.0001);
	}

	@Test
	public void ratesTheDatabaseLacksComeFromTheServiceOrAreZero() throws Exception {
		servicioEn(Paths.get("stubs/servicio"));
		// EUR was never stored in this test, so it comes from the service.
		assertEquals(0.864, leerTasas().tasaAproxFecha("EUR", fecha(2026, 12, 8)), 0.0001);
		// An unknown code gets no rate from either source and yields 0.
		assertEquals(0, leerTasas().tasaAproxFecha("XXX", fecha(2026, 12, 8)), 0.0);

		servicioCaido();
		// Nothing stored and the service unreachable also yields 0.
		assertEquals(0, leerTasas().tasaAproxFecha("CAD", fecha(2026, 12, 8)), 0.0);
		// With the service down the response is empty text, which parses to no currencies.
		assertEquals(0, new LeerMonedas().obtenerMonedas().size());
	}
}
