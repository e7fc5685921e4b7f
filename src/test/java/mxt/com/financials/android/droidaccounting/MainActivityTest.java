/*
 * Drives MainActivity: the dashboard figures built from this and last month's operations, the
 * menu's intents, the preferences screen and the ads on several screens. The dates are taken
 * relative to today, so the current-month figures match whatever the run date is. The preference
 * tests write the default SharedPreferences, and a restart of the activity is what copies them
 * into Dinero's static currencies and symbols.
 */
package mxt.com.financials.android.droidaccounting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import mxt.com.financials.android.Dinero;
import mxt.com.financials.android.Fecha;
import mxt.com.financials.android.cloud.OrigenServicios;

/** Starting the app: the dashboard, its menu, the preferences it reads, the about screen and the ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	AdaptadorDBPAVLV db;
	Fecha hoy = new Fecha();
	/**
	 * One month before today, which falls outside the current-month figures.
	 */
	Fecha mesPasado = hoy.calcularFecha(0, -1, 0);

	@Before
	public void abrir() {
		db = new AdaptadorDBPAVLV(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void dashboardShowsMonthlyFiguresWithThePreferredSymbol() {
		// The dashboard reads this key for the symbol that every figure shows.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("simbolomonedaprimaria", "€").commit();
		long sueldo = db.crearCuenta("I", "Sueldo");
		long renta = db.crearCuenta("E", "Renta");
		long comida = db.crearCuenta("E", "Comida");
		db.crearOperacion(hoy.getDia(), hoy.getMes(), hoy.getAnio(), sueldo, "", 1000.0);
		db.crearOperacion(mesPasado.getDia(), mesPasado.getMes(), mesPasado.getAnio(), sueldo, "", 2000.0);
		db.crearOperacion(hoy.getDia(), hoy.getMes(), hoy.getAnio(), renta, "", -400.0);
		db.crearOperacion(hoy.getDia(), hoy.getMes(), hoy.getAnio(), comida, "", -100.0);

		ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity actividad = controlador.get();

		// Monthly income average: 1000 this month and 2000 last month give 1500.
		assertEquals("€1500.00", Recorrido.texto(actividad, R.id.ingresosmensuales));
		// Expenses exist only this month: -400 - 100 = -500.
		assertEquals("-€500.00", Recorrido.texto(actividad, R.id.egresosmensuales));
		assertEquals("Renta", Recorrido.texto(actividad, R.id.mayoregresomensual));
		assertEquals("-€400.00", Recorrido.texto(actividad, R.id.mayoregresomensualsaldo));
		// This month's income is 1000 and expenses are 500, shown unsigned, so 500 is left over.
		assertEquals("€1000.00", Recorrido.texto(actividad, R.id.dash_res_ingresos_mes));
		assertEquals("€500.00", Recorrido.texto(actividad, R.id.dash_res_egresos_mes));
		assertEquals("€500.00", Recorrido.texto(actividad, R.id.dash_res_sobrante_mes));

		// Back from another screen, the figures are rebuilt; a negative leftover shows 0.
		controlador.pause().stop();
		db.crearOperacion(hoy.getDia(), hoy.getMes(), hoy.getAnio(), renta, "", -900.0);
		controlador.restart().start().resume();
		// Expenses become 400 + 100 + 900 = 1400; 1000 - 1400 is negative, so the leftover shows
		// 0.
		assertEquals("€1400.00", Recorrido.texto(actividad, R.id.dash_res_egresos_mes));
		assertEquals("€0.00", Recorrido.texto(actividad, R.id.dash_res_sobrante_mes));
		// Renta is now -400 - 900 = -1300 and remains the biggest expense.
		assertEquals("-€1300.00", Recorrido.texto(actividad, R.id.mayoregresomensualsaldo));
		// The figures' cursors are closed once read, so none is kept for requeries.
		assertEquals(0, shadowOf(actividad).getManagedCursors().size());
	}

	@Test
	public void everyMenuItemOpensItsScreen() {
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A PopupMenu only supplies a Menu instance for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(actividad, actividad.getWindow().getDecorView()).getMenu();
		actividad.onCreateOptionsMenu(menu);
		// One expected screen for each menu item, in order; ListaCuentas appears twice and the
		// tipoOperacion extra tells the two apart.
		Class<?>[] pantallas = {ListaCuentas.class, NuevaCuenta.class, ListaCuentas.class, ListaOperaciones.class,
				ListaReportesCorreo.class, Preferencias.class, Acercade.class};
		String[] tipos = {"OPERACION", null, "VER", null, null, null, null};
		// The menu must have exactly seven items.
		assertEquals(pantallas.length, menu.size());
		for (int i = 0; i < menu.size(); i++) {
			actividad.onMenuItemSelected(0, menu.getItem(i));
			Intent intento = shadowOf(actividad).getNextStartedActivity();
			assertEquals(pantallas[i].getName(), intento.getComponent().getClassName());
			assertEquals(tipos[i], intento.getStringExtra("tipoOperacion"));
		}
	}

	@Test
	public void aboutShowsTheAboutText() {
		Acercade acercade = Recorrido.abrir(Acercade.class, Recorrido.desdeElMenu(R.id.acercade));
		ViewGroup contenido = (ViewGroup) acercade.findViewById(android.R.id.content);
		// The about layout's first view holds the about text.
		assertEquals(acercade.getString(R.string.acercadetexto), ((TextView) contenido.getChildAt(0)).getText().toString());
	}

	@Test
	public void preferencesAreSavedUnderTheKeysTheDashboardReads() {
		ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity principal = controlador.get();
		shadowOf(principal).clickMenuItem(R.id.preferencias);
		Preferencias preferencias = Recorrido.abrir(Preferencias.class, shadowOf(principal).getNextStartedActivity());
		((EditTextPreference) preferencias.findPreference("destinatario")).setText("yo@example.com");
		((ListPreference) preferencias.findPreference("monedaprimaria")).setValueIndex(1);
		((EditTextPreference) preferencias.findPreference("simbolomonedaprimaria")).setText("M$");
		((ListPreference) preferencias.findPreference("monedasecundaria")).setValueIndex(2);
		((EditTextPreference) preferencias.findPreference("simbolomonedasecundaria")).setText("€");

		// The edits are already in the shared preferences, with no save step.
		SharedPreferences guardadas = PreferenceManager.getDefaultSharedPreferences(principal);
		assertEquals("yo@example.com", guardadas.getString("destinatario", null));
		// A full stop and restart makes MainActivity reread the preferences into Dinero.
		controlador.pause().stop().restart().start().resume();
		// List indices 1 and 2 resolve to MXN and EUR.
		assertEquals(List.of("MXN", "M$", "EUR", "€"), List.of(Dinero.getMonedaPrimario(), Dinero.getSimboloPrimario(),
				Dinero.getMonedaSecundario(), Dinero.getSimboloSecundario()));
		// With no operations, income is zero and shows the new "M$" symbol.
		assertEquals("M$0.00", Recorrido.texto(principal, R.id.dash_res_ingresos_mes));
	}

	@Test
	public void adIsShownAndRequestedOnEachScreenThatAsksForIt() throws IOException {
		// The services point at a port that was just closed, so no live server answers.
		try (ServerSocket libre = new ServerSocket(0)) {
			OrigenServicios.IP = "127.0.0.1";
			OrigenServicios.PUERTO = String.valueOf(libre.getLocalPort());
		}
		for (Class<? extends Activity> pantalla : List.of(MainActivity.class, NuevaCuenta.class, NuevaOperacion.class,
				ListaOperaciones.class, MesesOperacion.class)) {
			// Each of these screens shows its ad view with exactly one child.
			AdView anuncio = (AdView) Robolectric.buildActivity(pantalla).setup().get().findViewById(R.id.ad);
			assertEquals(View.VISIBLE, anuncio.getVisibility());
			assertEquals(1, anuncio.getChildCount());
		}
	}
}
