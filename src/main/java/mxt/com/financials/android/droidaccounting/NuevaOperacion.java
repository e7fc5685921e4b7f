/*
 * Records a new operation (amount, date, description) for the account whose id arrives in the
 * intent, and can derive the amount from an amount in another currency times an exchange rate.
 * onCreate binds the views, attaches listeners and reads the account id. onResume opens the
 * database helper, then loads the account name and type, the date button text and the currency
 * list. Choosing a currency or a date looks up rates for that date and stores their ratio in
 * dtasacambio, which calcularMonto and calcularMontoInverso share to keep the two amount fields in
 * step. Saving runs datosValidos, then a confirmation dialog, then guardarOperacion.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import mxt.com.financials.android.Dinero;
import mxt.com.financials.android.Fecha;
import mxt.com.financials.android.Publicidad;
import mxt.com.financials.android.cloud.LeerMonedas;
import mxt.com.financials.android.cloud.LeerTasas;

public class NuevaOperacion extends Activity {
	/**
	 * Set to -1 when the intent has no "id_cuenta" extra; a saved instance state overrides it.
	 */
	long idCuenta;
	AdaptadorDBPAVLV mDbHelper;
	EditText txtNombre;
	Button butFecha;
	EditText txtMonto;
	EditText txtDescripcion;
	Button butConfirmacion;
	boolean resultadoConfirmacion=false;

	/**
	 * The res* fields are filled only by datosValidos and read by guardarOperacion, so validation
	 * must run before saving.
	 */
	double resdMonto;
	int resanio;
	int resmes;
	int resdia;
	String resDescripcion;
	/**
	 * Stays null until cargarDatos reads the account's id_tipo column; guardarOperacion depends on
	 * it.
	 */
	String tipoCuenta;
	
	TableRow fila1,fila2,fila3;
	/**
	 * Tracks whether the three conversion rows are shown; butConversion flips it together with
	 * their visibility.
	 */
	boolean lineasvisibles=false;
	/**
	 * Cache of currency codes; cargarMonedas fills it and builds the spinner only while it is
	 * empty.
	 */
	ArrayList<String> codigos = new ArrayList<String>();
	
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String DATE_ANIO = "yyyy";
	private static final String DATE_MES = "MM";
	private static final String DATE_DIA = "dd";
	private static final int DATE_PICKER_DIALOG = 0;
	private Calendar mCalendar;
	
	Fecha hoy = new Fecha();
	Spinner spinner;
	String monedaSeleccionada=Dinero.getMonedaSecundario();
	LeerMonedas lasmonedas = new LeerMonedas();
	LeerTasas lastasas = new LeerTasas();
	/**
	 * A second reader, used for the primary currency's rate, so the two lookups in tasaNube keep
	 * separate state.
	 */
	LeerTasas tasaPrimaria =new LeerTasas();
	/**
	 * Boxed values start at 0.00 so the conversion methods can call doubleValue before any rate
	 * has been loaded.
	 */
	Double dmonto=0.00;
	Double dtasacambio=0.00;
	Double dmontosecundario=0.00;
	EditText txtTasaCambio;
	EditText txtMontoSecundario;
	Button butConversion;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mDbHelper = new AdaptadorDBPAVLV(this);
	    setContentView(R.layout.nuevaoperacion);
	    Publicidad pub = new Publicidad(this);
	    pub.publicidad();
	    // inicializar must run before registrarListeners, because the listeners are attached to
	    // the view fields it assigns.
	    inicializar();
	    registrarListeners();
	    obtenerIntento(savedInstanceState);
	}

	private void obtenerIntento(Bundle savedInstanceState) {
	    Intent i = getIntent();
	    idCuenta = i.getLongExtra("id_cuenta", -1);
	    // A saved id takes precedence over the intent extra, e.g. after the activity is recreated.
	    if(savedInstanceState!=null){
	    	 idCuenta = savedInstanceState.getLong("id_cuenta");
	    }
	}

	private void registrarListeners() {
		butConfirmacion.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// datosValidos shows its own error dialog on failure; on success it has also
				// filled the res* fields that the save uses.
				if (datosValidos())
					confirmacionGuardar();
			}
		});
		butFecha.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View v) {
		            showDialog(DATE_PICKER_DIALOG);
		        }
		    });
	
		
		
		
		butConversion.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v) {
	            if(lineasvisibles==false){
	            	lineasvisibles=true;
	            	fila1.setVisibility(View.VISIBLE);
	            	fila2.setVisibility(View.VISIBLE);
	            	fila3.setVisibility(View.VISIBLE);
	            }else{
	            	lineasvisibles=false;
	            	fila1.setVisibility(View.GONE);
	            	fila2.setVisibility(View.GONE);
	            	fila3.setVisibility(View.GONE);

	            }
	            

	        }
	    });
		// Touching the spinner loads the currency list on first use; returning false lets the
		// spinner handle the touch as usual.
		spinner.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	cargarMonedas();
	                return false;
	        }

	    });	
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,
					View view, int pos, long id) {
				// The rate is recomputed for the new currency; if tasaNube throws, the text below
				// still shows whatever dtasacambio already holds.
				monedaSeleccionada = parent.getItemAtPosition(pos).toString();
				try {
					tasaNube(monedaSeleccionada);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				txtTasaCambio.setText(Dinero.formatoLocal(dtasacambio.doubleValue()));
				  calcularMonto();
					if (lastasas.tasaProxima()==0.00)
					Toast.makeText(parent.getContext(), R.string.tasa_de_cambio_no_disponible,Toast.LENGTH_LONG).show();
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Edits to the rate or to the secondary amount recompute the primary amount; edits to
		// txtMonto recompute the secondary one. Each direction writes into the other's field.
		txtTasaCambio.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				 calcularMonto();
				
				
			}
			
		});
		txtTasaCambio.setOnKeyListener(new View.OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				  calcularMonto();
				return false;
			}

			});
		txtMontoSecundario.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				 calcularMonto();
				
				
			}
			
		});
		txtMontoSecundario.setOnKeyListener(new View.OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				  calcularMonto();
				return false;
			}

			});
		
		txtMonto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				calcularMontoInverso();
				
				
			}
			
		});
		txtMonto.setOnKeyListener(new View.OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				calcularMontoInverso();
				return false;
			}

			});
		
	}
	
	/**
	 * Primary amount = rate × secondary amount, e.g. rate 20.5 and secondary 10 give 205. txtMonto
	 * is left unchanged when either factor is 0.
	 */
	private void calcularMonto(){
		dtasacambio = Dinero.dineroFormateado(txtTasaCambio.getText().toString());
		Log.d("ALERTA","!!!!!tasa: "+Dinero.dineroFormateado(txtTasaCambio.getText().toString()));
		// If parsing fails, dmontosecundario keeps its previous value.
		try{dmontosecundario=Dinero.dineroFormateado(txtMontoSecundario.getText().toString());}
		catch(Exception e){e.printStackTrace();}
		  Log.d("calcularMonto","resultado: "+dtasacambio.doubleValue()*dmontosecundario.doubleValue());
	if(dtasacambio.doubleValue()!=0.00 && dmontosecundario.doubleValue()!=0.00)
	txtMonto.setText(Dinero.formatoLocal(dtasacambio.doubleValue()*dmontosecundario.doubleValue()));
		
		
	}
	
