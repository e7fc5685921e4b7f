/*
 * Checks the operations table, the months-with-operations table and the chart-type list. Setup
 * stores four operations over three months and two years, and renglones flattens each table row
 * into its cells' text joined by spaces, the header row first.
 */
package mxt.com.financials.android.droidaccounting;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The operations list, the months with operations and the chart types. */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

	AdaptadorDBPAVLV db;

	@Before
	public void abrir() {
		db = new AdaptadorDBPAVLV(RuntimeEnvironment.getApplication()).open();
		long sueldo = db.crearCuenta("I", "Sueldo");
		long renta = db.crearCuenta("E", "Renta");
		db.crearOperacion(5, 11, 2026, sueldo, "Noviembre", 1000.0);
		db.crearOperacion(20, 12, 2026, renta, "Luz", -50.0);
		db.crearOperacion(3, 12, 2026, sueldo, "Diciembre", 1200.0);
		// A December 2025 operation tests that the years are kept apart from December 2026.
		db.crearOperacion(9, 12, 2025, renta, "Agua", -20.0);
	}

	/** Each row's cells as text, the header first. */
	private List<String> renglones(TableLayout tabla) {
		List<String> renglones = new ArrayList<String>();
		// Every child is cast to TableRow, so the table must hold only rows.
		for (int i = 0; i < tabla.getChildCount(); i++) {
			TableRow renglon = (TableRow) tabla.getChildAt(i);
			StringBuilder celdas = new StringBuilder();
			for (int j = 0; j < renglon.getChildCount(); j++) {
				celdas.append(j > 0 ? " " : "").append(((TextView) renglon.getChildAt(j)).getText());
			}
			renglones.add(celdas.toString());
		}
		return renglones;
	}

	@Test
	public void operationsAreListedNewestFirstAndADeleteRebuildsTheTable() {
		ListaOperaciones pantalla = Recorrido.abrir(ListaOperaciones.class, Recorrido.desdeElMenu(R.id.listarmovimientos));
		TableLayout tabla = (TableLayout) pantalla.findViewById(R.id.tablahistoria);
		// Newest first; dates show year/month/day without zero padding, and expenses carry their
		// minus sign.
		assertEquals(List.of("Delete Date Amount Account Description",
				"X 2026/12/20 -$50.00 Renta Luz",
				"X 2026/12/3 $1200.00 Sueldo Diciembre",
				"X 2026/11/5 $1000.00 Sueldo Noviembre",
				"X 2025/12/9 -$20.00 Renta Agua"), renglones(tabla));

		((TableRow) tabla.getChildAt(2)).getChildAt(0).performClick();
		// The row tapped at index 2 is Diciembre; confirming deletes it.
		Recorrido.responder(AlertDialog.BUTTON_POSITIVE);
		// The same table object is checked again, so the screen rebuilds its rows in place.
		assertEquals(List.of("Delete Date Amount Account Description",
				"X 2026/12/20 -$50.00 Renta Luz",
				"X 2026/11/5 $1000.00 Sueldo Noviembre",
				"X 2025/12/9 -$20.00 Renta Agua"), renglones(tabla));
		assertEquals(3, db.obtenerHistoriaOperacionesView().getCount());
	}

	@Test
	public void monthsWithOperationsAreListedByYearAndMonth() {
		MesesOperacion pantalla = Robolectric.buildActivity(MesesOperacion.class).setup().get();
		List<String> meses = renglones((TableLayout) pantalla.findViewById(R.id.tablahistoria));
		assertEquals("Año Mes", meses.get(0));
		// The data rows are sorted before comparing, so only their content is checked, not their
		// order.
		assertEquals(List.of("2025 12", "2026 11", "2026 12"), meses.subList(1, meses.size()).stream().sorted().toList());
	}

	@Test
	public void chartTypesAreListed() {
		ListaIndicadores pantalla = Robolectric.buildActivity(ListaIndicadores.class).setup().get();
		List<Object> nombres = new ArrayList<Object>();
		for (int i = 0; i < pantalla.getListAdapter().getCount(); i++) {
			nombres.add(pantalla.getListAdapter().getItem(i));
		}
		assertEquals(List.of("Line chart", "Scatter chart", "Time chart", "Bar chart"), nombres);
	}
}
