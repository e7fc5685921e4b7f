/*
 * Shows the dashboard of monthly figures and serves as the hub that opens the other screens.
 * onCreate loads the currency settings into Dinero, inflates the layout, binds the TextViews
 * through inicializar and opens one AdaptadorDBPAVLV that stays open until onDestroy. Each time
 * the screen comes back, onRestart and onResume reload the currencies and call llenarDatos, which
 * queries averages, the largest expense and this month's totals and writes them into the bound
 * views. Menu choices only start other activities; the figures refresh through onResume when the
 * user returns.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import mxt.com.financials.android.Dinero;
import mxt.com.financials.android.Fecha;
import mxt.com.financials.android.Publicidad;

public class MainActivity extends Activity {
	
	// constants
	private final int ACTIVITY_CREATE = 0;
	
	TextView txtEgresoMensual;
	TextView txtIngresoMensual;
	/**
	 * Month and year are captured once in onCreate from hoy; the largest-expense query uses these,
	 * while the monthly totals build a fresh Fecha on each call.
	 */
	private int mes = 0;
	private int anio = 0;
	TextView txtMayorEgreso;
	TextView txtSaldoMayorEgreso;
	TextView txtvwSobranteMes;
	TextView txtvwTotalIngresosMes;
	TextView txtvwTotalEgresosMes;
	Fecha hoy = new Fecha();
	
    /**
     * Opened in onCreate and closed in onDestroy; every query in llenarDatos and in the totals
     * goes through it, and onCreate always runs before the first onResume.
     */
    AdaptadorDBPAVLV mDbHelper;
   
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("principal","oncreate");
        mes = hoy.getMes();
        anio = hoy.getAnio();
        
        
        fijarMonedas();

        setContentView(R.layout.dashboard);
        
        Publicidad pub = new Publicidad(this);
        pub.publicidad();
        // inicializar must follow setContentView, because findViewById only finds views of the
        // inflated dashboard layout and the fields would stay null otherwise.
        inicializar();
        
        mDbHelper = new AdaptadorDBPAVLV(this);
        mDbHelper.open();
       
    }
    
    /**
     * Copies the four currency preferences into Dinero's static settings, falling back to USD and
     * $ for any key not yet saved. It runs again on every resume, so a change made in Preferencias
     * applies as soon as this screen returns.
     */
    public void fijarMonedas()
    {
    	//Primero obtengo instancia de la configuración
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
        //Después obtengo el dato con la clave específica
        Dinero.setMonedaPrimario( preferencias.getString("monedaprimaria","USD"));
        Dinero.setSimboloPrimario(preferencias.getString("simbolomonedaprimaria", "$"));
        Dinero.setMonedaSecundario( preferencias.getString("monedasecundaria","USD"));
        Dinero.setSimboloSecundario(preferencias.getString("simbolomonedasecundaria", "$"));
    }
    
    
    // se llama al que creé el menu de opciones este menú aparece en la parte inferior de los celulares
      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
    	 
          super.onCreateOptionsMenu(menu);
          getMenuInflater().inflate(R.menu.menuprincipal, menu);
          return true;
      }

      /**
       * Maps each menu id to the screen it opens and reports the selection as handled, returning
       * true even for an id with no case.
       */
      @Override
      public boolean onMenuItemSelected(int featureId, MenuItem item) {
          switch (item.getItemId()) // get the id from the menu item.
          {
            case R.id.nuevomovimiento: nuevaOperacion(); break;
            case R.id.nuevacuenta: crearCuenta(); break;
            case R.id.revisarcuentas: revisarCuentas(); break;
            case R.id.listarmovimientos: revisarOperaciones(); break;
            case R.id.reportescorreo: enviarReporteMail(); break;
            case R.id.preferencias: revisarPreferencias(); break;
             
            case R.id.acercade: acercade(); break;
          }
      return true;
    }
      
      
      
   
      //----------------------------------------------------------------------------------------------------------------------
      private void acercade() {
    	   Intent i = new Intent(this, Acercade.class);
       	   startActivityForResult(i, ACTIVITY_CREATE);
		
	}
      
      private void revisarPreferencias() {
   	   Intent i = new Intent(this, Preferencias.class);
       startActivityForResult(i, ACTIVITY_CREATE);
	}

	private void revisarIndicadores() {
    	   Intent i = new Intent(this, ListaIndicadores.class);
           startActivityForResult(i, ACTIVITY_CREATE);
		
	}
	
	
	private void revisarOperaciones() {
           Intent i = new Intent(this, ListaOperaciones.class);
           startActivityForResult(i, ACTIVITY_CREATE);
	}
	
	 /**
	  * Opens the same account list as revisarCuentas; the tipoOperacion extra, OPERACION here and
	  * VER there, is what tells the list which use it serves.
	  */
	 private void nuevaOperacion() {
		   Intent i = new Intent(this, ListaCuentas.class);
           i.putExtra("tipoOperacion", "OPERACION");
           startActivityForResult(i, ACTIVITY_CREATE);
		}
	
    private void revisarCuentas() {
           Intent i = new Intent(this, ListaCuentas.class);
           i.putExtra("tipoOperacion", "VER");
           startActivityForResult(i, ACTIVITY_CREATE);
	}
    	
    private void crearCuenta()
    {
    	Intent i = new Intent(this, NuevaCuenta.class);
    	startActivityForResult(i, ACTIVITY_CREATE);
    }
    
    private void enviarReporteMail()
    {
    	Log.e("Reportes", "Por iniciar reportes");
    	Intent i= new Intent(this, ListaReportesCorreo.class);
    	Log.e("Reportes", "Lanzando actividad");
    	startActivityForResult(i, ACTIVITY_CREATE);
    }
    
    
    
    /**
     * Releases the adapter opened in onCreate; this is the only place it is closed.
     */
    protected void onDestroy()
    {
    	super.onDestroy();
    	Log.e("principal","ondestroy");
        mDbHelper.close();
    }
    /**
     * On a return from the stopped state Android calls onRestart and then onResume, so both reload
     * the currencies and refill the dashboard; any exception is logged instead of ending the
     * screen.
     */
    @ Override
    protected void onRestart() {
      super.onRestart();
      fijarMonedas();
      Log.e("principal","onrestart");
      try
      {
    	  llenarDatos();
    	  
      }
      catch(Exception e)
      {
    	  Log.e("---->>>>",e.toString(),e);
      }
      
    }

    @Override
    protected void onResume() {
      super.onResume();
      fijarMonedas();
      Log.e("principal","onresume");

      
      try
      {
    	  llenarDatos();
      }
      catch(Exception e)
      {
    	  Log.e("---->>>>",e.toString(),e);
    	  e.printStackTrace();
      }
    }
    
    /**
     * Builds every dashboard figure in order: average monthly income, average monthly expense, the
     * largest expense of mes/anio with its account name, then this month's totals and the surplus.
     * Each value starts at zero or empty, so a query with no rows, or a caught SQLException, still
     * leaves something to display.
     */
    private void llenarDatos() {
    	  Dinero dineroIngresoMensual = new Dinero(0.00);
    	  Dinero dineroEgresoMensual = new Dinero(0.00);
    	  Dinero dineroSaldoMayorEgreso = new Dinero(0.00);
    	  String nombreCuentaMayorEgreso = "";
    	  Cursor elCursor = null;
	      try
	      {
	    	   elCursor = mDbHelper.obtenerIngresosMensualesPromedio();
	          startManagingCursor(elCursor);
	            if (elCursor != null && elCursor.getCount() > 0)
	            {
	            	dineroIngresoMensual.setDinero(elCursor.getDouble(elCursor.getColumnIndex("promedio")));
	            
	            }
	            // Each cursor is released from management and closed before elCursor is reused for
	            // the next query.
	            stopManagingCursor(elCursor); elCursor.close();
	        
	        // egresos
        
            
	            elCursor = mDbHelper.obtenerEgresosMensualesPromedio();
	          startManagingCursor(elCursor);
	            if (elCursor != null && elCursor.getCount() > 0)
	            {
	            	dineroEgresoMensual.setDinero(elCursor.getDouble(elCursor.getColumnIndex("promedio")));
	            }
	            stopManagingCursor(elCursor); elCursor.close();
           
        
        
        // mayor egreso
        
            
            elCursor = mDbHelper.obtenerMayorEgreso(mes, anio);
            startManagingCursor(elCursor);
                // A row here carries the amount in saldo and the account key in id_cuenta; the key
                // drives a second lookup for the account's nombre.
                if (elCursor != null && elCursor.getCount() > 0)
                {
                	dineroSaldoMayorEgreso.setDinero(elCursor.getDouble(elCursor.getColumnIndex("saldo")));
                	Cursor laCuenta = mDbHelper.obtenerCuenta(elCursor.getInt(elCursor.getColumnIndex("id_cuenta")));
                	 startManagingCursor(laCuenta);
                	 nombreCuentaMayorEgreso = laCuenta.getString(laCuenta.getColumnIndex("nombre"));
                	 stopManagingCursor(laCuenta); laCuenta.close();
                	 
                }
                
            stopManagingCursor(elCursor); elCursor.close();
            
	      }
	      catch (SQLException e)
	      {
	    	  Log.e("Wolfman->>",e.toString(), e);
			e.printStackTrace();
	      }
	      
	      // These writes run after the try block, so the views are filled even when a query
	      // failed, using whatever values had been set before the failure.
	      txtIngresoMensual.setText(dineroIngresoMensual.getDineroFormateado());
	      txtEgresoMensual.setText(dineroEgresoMensual.getDineroFormateado());
	      txtMayorEgreso.setText(nombreCuentaMayorEgreso);
	      txtSaldoMayorEgreso.setText(dineroSaldoMayorEgreso.getDineroFormateado());
	      
	      double ingresosMes = totalIngresosMes();
	      double egresosMes = totalEgresosMes();
	      
	      sobranteMes(ingresosMes - egresosMes);
    }
    
    /**
     * Shows the month's surplus, clamped so a negative value displays as zero: -150.0 is shown as
     * a zero amount, while 200.0 is shown as 200.0. The log lines run before the clamp and record
     * the unclamped amount.
     */
    private void sobranteMes(double sobrante)
    {
    	Log.e("WOLFMAN", "sobrante: " + sobrante);
    	Dinero sobranteMes  = new Dinero(sobrante);
    	Log.e("WOLFMAN", "sobrante formateado: " + sobranteMes.getDineroFormateado());
    	if(sobrante < 0)
    	{
    		sobranteMes.setDinero(0);
    	}
    	
    	txtvwSobranteMes.setText(sobranteMes.getDineroFormateado());
    }
    
   
   
    private double totalIngresosMes()
    {
    	
    	Dinero ingresosMes = new Dinero(0.00);
    	Cursor cursorFecha = null;
		try
		{
			Fecha hoy = new Fecha();
			cursorFecha = mDbHelper.obtenerTotal("I", hoy.getMes(), hoy.getAnio());
        	
        startManagingCursor(cursorFecha);
        if (cursorFecha != null && cursorFecha.getCount() > 0)
        {
        	ingresosMes = new Dinero(cursorFecha.getDouble(cursorFecha.getColumnIndex("monto")));
        }
        stopManagingCursor(cursorFecha); cursorFecha.close();
        
        Log.e("WOLFMAN", "Ingresos totales: "  + ingresosMes.getDineroFormateado());
		}
        
		catch (Exception e)
        {
			e.printStackTrace();
        }
        
		txtvwTotalIngresosMes.setText(ingresosMes.getDineroFormateado());
        return ingresosMes.getDinero();
    }

    /**
     * Same flow as totalIngresosMes for type E, except that the amount is negated, so a stored
     * total of 350.0 comes back as -350.0.
     */
    private double totalEgresosMes()
    {
    	Fecha hoy = new Fecha();
    	Dinero egresosMes = new Dinero(0.00);
    	Cursor cursorFecha = null;
		try
		{
			
			cursorFecha = mDbHelper.obtenerTotal("E", hoy.getMes(), hoy.getAnio());
        
        startManagingCursor(cursorFecha);
        if (cursorFecha != null && cursorFecha.getCount() > 0)
        {
        	// como el motor de base de datos me devuelve los egresos como valores positivos se invierte el signo para que queden como negativos
        	egresosMes = new Dinero(-1 * cursorFecha.getDouble(cursorFecha.getColumnIndex("monto")));
        		
        }
        stopManagingCursor(cursorFecha); cursorFecha.close();
        
        Log.e("WOLFMAN", "Egresos totales: "  + egresosMes.getDineroFormateado());
		}
        
		catch (Exception e)
        {
			e.printStackTrace();
        }
        
		txtvwTotalEgresosMes.setText(egresosMes.getDineroFormateado());
        return egresosMes.getDinero();
    }
    
    /**
     * Binds the seven dashboard views by id; every later setText depends on these fields.
     */
    private void inicializar ()
    {
    	
    	txtvwSobranteMes = (TextView)findViewById(R.id.dash_res_sobrante_mes);
    	txtvwTotalIngresosMes = (TextView)findViewById(R.id.dash_res_ingresos_mes);
    	txtvwTotalEgresosMes = (TextView)findViewById(R.id.dash_res_egresos_mes);
    	txtIngresoMensual = (TextView)findViewById(R.id.ingresosmensuales);
    	txtEgresoMensual = (TextView)findViewById(R.id.egresosmensuales);
    	txtMayorEgreso = (TextView)findViewById(R.id.mayoregresomensual);
    	txtSaldoMayorEgreso = (TextView)findViewById(R.id.mayoregresomensualsaldo);
    }
    
   
    
    
}
