/*
 * Tests the database adapter against Robolectric's SQLite: the tables, views and currency seed of
 * a fresh install, upgrades of hand-built version 3 and 4 files, the figures the views compute,
 * cascading deletes and rate lookups by date range. Each test builds its own rows, and columna
 * turns one column of a cursor into a list and closes that cursor.
 */
package mxt.com.financials.android.droidaccounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The database: its creation and upgrade, the views' figures, deletes and rate lookups. */
@RunWith(RobolectricTestRunner.class)
public class AdaptadorDBPAVLVTest {

	Context contexto;
	AdaptadorDBPAVLV db;

	@Before
	public void preparar() {
		contexto = RuntimeEnvironment.getApplication();
		// The adapter is created here but not opened; the tests that need it open it themselves.
		db = new AdaptadorDBPAVLV(contexto);
	}

	private List<String> columna(Cursor cursor, String nombre) {
		List<String> valores = new ArrayList<String>();
		// The loop starts with moveToFirst, so an empty cursor gives an empty list.
		for (boolean hay = cursor.moveToFirst(); hay; hay = cursor.moveToNext()) {
			valores.add(cursor.getString(cursor.getColumnIndex(nombre)));
		}
		cursor.close();
		return valores;
	}

	@Test
	public void newInstallGetsEveryTableViewAndTheCurrencies() {
		db.open();
		// The database file is opened directly to read sqlite_master, which the adapter does not
		// expose.
		SQLiteDatabase archivo = SQLiteDatabase.openDatabase(contexto.getDatabasePath("mxtf_pa_vlv").getPath(), null, 0);
		List<String> objetos = columna(archivo.rawQuery(
				"select type || ' ' || name as objeto from sqlite_master where name like 'mxtf%' order by name", null), "objeto");
		assertEquals(List.of("table mxtf_cuenta", "view mxtf_historia", "view mxtf_mesoperacion", "table mxtf_monedas",
				"table mxtf_operacion", "view mxtf_promedio", "view mxtf_saldo", "table mxtf_tasas", "table mxtf_tipo",
				"view mxtf_totales"), objetos);
		archivo.close();
		List<String> codigos = columna(db.obtenerMonedas(), "codigomoneda");
		// A new install seeds 158 currencies.
		assertEquals(158, codigos.size());
		assertTrue(codigos.containsAll(List.of("USD", "MXN", "EUR", "CAD")));
	}

	@Test
	public void installsAtVersion3Or4AreUpgradedKeepingTheirData() {
		for (int version = 3; version <= 4; version++) {
			// Each pass starts from a deleted file so that the two versions do not mix.
			contexto.deleteDatabase("mxtf_pa_vlv");
			SQLiteDatabase viejo = SQLiteDatabase.openOrCreateDatabase(contexto.getDatabasePath("mxtf_pa_vlv"), null);
			viejo.execSQL("create table mxtf_cuenta(id_cuenta integer primary key autoincrement, id_tipo text not null, nombre text not null)");
			viejo.execSQL("insert into mxtf_cuenta(id_tipo, nombre) values ('I', 'Sueldo')");
			if (version == 4) {
				viejo.execSQL("create table mxtf_monedas (codigomoneda text primary key, moneda text,simbolomoneda text,nombreimf text)");
				viejo.execSQL("insert into mxtf_monedas values ('MXN', 'PESO', '$', '')");
			}
			// The stored version is what makes the adapter run its upgrade on the next open.
			viejo.setVersion(version);
			viejo.close();

			db = new AdaptadorDBPAVLV(contexto).open();
			assertEquals(List.of("Sueldo"), columna(db.obtenerCuentasListView(), "nombre"));
			// Version 3 had no currency table, so the upgrade creates and seeds it; version 4
			// keeps its single row.
			assertEquals(version == 3 ? 158 : 1, columna(db.obtenerMonedas(), "codigomoneda").size());
			// The rates table exists after either upgrade.
			assertTrue(db.crearTasa(1, 12, 2026, "MXN", 18.2) > 0);
			db.close();
		}
	}

