/*
 * Lists four report types and, when one is tapped, emails it as text built from database queries.
 * The click is routed by the operation mode read from the launching intent: in the default report
 * mode it goes through enviarCorreo, which calls obtenerReporteArmado to join the monthly summary,
 * the per-account balances and the operations listing. The database adapter is opened in onCreate
 * and closed in onDestroy, and every report helper reads through it between those two calls. Each
 * section's cursor reads are wrapped so that a failure leaves default values or the text built so
 * far in the report.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import mxt.com.financials.android.Dinero;
import mxt.com.financials.android.Fecha;

public class ListaReportesCorreo extends ListActivity {
	AdaptadorDBPAVLV mDbHelper;
	Cursor lasCuentas;
	/**
	 * Mode that decides what a tap does; it stays "REPORTES" unless the launching intent carries a
	 * "tipoOperacion" extra.
	 */
	String idOperacion = "REPORTES";
	/**
	 * The order of these labels matters: the ArrayAdapter reports each row's position as its id,
	 * and obtenerReporteArmado treats ids 0 to 3 as these four entries.
	 */
	String reportes[];
	Fecha hoy = new Fecha();
	/**
	 * The month and year are taken once from hoy in onCreate and are only used to pick the largest
	 * expense of that month.
	 */
	private int mes = 0;
	private int anio = 0;
	/**
	 * Request code for the result-returning launch of NuevaOperacion.
	 */
	private static final int ACTIVITY_CREATE = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The labels are loaded from resources, so the list text follows the device language.
		reportes = new String[]{
								 getString(R.string.resumen_del_mes),
								 getString(R.string.resumen_de_cuentas),
								 getString(R.string.listado_de_operaciones),
								 getString(R.string.reporte_completo), 
								};
		mes = hoy.getMes();
        anio = hoy.getAnio();
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listacuentas);
        registerForContextMenu(getListView());
        // Reads the mode before the database is opened; it only touches the intent.
        obtenerIntento(savedInstanceState);
        
        // The adapter must be open before any report method runs, because they all query through
        // mDbHelper.
        mDbHelper = new AdaptadorDBPAVLV(this);
        mDbHelper.open();
    }
     
    
    protected void onResume() 
    {
		super.onResume();
		// The list adapter is rebuilt each time the activity comes back to the foreground.
		llenarReportes();
	}
	
    protected void onRestart() 
    {
		super.onRestart();
		llenarReportes();
	}

	private void llenarReportes()
	{
		try
    	{
	        ArrayAdapter<String> adaptador =
	            new ArrayAdapter<String>(this, R.layout.linea, R.id.nombrecuenta, reportes);
	        setListAdapter(adaptador);
    	}catch (Exception e)
    	{
    		Log.d("DroidAcct -->", e.toString(), e);
    	}    	
	}
	
	
	private void obtenerIntento(Bundle savedInstanceState)
	{
		String resultado;
		/// Que tipo de operacion estoy haciendo?
		resultado = getIntent().getStringExtra("tipoOperacion");		
		if (resultado!=null)
			{
				idOperacion = resultado;	
			}
	}
	
	
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    // The mode strings are distinct, so at most one branch runs; an unknown mode makes a tap
	    // do nothing.
	    if (idOperacion.equals("VER"))
	    	iniciarVerCuenta(id);
	    if (idOperacion.equals("OPERACION"))
	    	iniciarNuevaOperacion(id);
	    if (idOperacion.equals("REPORTES"))
	    	iniciarReporte(id);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.regresar, menu);
	    return true;
	}


	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	        // Only the back item is handled, and it closes the activity; every other item is still
	        // reported as consumed by returning true.
	        case R.id.regresar:
	        	finish();
	            break;
	    }
	    return true;
	}

	
	
	
	protected void onDestroy() 
	{
		super.onDestroy();
		//Cerrar la conexion con la base de datos!!		
		mDbHelper.close();
	}
	
	
	private void iniciarNuevaOperacion(long id)
	{
		Intent i = new Intent (this, NuevaOperacion.class);
		// The clicked row id is passed on under the "id_cuenta" key.
		i.putExtra("id_cuenta", id);
		Log.d("DroidAcct->", "El id es:" + id);
		startActivityForResult(i, ACTIVITY_CREATE);
	}
		
	private void iniciarVerCuenta(long id)
	{
		Intent i = new Intent (this, VerCuenta.class);
		i.putExtra("id_cuenta", id);
		Log.d("DroidAcct->", "El id es:" + id);
		startActivity(i);
	}
	
	private void iniciarReporte(long id)
	{
		enviarCorreo(id);
	}
	
	
	
	/**
	 * Starts a new instance of this same activity class and then finishes the current one, which
	 * reruns onCreate with fresh fields.
	 */
	public
	void 
	restart( String commandLineArguments )
	{
	  Intent intent = new Intent();
	  intent.setClass( this, this.getClass() );
	  this.startActivity( intent );
	  this.finish();
	}
	
	protected void enviarCorreo(Long id)
	{
		// The recipient comes from the default shared preferences key "destinatario" and falls
		// back to an empty address. EXTRA_EMAIL needs an array, so the address is wrapped in one.
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		String[] mailto = {preferencias.getString("destinatario", "")};
	    Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.droid_accounting_reportando));
	    sendIntent.putExtra(Intent.EXTRA_TEXT, obtenerReporteArmado(id.longValue()));
	    sendIntent.setType("text/html");
	    // The chooser lets the user pick which app sends the message.
	    startActivity(Intent.createChooser(sendIntent, getString(R.string.env_o_de_correo)));
	}
	
	private String obtenerReporteArmado(long id)
	{
		String resultado = "";
		// Id 3 ("reporte completo") passes all three tests, so the sections are added in the order
		// month, accounts, operations. For example, id 1 yields only the account summary followed
		// by the closing lines.
		if ((id == 0)||(id == 3))
			resultado = resultado + obtenerResumenMes();
		if ((id == 1)||(id == 3))
			resultado = resultado + obtenerResumenCuentas();
		if ((id == 2)||(id == 3))
			resultado = resultado + resumenOperaciones();
		
		resultado = resultado +  this.getString(R.string.gracias_por_usar_droid_accounting) + "\n";
		resultado = resultado + this.getString(R.string.saludos);
		return resultado;
	}
	
	private String obtenerResumenMes()
	{
		String resultado; 
		String lnombreCuentaMayorEgreso = "";
		Dinero ldineroIngresoMensual = new Dinero(0.0);
		Dinero ldineroEgresoMensual = new Dinero(0.0);
		//Variable para tener el saldo de la cuenta con mayor egreso.
		Dinero ldineroSaldoMayorEgreso  = new Dinero(0.0);
		Dinero ldineroSobranteMes = new Dinero(0.0);
		try {
	        // The averages are read from the "promedio" column of the first row; an empty cursor
	        // leaves the value at zero.
	        Cursor lselpromedio = mDbHelper.obtenerIngresosMensualesPromedio();
	        startManagingCursor(lselpromedio);
	        if (lselpromedio != null)
	            if (lselpromedio.getCount() > 0)
	            	ldineroIngresoMensual.setDinero(lselpromedio.getDouble(lselpromedio.getColumnIndex("promedio")));
	        lselpromedio.deactivate();
	        lselpromedio = mDbHelper.obtenerEgresosMensualesPromedio();
    		startManagingCursor(lselpromedio);
    		if (lselpromedio != null)
    	    	if (lselpromedio.getCount()>0)
    	    		ldineroEgresoMensual.setDinero(lselpromedio.getDouble(lselpromedio.getColumnIndex("promedio")));
	    	lselpromedio.deactivate();
	        
            lselpromedio = mDbHelper.obtenerMayorEgreso(mes, anio);
            startManagingCursor(lselpromedio);
            if (lselpromedio != null)
    	    	if (lselpromedio.getCount()>0)
            	{
            		//Obtener el saldo de la cuenta mas alta
    	    		ldineroSaldoMayorEgreso.setDinero(lselpromedio.getDouble(lselpromedio.getColumnIndex("saldo")));
    	    		// The expense row only carries the account id, so the name comes from a second
    	    		// lookup.
    	    		Cursor caux = mDbHelper.obtenerCuenta(lselpromedio.getInt(lselpromedio.getColumnIndex("id_cuenta")));
    	    		startManagingCursor(caux);
    	    		lnombreCuentaMayorEgreso = caux.getString(caux.getColumnIndex("nombre"));
    	    		caux.deactivate();
            	}
            lselpromedio.deactivate();	        
	    } catch (SQLException e) {
	        Log.e("DroidAcct->>", e.toString(), e);
	        e.printStackTrace();
	    } 
	    //Sobrante del mes
	    double ingresosMes = totalIngresosMes();
    	double egresosMes = totalEgresosMes();
    	// For example, income of 1000 and expenses of 1200 give -200, which is reported as 0.
    	double lelsobrantedelmes = ingresosMes - egresosMes; 
    	//Un sobrante negativo se reporta como cero.
    	if (lelsobrantedelmes<0)
    		lelsobrantedelmes=0;
    	ldineroSobranteMes.setDinero(lelsobrantedelmes);

		resultado = this.getString(R.string.resumen_del_mes) + "\n";
	    resultado = resultado + getString(R.string.ingresos_del_mes_) + "\t" + ldineroIngresoMensual.getDineroFormateado() + "\n";		
	    resultado = resultado + getString(R.string.egresos_del_mes_) + "\t" + ldineroEgresoMensual.getDineroFormateado() + "\n";
	    resultado = resultado + getString(R.string.dash_sobrante) + "\t" + ldineroSobranteMes.getDineroFormateado() + "\n";
	    // The account name line ends in a comma so the amount on the next label reads as part of
	    // the same sentence.
	    resultado = resultado + getString(R.string.cuenta_con_mayor_gasto_del_mes_) + "\t" + lnombreCuentaMayorEgreso + ","; //Y ahora el nombre de la cuenta con mayor egreso. 
	    resultado = resultado + getString(R.string.con_un_gasto_de_) + "\t" + ldineroSaldoMayorEgreso.getDineroFormateado() +"\n";
	    //Ingresos y egresos totales del mes.
	    resultado = resultado + getString(R.string.ingresosmensuales) + "\t" + totalIngresosMes() + "\n";
	    resultado = resultado + getString(R.string.egresosmensuales) + "\t" + totalEgresosMes() + "\n";
	    return resultado;
	}
	
	
	
	private String obtenerResumenCuentas()
	{
		String resultado = "";
		resultado = resultado + this.getString(R.string.resumen_de_cuentas) + "\n";
		//obtener el id de la cada cuenta para averiguar sus saldos
		try
	    {
	        	
	        // The loop reads the current row before advancing, so each account's data is taken
	        // from the cursor before moveToNext is called.
	        Cursor lasCuentas = mDbHelper.obtenerCuentasListView();
	        int indicecolumna;
	        do// Para cada cuenta en la base de datos, agregar su nombre, tipo y saldos por periodo.
	        {
	        	long idCuenta = lasCuentas.getLong(lasCuentas.getColumnIndex("_id"));
	        	Cursor datosCuenta = mDbHelper.obtenerCuenta(idCuenta);
	        	startManagingCursor(datosCuenta);
	        	indicecolumna = datosCuenta.getColumnIndex("nombre");
	        	String nombreCuenta = datosCuenta.getString(indicecolumna);
	        	//Tambien quiero saber el tipo de cuenta.
	        	String tipoCuenta = datosCuenta.getString(datosCuenta.getColumnIndex("id_tipo"));
	        	datosCuenta.deactivate();
	        	// Only the codes "E" and "I" are translated; any other type code is printed as
	        	// stored.
	        	if (tipoCuenta.equals("E"))
	        		tipoCuenta = getString(R.string.egreso);
	        	if (tipoCuenta.equals("I"))
	        		tipoCuenta = getString(R.string.ingreso);
	        	
	        	//Agregar el nombre de la cuenta.
	        	resultado = resultado + getString(R.string.cuenta_) + "\t" + nombreCuenta + "\t" + getString(R.string.tipo_de_cuenta_) + "\t" + tipoCuenta + "\n";
	        	// Each account's block is a name and type line followed by its table of balances
	        	// by period.
	        	resultado = resultado + obtenerSaldosCuentas(idCuenta) + "\n";
	        } while (lasCuentas.moveToNext());
	        lasCuentas.close();
	    }catch (Exception e)
    	{
    		Log.d("DroidAcct -->", e.toString(), e);
    	} 
		
		return resultado;
	}
	
	private String generaLineaEncabezado()
	{
		// Column titles for the year, month and balance table, separated by tabs.
		String resultado = getString(R.string.anio) + "\t" + getString(R.string.mes) + "\t" + getString(R.string.saldo) + "\n";
		return resultado;
	}
	
	
	private String obtenerSaldosCuentas(long idCuenta)
	{
		String resultado = "";
		String anio;
		String mes;
		Dinero saldo;
		Cursor saldos;
		//Traer los saldos de la cuenta.
		saldos = mDbHelper.obtenerSaldosCuenta(idCuenta);
		startManagingCursor(saldos);
		try
		{
			resultado = generaLineaEncabezado();
		} catch (Exception e)
		{
			Log.d("DroidAcct -->", e.toString(), e);
		}
		// A missing or empty cursor leaves only the header line.
		if (saldos != null && saldos.getCount() > 0)
		{
			do
			{
				anio = saldos.getString(saldos.getColumnIndex("anio"));
				saldo = new Dinero(saldos.getDouble(saldos.getColumnIndex("saldo")));
				mes  = saldos.getString(saldos.getColumnIndex("mes"));
				// Each balance becomes one tab-separated row: year, month, formatted balance.
				resultado = resultado + anio + "\t" + mes + "\t" + saldo.getDineroFormateado() + "\n";
     		} while ( saldos.moveToNext() );
			saldos.deactivate();
		}
		return resultado;
	}
	
	
	private String generaLineaEncabezadoOperaciones()
	{
		String resultado = "";
		resultado = resultado + getString(R.string.date) + "\t" + getString(R.string.amount) + "\t" + getString(R.string.account) + "\t" + getString(R.string.description) + "\n";
		return resultado;
	}
	
	
	private String resumenOperaciones()
	{
		// Two blank lines separate this listing from any section before it in the full report.
		String resultado = "\n\n" + getString(R.string.listado_de_operaciones) + "\n";
		
		resultado = resultado + generaLineaEncabezadoOperaciones();
		
		resultado = resultado + obtenerTablaOperaciones();

		return resultado;
	}

	/**
	 * Builds one tab-separated line per operation from the history view; a null or empty cursor
	 * gives an empty string.
	 */
	private String obtenerTablaOperaciones()
	{
		String resultado = "";
		String anio;
		String mes;
		String dia;
		String fecha;
		Dinero monto;
		String cuenta;
		String descripcion;		
	    
	    Cursor lasOperaciones = mDbHelper.obtenerHistoriaOperacionesView();
	    startManagingCursor(lasOperaciones);
	    if (lasOperaciones!=null && lasOperaciones.getCount()>0)
	    {
	    	do
	    	{
	    		lasOperaciones.getLong(lasOperaciones.getColumnIndex("id_operacion"));
	    		anio = lasOperaciones.getString(lasOperaciones.getColumnIndex("anio"));
	    		mes  = lasOperaciones.getString(lasOperaciones.getColumnIndex("mes"));
	    		dia = lasOperaciones.getString(lasOperaciones.getColumnIndex("dia"));
	    		// The date is built as year/month/day from the separate columns, without padding.
	    		fecha = anio + "/" + mes + "/" + dia;
	    		monto = new Dinero(lasOperaciones.getDouble(lasOperaciones.getColumnIndex("monto"))); 
	    		cuenta = lasOperaciones.getString(lasOperaciones.getColumnIndex("nombre"));
	    		descripcion = lasOperaciones.getString(lasOperaciones.getColumnIndex("descripcion"));
	    		resultado = resultado + fecha + "\t" + monto.getDineroFormateado() + "\t" + cuenta + "\t" + descripcion +"\n";
	    	} while (lasOperaciones.moveToNext());
	    	lasOperaciones.deactivate();
	    }
	    return resultado;
	}
        
	
	
	private double totalIngresosMes()
	{
		Dinero ingresosMes = new Dinero(0.0);
		try
    	{
    		// A new Fecha is made on each call, so the total is always for the current month.
    		Fecha hoy = new Fecha();
    		Cursor cpromedio = null;
    		cpromedio = mDbHelper.obtenerTotal("I", hoy.getMes(), hoy.getAnio());
    		startManagingCursor(cpromedio);
    		if (cpromedio != null)
    	    	if (cpromedio.getCount()>0)
    	    		ingresosMes = new Dinero(cpromedio.getDouble(cpromedio.getColumnIndex("monto")));
	    	cpromedio.deactivate();
	    	Log.e("DROIDACCT", "Ingresos totales: " + ingresosMes.getDineroFormateado());
	    }
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
		return ingresosMes.getDinero();
	}
	
	
	/**
	 * Same lookup as totalIngresosMes, but for expense type "E".
	 */
	private double totalEgresosMes()
	{
		Fecha hoy = new Fecha();
		Dinero egresosMes = new Dinero(0.0);
		try
    	{
    		Cursor cpromedio = null;
    		cpromedio = mDbHelper.obtenerTotal("E", hoy.getMes(), hoy.getAnio());
    		startManagingCursor(cpromedio);
    		if (cpromedio != null)
    	    	if (cpromedio.getCount()>0)
    	    		egresosMes = new Dinero(-1.00 * cpromedio.getDouble(cpromedio.getColumnIndex("monto")));
	    	cpromedio.deactivate();
	    	Log.e("DROIDACCT", "Egresos totales: " + egresosMes.getDineroFormateado());
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
		return egresosMes.getDinero();
	}
}
