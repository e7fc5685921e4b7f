/*
 * Computes the current month's leftover money: income for the current month and year minus
 * expenses, read through AdaptadorDBPAVLV and floored at zero. obtenerSobrante opens mDbHelper,
 * runs the two private totals, which need the helper already open, and stores the result in
 * sobrante.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import mxt.com.financials.android.Dinero;
import mxt.com.financials.android.Fecha;

public class DAODashboard extends Activity {
	
	/**
	 * Starts at zero; obtenerSobrante returns this value unchanged if the query throws
	 * SQLException.
	 */
	Dinero sobrante = new Dinero(0.0);
	AdaptadorDBPAVLV mDbHelper = new AdaptadorDBPAVLV(this);
	
	public Dinero obtenerSobrante(){
		
		try{
			mDbHelper = new AdaptadorDBPAVLV(this);
			mDbHelper.open();
			
			// Example: income of 1000 and a stored expense total of -300 give 1000 - 300 = 700;
			// income of 200 with the same expenses gives -100, which sobranteMes turns into 0.
			sobrante = sobranteMes(totalIngresosMes() - totalEgresosMes());
			mDbHelper.close();
			
		}catch (SQLException e){
			Log.e(e.getMessage(), e.toString(), e);
		}	
		
		
		
		return sobrante;
	}
	
	
	
	
	private Dinero sobranteMes(double sobrante) {
		
		Log.e("WOLFMAN", "sobrante: "+sobrante);
		Dinero sobranteMes  = new Dinero(sobrante);
		
		Log.e("WOLFMAN", "sobrante formateado: "+sobranteMes.getDineroFormateado());
		
		// A negative balance is reported as zero, not as a debt.
		if(sobrante<0){
			sobranteMes.setDinero(0.0);
		}
		
		return sobranteMes;
	}
	
	private double totalIngresosMes() {
		Fecha hoy = new Fecha();
		Dinero ingresosMes = new Dinero(0.0);
		Cursor cursor = mDbHelper.obtenerTotal("I", hoy.getMes(), hoy.getAnio());
		startManagingCursor(cursor);
		
		if(cursor != null && cursor.getCount()>0){
			ingresosMes = new Dinero(cursor.getDouble(cursor.getColumnIndex("monto")));
		}
		cursor.close();
		
		Log.e("WOLFMAN", "Ingresos totales: "+ingresosMes.getDineroFormateado());
		return ingresosMes.getDinero();
	}
	
	private double totalEgresosMes() {
		Fecha hoy = new Fecha();
		Dinero egresosMes = new Dinero(0.0);
		Cursor cursor = mDbHelper.obtenerTotal("E", hoy.getMes(), hoy.getAnio());
		startManagingCursor(cursor);
		
		if(cursor != null && cursor.getCount()>0){
			// The stored "E" total is negated, so a sum of -300 becomes 300 and can then be
			// subtracted from income.
			egresosMes = new Dinero( -1*cursor.getDouble(cursor.getColumnIndex("monto")));
		}
		cursor.close();
		
		Log.e("WOLFMAN", "Egresos totales: "+egresosMes.getDineroFormateado());
		return egresosMes.getDinero();
	}
}
