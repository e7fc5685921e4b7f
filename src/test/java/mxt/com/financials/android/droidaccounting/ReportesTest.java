/*
 * Tests the e-mailed report list and the dashboard's month surplus against one month of data: an
 * income account with 1000 and an expense account with -400, both dated in the current month. Each
 * test reaches the report list the way a user does, through the dashboard's menu. It then taps
 * rows and reads the mail intent wrapped in the chooser.
 */
package mxt.com.financials.android.droidaccounting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mxt.com.financials.android.Fecha;

/** The e-mailed reports and the month's surplus that a caller asks for. */
@RunWith(RobolectricTestRunner.class)
public class ReportesTest {

	/**
	 * Kept open for the whole test so tests can add or delete data after setup.
	 */
	AdaptadorDBPAVLV db;
	Fecha hoy = new Fecha();
	/**
	 * Row ids returned by crearCuenta, used later to add operations to an account or delete it.
	 */
	long sueldo;
	long renta;

	@Before
	public void abrir() {
		db = new AdaptadorDBPAVLV(RuntimeEnvironment.getApplication()).open();
		sueldo = db.crearCuenta("I", "Sueldo");
		renta = db.crearCuenta("E", "Renta");
		// Days 1 and 2 of this month; the operations report lists newest first, so the -400 on day
		// 2 comes before the 1000 on day 1.
		db.crearOperacion(1, hoy.getMes(), hoy.getAnio(), sueldo, "Pago", 1000.0);
		db.crearOperacion(2, hoy.getMes(), hoy.getAnio(), renta, "Luz", -400.0);
	}

	@Test
	public void eachReportRowMailsItsReportToThePreferredRecipient() {
		// commit writes at once, so the recipient is stored before the list screen reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("destinatario", "yo@example.com").commit();
		ListaReportesCorreo lista = Recorrido.abrir(ListaReportesCorreo.class, Recorrido.desdeElMenu(R.id.reportescorreo));
		// Four rows: month summary, account summary, operation listing and the complete report.
		assertEquals(4, lista.getListAdapter().getCount());

		String[] textos = new String[4];
		for (int i = 0; i < 4; i++) {
			Intent selector = Recorrido.tocarRenglon(lista, i);
			assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
			// The send intent travels inside the chooser under EXTRA_INTENT.
			Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, correo.getAction());
			assertArrayEquals(new String[]{"yo@example.com"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
			assertEquals(lista.getString(R.string.droid_accounting_reportando), correo.getStringExtra(Intent.EXTRA_SUBJECT));
			textos[i] = correo.getStringExtra(Intent.EXTRA_TEXT);
		}
		String cierre = lista.getString(R.string.gracias_por_usar_droid_accounting) + "\n" + lista.getString(R.string.saludos);
		// Prefix of each operation's date, to which the day is added: day 2 gives year/month/2.
		String mes = hoy.getAnio() + "/" + hoy.getMes() + "/";
		// Surplus is 1000 - 400 = 600.
		assertEquals("Resumen del mes\nIngresos del mes:\t$1000.00\nEgresos del mes:\t-$400.00\nSobrante\t$600.00\n"
				+ "Cuenta con mayor gasto del mes:\tRenta,con un gasto de:\t-$400.00\n"
				+ "Ingresos mensuales\t1000.0\nEgresos mensuales\t400.0\n" + cierre, textos[0]);
		assertEquals("Resumen de cuentas\n"
				+ "Cuenta:\tRenta\tTipo de cuenta:\tEgreso\nAño\tMes\tSaldo\n" + hoy.getAnio() + "\t" + hoy.getMes() + "\t-$400.00\n\n"
				+ "Cuenta:\tSueldo\tTipo de cuenta:\tIngreso\nAño\tMes\tSaldo\n" + hoy.getAnio() + "\t" + hoy.getMes() + "\t$1000.00\n\n"
				+ cierre, textos[1]);
		assertEquals("\n\nListado de operaciones\nDate\tAmount\tAccount\tDescription\n"
				+ mes + "2\t-$400.00\tRenta\tLuz\n" + mes + "1\t$1000.00\tSueldo\tPago\n" + cierre, textos[2]);
		// The complete report joins the first two reports without their closing to the whole third
		// report, so the closing appears once.
		assertEquals(textos[0].replace(cierre, "") + textos[1].replace(cierre, "") + textos[2], textos[3]);
	}

	@Test
	public void theCompleteReportIsMailedWithNoAccountsOrOperations() {
		// With both accounts and their operations gone, the complete report still ends with both
		// headings and the closing.
		db.borrarCuentaOperaciones(sueldo);
		db.borrarCuentaOperaciones(renta);
		ListaReportesCorreo lista = Recorrido.abrir(ListaReportesCorreo.class, Recorrido.desdeElMenu(R.id.reportescorreo));
		Intent correo = Recorrido.tocarRenglon(lista, 3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).endsWith("Resumen de cuentas\n\n\nListado de operaciones\n"
				+ "Date\tAmount\tAccount\tDescription\n" + lista.getString(R.string.gracias_por_usar_droid_accounting)
				+ "\n" + lista.getString(R.string.saludos)));
	}

	@Test
	public void monthSurplusIsIncomeLessExpensesAndNeverNegative() {
		DAODashboard dashboard = Robolectric.buildActivity(DAODashboard.class).create().get();
		assertEquals(600.0, dashboard.obtenerSobrante().getDinero(), 0.001);
		// Expenses become 1300 against income 1000; the result would be -300, but the expected
		// surplus is 0.
		db.crearOperacion(3, hoy.getMes(), hoy.getAnio(), renta, "", -900.0);
		assertEquals(0.0, dashboard.obtenerSobrante().getDinero(), 0.0);
	}
}
