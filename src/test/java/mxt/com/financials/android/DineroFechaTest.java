/*
 * Checks the static money helpers and the Fecha date arithmetic under a fixed US locale. Setup
 * saves the default locale and forces US, so grouping is a comma and decimals a dot; teardown puts
 * both the locale and the primary symbol back, because both are global and would leak into later
 * tests.
 */
package mxt.com.financials.android;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

/** The money parsing and formatting and the date arithmetic that the screens rest on. */
public class DineroFechaTest {

	Locale local;

	@Before
	public void fijarLocal() {
		local = Locale.getDefault();
		// Fixed here so that "1,234.5" parses to 1234.5 and formatoLocal inserts a comma.
		Locale.setDefault(Locale.US);
	}

	@After
	public void restaurar() {
		Locale.setDefault(local);
		// The primary symbol is static, and the second test changes it to €.
		Dinero.setSimboloPrimario("$");
	}

	@Test
	public void amountsAreParsedWithDotDecimalsAndBadInputIsZero() {
		assertEquals(1234.5, Dinero.dineroFormateado("1,234.5"), 0.0001);
		assertEquals(0, Dinero.dineroFormateado(""), 0.0);
		assertEquals(0, Dinero.dineroFormateado("abc"), 0.0);
		assertEquals(0, Dinero.dineroFormateado(null), 0.0);
		assertEquals("1,234.5", Dinero.formatoLocal("1234.5"));
		assertEquals("0", Dinero.formatoLocal("x"));
	}

	@Test
	public void amountsShowTheSymbolTakenWhenTheyWereMade() {
		Dinero antes = new Dinero(-5.5);
		Dinero.setSimboloPrimario("€");
		// The Dinero made before the change keeps "$", so the symbol is read when the amount is
		// built, not when it is formatted.
		assertEquals("-$5.50", antes.getDineroFormateado());
		assertEquals("€1234.57", new Dinero(1234.567).getDineroFormateado());
		assertEquals("M$2.00", new Dinero("M$", 2).getDineroFormateado());
	}

	@Test
	public void calculatedDatesLeaveTheOriginalAndClampToTheMonth() {
		Calendar enero = Calendar.getInstance();
		enero.set(2026, Calendar.JANUARY, 31);
		Fecha fecha = new Fecha(enero);
		// January 31 plus one month has no 31st in February, so the day is clamped: 2026-02-28.
		assertEquals("2026-02-28", fecha.calcularFecha(0, 1, 0).getFecha());
		// One year back, then eleven months forward, then seven days back: 2025-01-31, 2025-12-31,
		// 2025-12-24.
		assertEquals("2025-12-24", fecha.calcularFecha(-1, 11, -7).getFecha());
		assertEquals("2026-01-24", fecha.calcularFecha(0, 0, -7).getFecha());
		// Months are 1-based and the original date is unchanged after the three calculations
		// above.
		assertEquals(1, fecha.getMes());
		assertEquals("2026-01-31", fecha.getFecha());
	}

	@Test
	public void monthsAreSetAsTheGettersGiveThem() {
		Calendar marzo = Calendar.getInstance();
		marzo.set(2026, Calendar.MARCH, 15);
		Fecha fecha = new Fecha(marzo);
		fecha.setMes(fecha.getMes());
		assertEquals("2026-03-15", fecha.getFecha());
		// setMes takes the same 1-to-12 value that getMes returns, so 12 gives December.
		fecha.setMes(12);
		assertEquals("2026-12-15", fecha.getFecha());
	}
}