	@Test
	public void viewsGiveMonthlyBalancesTotalsAveragesAndTheBiggestExpense() {
		long sueldo = db.crearCuenta("I", "Sueldo");
		long renta = db.crearCuenta("E", "Renta");
		long comida = db.crearCuenta("E", "Comida");
		db.crearOperacion(1, 11, 2026, sueldo, "", 1000.0);
		db.crearOperacion(1, 12, 2026, sueldo, "", 3000.0);
		db.crearOperacion(2, 12, 2026, renta, "", -700.0);
		db.crearOperacion(3, 12, 2026, comida, "", -200.0);
		db.crearOperacion(4, 12, 2026, comida, "", -300.0);
		db.crearOperacion(5, 11, 2026, comida, "", -100.0);

		// Comida's months, newest first: December is -200 + -300 = -500, and November is -100.
		assertEquals(List.of("12", "11"), columna(db.obtenerSaldosCuenta(comida), "mes"));
		assertEquals(List.of("-500", "-100"), columna(db.obtenerSaldosCuenta(comida), "saldo"));
		// December expenses: -700 - 200 - 300 = -1200, taken from column 3.
		assertEquals(-1200.0, db.obtenerTotal("E", 12, 2026).getDouble(3), 0.001);
		assertEquals(3000.0, db.obtenerTotal("I", 12, 2026).getDouble(3), 0.001);
		// Income by month: November 1000, December 3000, so the average is 2000.
		assertEquals(2000.0, db.obtenerIngresosMensualesPromedio().getDouble(0), 0.001);
		// Expenses by month: November -100, December -1200, so the average is -650.
		assertEquals(-650.0, db.obtenerEgresosMensualesPromedio().getDouble(0), 0.001);

		// Read without any move call, so the cursor comes back already on its first row.
		Cursor mayor = db.obtenerMayorEgreso(12, 2026);
		// Renta's -700 is lower than Comida's -500, so Renta comes first.
		assertEquals(renta, mayor.getLong(mayor.getColumnIndex("id_cuenta")));
		assertEquals(-700.0, mayor.getDouble(mayor.getColumnIndex("saldo")), 0.001);
		// Each expense account with an operation in December gives one row.
		assertEquals(2, mayor.getCount());
		// A month with no operations gives an empty cursor.
		assertEquals(0, db.obtenerMayorEgreso(1, 2027).getCount());
	}

	@Test
	public void deletesRemoveOneOperationOrAnAccountWithAllItsOperations() {
		long renta = db.crearCuenta("E", "Renta");
		long comida = db.crearCuenta("E", "Comida");
		long luz = db.crearOperacion(1, 12, 2026, renta, "Luz", -50.0);
		db.crearOperacion(2, 12, 2026, renta, "Agua", -20.0);
		db.crearOperacion(3, 12, 2026, comida, "Pan", -5.0);

		assertTrue(db.borrarOperacion(luz));
		// A second delete of the same id finds nothing and returns false.
		assertFalse(db.borrarOperacion(luz));
		// The history is newest first: Pan on December 3, then Agua on December 2.
		assertEquals(List.of("Pan", "Agua"), columna(db.obtenerHistoriaOperacionesView(), "descripcion"));

		// Deleting the account also removes Agua, its remaining operation.
		assertTrue(db.borrarCuentaOperaciones(renta));
		assertEquals(0, db.obtenerCuenta(renta).getCount());
		assertEquals(List.of("Pan"), columna(db.obtenerHistoriaOperacionesView(), "descripcion"));
		assertFalse(db.borrarCuentaOperaciones(renta));
	}

	@Test
	public void storedRatesAreFoundFromAGivenDateOnNewestFirst() {
		db.crearTasa(25, 11, 2026, "MXN", 18.0);
		db.crearTasa(29, 11, 2026, "MXN", 18.1);
		db.crearTasa(2, 12, 2026, "MXN", 18.2);
		db.crearTasa(2, 12, 2026, "EUR", 0.85);

		// From November 28 to December 2: the end of November and the start of December count alike.
		assertEquals(List.of("18.2", "18.1"), columna(db.obtenerTasas("MXN", 28, 11, 2026, 2, 12, 2026), "tasa"));
		// November 22 to 29 holds the rates of the 29th and the 25th, newest first; 18.0 reads
		// back as "18".
		assertEquals(List.of("18.1", "18"), columna(db.obtenerTasas("MXN", 22, 11, 2026, 29, 11, 2026), "tasa"));
		// No rate falls from December 3 to 10.
		assertEquals(0, db.obtenerTasas("MXN", 3, 12, 2026, 10, 12, 2026).getCount());
	}
}