/**
 * Secondary amount = primary / rate, e.g. 205 / 20.5 = 10. A rate of 0 writes "0" in place of
 * dividing.
 */
private void calcularMontoInverso(){
	dmonto=Dinero.dineroFormateado(txtMonto.getText().toString());
	
	  Log.d("calcularMontoInverso","monto primario: "+dmonto);
	  Log.d("calcularMontoInverso","tasa cambio: "+dtasacambio);
	  if(dtasacambio.doubleValue()==0.00)
		  txtMontoSecundario.setText("0");
		  else
	txtMontoSecundario.setText(Dinero.formatoLocal(dmonto.doubleValue()/dtasacambio.doubleValue()));
	  // The log divides even when the rate is 0; with doubles this yields Infinity or NaN and does
	  // not throw.
	  Log.d("calcularMontoInverso","resultado: "+(dmonto.doubleValue()/dtasacambio.doubleValue()));
	
}
    
	    /**
	     * With showDialog the dialog is created once per id and then reused, so the picker opens
	     * on mCalendar's date as it was at first creation.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog;
	        switch(id) {
	        case DATE_PICKER_DIALOG:
	            dialog = showDatePicker();
	            break;
	        default:
	            dialog = super.onCreateDialog(id);
	            break;
	        }
	        return dialog;
	    }
	    
	    private DatePickerDialog showDatePicker() {
	        DatePickerDialog datePicker = new DatePickerDialog(
	                NuevaOperacion.this,
	                new DatePickerDialog.OnDateSetListener() {
	                    @Override
	                    public void onDateSet(DatePicker view, int year, 
	                            int monthOfYear, int dayOfMonth) {
	                        // The picker's month is 0-based like Calendar.MONTH, so it is stored
	                        // unchanged.
	                        mCalendar.set(Calendar.YEAR, year);
	                        mCalendar.set(Calendar.MONTH, monthOfYear);
	                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	                        // The button text is set last in updateDateButtonText, so a failure
	                        // earlier in it leaves the old text in place.
	                        try {
								updateDateButtonText();
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
	                    }

				
	                }, mCalendar.get(Calendar.YEAR), 
	                   mCalendar.get(Calendar.MONTH), 
	                   mCalendar.get(Calendar.DAY_OF_MONTH));
	        
	        
	        return datePicker;
	    }
	
	/**
	 * Refreshes the exchange rate for the chosen date and the selected currency, then writes the
	 * date to the button in yyyy-MM-dd form.
	 */
	private void updateDateButtonText() throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		String dateForButton = dateFormat.format(mCalendar.getTime());
		SimpleDateFormat anio = new SimpleDateFormat(DATE_ANIO);
		SimpleDateFormat mes = new SimpleDateFormat(DATE_MES);
		SimpleDateFormat dia = new SimpleDateFormat(DATE_DIA);
		
		tasaNube(monedaSeleccionada);
		txtTasaCambio.setText(Dinero.formatoLocal(dtasacambio.doubleValue()));
		if (lastasas.tasaProxima()==0.00)
		Toast.makeText(this.getBaseContext(), R.string.tasa_de_cambio_no_disponible,Toast.LENGTH_LONG).show();
		
		
		// These logs print res* values as datosValidos last set them, which may predate the
		// current date.
		Log.d("WOLFMAN", "anio: "+anio.format(mCalendar.getTime())+"=="+resanio);
		Log.d("WOLFMAN", "mes: "+mes.format(mCalendar.getTime())+"=="+resmes);
		Log.d("WOLFMAN", "dia: "+dia.format(mCalendar.getTime())+"=="+resdia);
		
		
		butFecha.setText(dateForButton);
		
	}
	
	private void inicializar() {
		txtNombre = (EditText) findViewById(R.id.operacion_nombrecuenta);
		txtMonto = (EditText) findViewById(R.id.operacion_monto);
		butFecha = (Button) findViewById(R.id.operacion_fecha);
		txtDescripcion = (EditText) findViewById(R.id.txtoperacion_descripcion);
		butConfirmacion = (Button) findViewById(R.id.confirmarNuevaOperacion);
	    // The default operation date is the moment the screen is created.
	    mCalendar = Calendar.getInstance();
	    
	    txtTasaCambio = (EditText) findViewById(R.id.tasacambio);
		txtMontoSecundario = (EditText) findViewById(R.id.operacion_montosecundaria);		
		spinner=(Spinner)findViewById(R.id.listamonedas);
		butConversion=(Button) this.findViewById(R.id.butconversion);
		fila1 = (TableRow) this.findViewById(R.id.trtl1);
		fila2 = (TableRow) this.findViewById(R.id.trtl2);
		fila3 = (TableRow) this.findViewById(R.id.trtl3);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		cargarDatos();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The helper must be open before cargarDatos queries it; onDestroy closes it.
		mDbHelper.open();
		cargarDatos();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("id_cuenta", idCuenta);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("principal", "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		obtenerIntento(savedInstanceState);
		Log.d("cuenta", "la cuenta es:" + idCuenta);
	}

	/**
	 * Copies the account's name and type from the cursor, refreshes the date button and rate, then
	 * loads currencies. Any exception in the try block is printed and swallowed, so cargarMonedas
	 * still runs.
	 */
	private void cargarDatos() {
		Cursor laCuenta;
		try{
		laCuenta = mDbHelper.obtenerCuenta(idCuenta);
		startManagingCursor(laCuenta);
		if (laCuenta != null && laCuenta.getCount() > 0) {
			txtNombre.setText(laCuenta.getString(laCuenta
					.getColumnIndex("nombre")));
			tipoCuenta=laCuenta.getString(laCuenta
					.getColumnIndex("id_tipo"));
		}
		laCuenta.deactivate();
		updateDateButtonText();
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		
		cargarMonedas();
	}
	
	  /**
	   * Returns the index of the last matching code, or 0 when there is no match; e.g. for [USD,
	   * EUR], "EUR" gives 1 and "JPY" gives 0.
	   */
	  private int posicionMoneda(ArrayList<String> monedas, String laMoneda){
	    	int resultado=0;
	    	for (int i=0;i<monedas.size();i++){
	    	if (laMoneda.equals(monedas.get(i)))
	    	resultado=i;
	    	
	    	}
	    	return resultado;
	    }


	/**
	 * Fills the res* fields from mCalendar and the text fields. Month comes from the "MM" pattern,
	 * so it is 1-based: March gives 3 while Calendar.MONTH holds 2.
	 */
	private boolean datosValidos() {
		boolean resultado = true;
		
		resdMonto = 0.00;
		SimpleDateFormat anio = new SimpleDateFormat(DATE_ANIO);
		SimpleDateFormat mes = new SimpleDateFormat(DATE_MES);
		SimpleDateFormat dia = new SimpleDateFormat(DATE_DIA);
	    
		resanio = Integer.parseInt(anio.format(mCalendar.getTime()));
		resmes = Integer.parseInt(mes.format(mCalendar.getTime()));
		resdia = Integer.parseInt(dia.format(mCalendar.getTime()));
		
		
		Log.d("WOLFMAN", "anio: "+anio.format(mCalendar.getTime())+"=="+resanio);
		Log.d("WOLFMAN", "mes: "+mes.format(mCalendar.getTime())+"=="+resmes);
		Log.d("WOLFMAN", "dia: "+dia.format(mCalendar.getTime())+"=="+resdia);
		
		
		
		
		if (txtDescripcion.getText() != null )
			resDescripcion = txtDescripcion.getText().toString();
		else
			resDescripcion = "";

		// A blank or unparseable amount stays 0.00 and is rejected below; negative amounts pass.
		if (!txtMonto.getText().toString().equals("")) {
			try {
				resdMonto =Dinero.dineroFormateado( txtMonto
						.getText().toString());
			} catch (Exception e) {
				resdMonto = 0.00;
			}
		}

		if (resdMonto==0.00) {
			muestraDialogo(getString(R.string.please_type_an_amount),
					getString(R.string.invalid_amount));
			resultado = false;
		}
	
		
		return resultado;
	}

	/**
	 * The dialog cannot be cancelled, so only OK dismisses it; note the argument order is message,
	 * then title.
	 */
	private void muestraDialogo(String mensaje, String titulo) {
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setMessage(mensaje);
		alerta.setTitle(titulo);
		alerta.setCancelable(false);
		alerta.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = alerta.create();
		alert.show();
	}

	

	private void guardarOperacion() {
		// The account is reloaded when tipoCuenta was never read. If no account is found, nothing
		// is saved.
		if(tipoCuenta==null)
			if(mDbHelper!=null)
				cargarDatos();
		if(tipoCuenta==null)
			return;
		
		// Accounts of type "E" store the amount with negative sign
		int factor;
		if (tipoCuenta.equals("E"))
			factor=-1;
		else
			factor=1;
		// Arguments go in day, month, year order, with the 1-based month from datosValidos.
		mDbHelper.crearOperacion(resdia, resmes, resanio, idCuenta, resDescripcion, factor*resdMonto);
	}

	/**
	 * The dialog does not block, so this returns before the user answers. OK saves and finishes
	 * with RESULT_OK; NO clears the amount and description and keeps the screen open.
	 */
	private boolean confirmacionGuardar() {
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setMessage(R.string.are_you_sure_to_save_this_operation);
		alerta.setTitle(R.string.confirmacionGuardado);
		alerta.setCancelable(true);
		alerta.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				guardarOperacion();
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		alerta.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				txtMonto.setText("");
				txtDescripcion.setText("");
			}
		});
		AlertDialog alert = alerta.create();
		alert.show();
		Log.println(-1, "resultadoConfirmación de guardar",
				resultadoConfirmacion + "");
		return resultadoConfirmacion;
	}

	/**
	 * Starts a fresh instance of this activity class and closes the current one; the argument is
	 * not read.
	 */
	public void restart(String commandLineArguments) {
	    Intent intent = new Intent();
	    intent.setClass(this, this.getClass());
	    startActivity(intent);
	    finish();
	}
	private void cargarMonedas() {
		Cursor lasMonedas;
		try {

			// All loading, adapter setup and selection happen only in this branch, so once codigos
			// is filled, later calls do nothing.
			if (codigos.size()==0){
				codigos= new ArrayList<String>();
			 lasMonedas = mDbHelper.obtenerMonedas();
			 startManagingCursor(lasMonedas);
			 if (lasMonedas!=null && lasMonedas.getCount()>0){
			    do{
			    	
			    	codigos.add(lasMonedas.getString(lasMonedas.getColumnIndex("codigomoneda")));
			    	
					}while(lasMonedas.moveToNext());
					}
			 lasMonedas.deactivate();
					
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_dropdown_item,
					codigos);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					spinner.setAdapter(adapter);
					
					// Preselects monedaSeleccionada; a selection can fire onItemSelected and so
					// trigger a rate lookup.
					spinner.setSelection(posicionMoneda(codigos, monedaSeleccionada));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the selected and the primary currency's rates for the chosen date on a clone of
	 * mCalendar, so mCalendar itself is not changed.
	 */
	private String tasaNube(String moneda) throws Exception {
		Calendar calendario = (Calendar) mCalendar.clone();
		   calendario.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH));
		double tasac = 0.00;
		double tasacp = 0.00;
		   try{
	       	
	            Log.e("tasaNube","Tasa secundaria:  con datos de busqueda: " + moneda + ","+new Fecha(calendario).getFecha());
	            Log.e("tasaNube","Tasa primaria:  con datos de busqueda: " + Dinero.getMonedaPrimario()+ ","+new Fecha(calendario).getFecha());
	       		// Each reader gets the database helper and this activity before tasaAproxFecha is
	       		// called.
	       		lastasas.mDbHelper=mDbHelper;
	       		lastasas.laActividad=this;
	       		tasac = lastasas.tasaAproxFecha(moneda, new Fecha(calendario));
	       		tasaPrimaria.mDbHelper=mDbHelper;
	       		tasaPrimaria.laActividad=this;
	       			tasacp = tasaPrimaria.tasaAproxFecha(Dinero.getMonedaPrimario(), new Fecha(calendario));
			   
			   
			   Log.e("tasaNube","Tasa secundaria: " + tasac + " con datos de busqueda: " + moneda + ","+new Fecha(calendario).getFecha());
	            Log.e("tasaNube","Tasa primaria: " + tasacp + " con datos de busqueda: " + Dinero.getMonedaPrimario()+ ","+new Fecha(calendario).getFecha());
	        }catch(Exception e){
	       
	    	   e.printStackTrace();
	       }
	    
	    // Exchange rate between the primary and the selected currency; 0 when the secondary rate is unknown
	    if (tasac==0.0){
	    	tasac=0.0;
	    	
	    }
	    else{
		// E.g. a primary rate of 18.0 and a secondary rate of 0.9 give 20.0. If the primary lookup
		// threw, tasacp is still 0 and the ratio becomes 0.
		tasac=tasacp/tasac;
	    }
	    
		// Callers read the shared dtasacambio; the formatted string returned is not used in this
		// class.
		dtasacambio=tasac;
		return Dinero.formatoLocal(tasac);

	}

}
