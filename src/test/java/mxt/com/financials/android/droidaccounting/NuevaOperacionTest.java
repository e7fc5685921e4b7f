/*
 * Drives the new-operation screen through its account list, date picker, amount fields and
 * currency spinner, against a local rates service started from stub files. The server is a static
 * started once and reused by every test; each setup points OrigenServicios at it and opens the
 * database. The helpers mimic the user: picking a date or a currency idles the main looper so
 * posted work runs before the asserts, and typing sends a key-up so the screen recomputes the
 * other amount.
 */
package mxt.com.financials.android.droidaccounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;

import mxt.com.financials.android.cloud.OrigenServicios;
import servicio.ServicioTasas;

/** Recording an operation, with the currency conversion of the rates service. */
@RunWith(RobolectricTestRunner.class)
public class NuevaOperacionTest {

	static HttpServer servicio;
	AdaptadorDBPAVLV db;

	@Before
	public void preparar() throws IOException {
		// The server stays up across tests, so it is started only on first use.
		if (servicio == null) {
			servicio = ServicioTasas.iniciar(0, Paths.get("stubs/servicio"));
		}
		// The address is set again on each run, since OrigenServicios is static and other tests
		// change it.
		OrigenServicios.IP = "127.0.0.1";
		OrigenServicios.PUERTO = String.valueOf(servicio.getAddress().getPort());
		db = new AdaptadorDBPAVLV(RuntimeEnvironment.getApplication()).open();
	}

	/** New operation from the menu, then a tap on the account. */
	private NuevaOperacion abrirParaCuenta() {
		// Entering through nuevomovimiento makes the account list lead to NuevaOperacion; row 0 is
		// the first account.
		ListaCuentas lista = Recorrido.abrir(ListaCuentas.class, Recorrido.desdeElMenu(R.id.nuevomovimiento));
		return Recorrido.abrir(NuevaOperacion.class, Recorrido.tocarRenglon(lista, 0));
	}

	private void elegirFecha(NuevaOperacion pantalla, int anio, int mes, int dia) {
		pantalla.findViewById(R.id.operacion_fecha).performClick();
		// The month passed to updateDate is 0-based, as in Calendar.
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		calendario.updateDate(anio, mes, dia);
		calendario.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void teclear(NuevaOperacion pantalla, int id, String texto) {
		EditText campo = (EditText) pantalla.findViewById(id);
		campo.setText(texto);
		// Setting the text alone leaves the other field unchanged; the key-up triggers the
		// recalculation.
		campo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
	}

	@SuppressWarnings("unchecked")
	private void elegirMoneda(Spinner monedas, String codigo) {
		// The currency is chosen by looking up its code's position in the spinner's adapter.
		monedas.setSelection(((ArrayAdapter<String>) monedas.getAdapter()).getPosition(codigo));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void operationNeedsAnAmountAndIsSavedSignedByAccountType() {
		db.crearCuenta("E", "Renta");
		NuevaOperacion pantalla = abrirParaCuenta();
		assertEquals("Renta", Recorrido.texto(pantalla, R.id.operacion_nombrecuenta));
		// Month 2 is 0-based, so the screen shows March: 2026-03-15.
		elegirFecha(pantalla, 2026, 2, 15);
		assertEquals("2026-03-15", Recorrido.texto(pantalla, R.id.operacion_fecha));

		// With no amount, the alert's title is the invalid-amount text and nothing is saved.
		pantalla.findViewById(R.id.confirmarNuevaOperacion).performClick();
		assertEquals(pantalla.getString(R.string.invalid_amount),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		Recorrido.responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, db.obtenerHistoriaOperacionesView().getCount());

		((EditText) pantalla.findViewById(R.id.operacion_monto)).setText("150");
		((EditText) pantalla.findViewById(R.id.txtoperacion_descripcion)).setText("Luz");
		// Renta is an expense account, so 150 is stored as -150.0.
		pantalla.findViewById(R.id.confirmarNuevaOperacion).performClick();
		Recorrido.responder(AlertDialog.BUTTON_POSITIVE);

		Cursor guardada = db.obtenerHistoriaOperacionesView();
		assertEquals(1, guardada.getCount());
		// Columns 2, 3 and 4 are year, month and day, 5 the amount and 6 the description.
		assertEquals("2026-3-15 -150.0 Luz", guardada.getInt(2) + "-" + guardada.getInt(3) + "-" + guardada.getInt(4)
				+ " " + guardada.getDouble(5) + " " + guardada.getString(6));
		assertTrue(pantalla.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pantalla).getResultCode());
	}

	@Test
	public void operationWithNoAccountFoundIsNotSaved() {
		// An empty intent carries no account, so even a valid amount is not saved.
		NuevaOperacion pantalla = Recorrido.abrir(NuevaOperacion.class, new Intent());
		((EditText) pantalla.findViewById(R.id.operacion_monto)).setText("150");
		pantalla.findViewById(R.id.confirmarNuevaOperacion).performClick();
		Recorrido.responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, db.obtenerHistoriaOperacionesView().getCount());
	}

	@Test
	public void conversionGivesTheCrossRateAndConvertsBothWays() {
		// MXN is primary and USD secondary, so the rate is pesos for one unit of the chosen
		// currency.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("monedaprimaria", "MXN").putString("monedasecundaria", "USD").commit();
		db.crearCuenta("E", "Viajes");
		NuevaOperacion pantalla = abrirParaCuenta();

		Button conversion = (Button) pantalla.findViewById(R.id.butconversion);
		conversion.performClick();
		for (int fila : new int[]{R.id.trtl1, R.id.trtl2, R.id.trtl3}) {
			assertEquals(View.VISIBLE, pantalla.findViewById(fila).getVisibility());
		}
		// A second click hides the conversion rows again.
		conversion.performClick();
		assertEquals(View.GONE, pantalla.findViewById(R.id.trtl2).getVisibility());

		Spinner monedas = (Spinner) pantalla.findViewById(R.id.listamonedas);
		// The spinner holds every stored currency, AED first; USD is preselected from the
		// secondary preference.
		assertEquals(db.obtenerMonedas().getCount(), monedas.getCount());
		assertEquals("AED", monedas.getItemAtPosition(0));
		assertEquals("USD", monedas.getSelectedItem());

		// December 8, 2026: 18.55 pesos and 0.864 euros to the dollar.
		elegirFecha(pantalla, 2026, 11, 8);
		assertEquals("18.55", Recorrido.texto(pantalla, R.id.tasacambio));
		elegirMoneda(monedas, "EUR");
		// The cross rate is 18.55 / 0.864 = 21.469..., shown rounded as 21.47.
		assertEquals("21.47", Recorrido.texto(pantalla, R.id.tasacambio));

		teclear(pantalla, R.id.operacion_montosecundaria, "10");
		// 10 × 21.47 = 214.7 pesos.
		assertEquals("214.7", Recorrido.texto(pantalla, R.id.operacion_monto));
		teclear(pantalla, R.id.operacion_monto, "429.4");
		// 429.4 / 21.47 = 20, the other way round.
		assertEquals("20", Recorrido.texto(pantalla, R.id.operacion_montosecundaria));

		// The service has no rate for this currency.
		elegirMoneda(monedas, "ARA");
		// A missing rate shows 0 and a toast saying no rate is available.
		assertEquals("0", Recorrido.texto(pantalla, R.id.tasacambio));
		assertEquals(pantalla.getString(R.string.tasa_de_cambio_no_disponible), ShadowToast.getTextOfLatestToast());
	}
}
