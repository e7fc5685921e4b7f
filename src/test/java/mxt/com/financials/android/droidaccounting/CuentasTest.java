/*
 * Walks the account screens: creating one from the menu with its dialogs, listing accounts and
 * opening the one tapped, and deleting one from its menu. Recorrido opens each screen and answers
 * its dialogs. The tests check the effect through the same adapter, opened on the application
 * context.
 */
package mxt.com.financials.android.droidaccounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Creating, reviewing and deleting accounts. */
@RunWith(RobolectricTestRunner.class)
public class CuentasTest {

	AdaptadorDBPAVLV db;

	@Before
	public void abrir() {
		db = new AdaptadorDBPAVLV(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void newAccountNeedsANameAndIsSavedAfterOk() {
		NuevaCuenta pantalla = Recorrido.abrir(NuevaCuenta.class, Recorrido.desdeElMenu(R.id.nuevacuenta));
		EditText nombre = (EditText) pantalla.findViewById(R.id.nombrecuenta);

		// With the name still empty, the alert's message is the invalid-name text.
		pantalla.findViewById(R.id.confirmarNuevaCuenta).performClick();
		assertEquals(pantalla.getString(R.string.nombreCuentaInvalido),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Recorrido.responder(AlertDialog.BUTTON_POSITIVE);
		// Acknowledging that alert saves nothing.
		assertEquals(0, db.obtenerCuentasListView().getCount());

		nombre.setText("Sueldo");
		pantalla.findViewById(R.id.confirmarNuevaCuenta).performClick();
		// A negative answer clears the name and leaves the screen open.
		Recorrido.responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", nombre.getText().toString());
		assertFalse(pantalla.isFinishing());

		nombre.setText("Sueldo");
		((RadioButton) pantalla.findViewById(R.id.ingreso)).setChecked(true);
		pantalla.findViewById(R.id.confirmarNuevaCuenta).performClick();
		Recorrido.responder(DialogInterface.BUTTON_POSITIVE);
		Cursor cuentas = db.obtenerCuentasListView();
		assertEquals(1, cuentas.getCount());
		// Column 1 holds the name and column 2 the type.
		assertEquals("Sueldo", cuentas.getString(1));
		assertEquals("I", cuentas.getString(2));
		assertTrue(pantalla.isFinishing());
		// After saving, the screen finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(pantalla).getResultCode());
	}

	@Test
	public void reviewListsAccountsByNameAndShowsTheTappedOne() {
		long sueldo = db.crearCuenta("I", "Sueldo");
		db.crearCuenta("E", "Casa");
		db.crearOperacion(1, 11, 2026, sueldo, "", 1000.0);
		db.crearOperacion(1, 12, 2026, sueldo, "", 1500.0);
		// Sueldo has 1000 in November and 1500 + 500 in December.
		db.crearOperacion(2, 12, 2026, sueldo, "", 500.0);

		ListaCuentas lista = Recorrido.abrir(ListaCuentas.class, Recorrido.desdeElMenu(R.id.revisarcuentas));
		// Both accounts are listed, Casa first because the list is ordered by name.
		assertEquals(2, lista.getListAdapter().getCount());
		assertEquals("Casa", ((Cursor) lista.getListAdapter().getItem(0)).getString(1));
		// Row 1 is Sueldo; the tap yields an intent for VerCuenta.
		Intent intento = Recorrido.tocarRenglon(lista, 1);
		assertEquals(VerCuenta.class.getName(), intento.getComponent().getClassName());

		VerCuenta cuenta = Recorrido.abrir(VerCuenta.class, intento);
		assertEquals("Sueldo", Recorrido.texto(cuenta, R.id.ver_nombrecuenta));
		assertTrue(((RadioButton) cuenta.findViewById(R.id.ver_ingreso)).isChecked());
		assertFalse(((RadioButton) cuenta.findViewById(R.id.ver_egreso)).isChecked());
		TableLayout tabla = (TableLayout) cuenta.findViewById(R.id.ver_tablaoperaciones);
		// A header row plus one row for each of the two months.
		assertEquals(3, tabla.getChildCount());
		TableRow diciembre = (TableRow) tabla.getChildAt(1);
		assertEquals("2026", ((TextView) diciembre.getChildAt(0)).getText().toString());
		assertEquals("12", ((TextView) diciembre.getChildAt(1)).getText().toString());
		// December's figure is 1500 + 500 = 2000, shown with "$".
		assertEquals("$2000.00", ((TextView) diciembre.getChildAt(2)).getText().toString());

		cuenta.findViewById(R.id.ver_terminar).performClick();
		assertTrue(cuenta.isFinishing());
	}

	@Test
	public void deletingAnAccountAfterOkRemovesItAndItsOperations() {
		long renta = db.crearCuenta("E", "Renta");
		long comida = db.crearCuenta("E", "Comida");
		db.crearOperacion(1, 12, 2026, renta, "Luz", -50.0);
		db.crearOperacion(1, 12, 2026, comida, "Pan", -5.0);

		VerCuenta cuenta = Recorrido.abrir(VerCuenta.class,
				new Intent(RuntimeEnvironment.getApplication(), VerCuenta.class).putExtra("id_cuenta", renta));
		// Deleting from the menu asks for confirmation before anything is removed.
		shadowOf(cuenta).clickMenuItem(R.id.ver_borrar);
		Recorrido.responder(AlertDialog.BUTTON_POSITIVE);

		assertEquals(0, db.obtenerCuenta(renta).getCount());
		Cursor operaciones = db.obtenerHistoriaOperacionesView();
		assertEquals(1, operaciones.getCount());
		// Only Comida's operation survives.
		assertEquals("Pan", operaciones.getString(operaciones.getColumnIndex("descripcion")));
		assertTrue(cuenta.isFinishing());
	}
}
