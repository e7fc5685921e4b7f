/*
 * Shows the history of operations as a table with a delete button on each row. llenarOperaciones
 * clears and rebuilds the whole table on every onResume and onRestart, and again after a deletion.
 * Each button carries its own listener holding that row's operation id; confirming the dialog
 * deletes the operation through a separate helper and then calls back into this activity to
 * redraw.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mxt.com.financials.android.Dinero;
import mxt.com.financials.android.Publicidad;

public class ListaOperaciones extends Activity {
	
	String idOperacion = "VER";
	TableLayout tabOperaciones;
	AdaptadorDBPAVLV mDbHelper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new AdaptadorDBPAVLV(this);
		setContentView(R.layout.listaoperaciones);
		inicializar();
		
		Publicidad pub = new Publicidad(this);
		pub.publicidad();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		llenarOperaciones();
	}

	@Override
	protected void onResume() {
		super.onResume();
		llenarOperaciones();
	}

	private void llenarOperaciones() {

		try{

			// Clearing first keeps repeated refreshes from stacking duplicate rows; the header is
			// added back next, so it is always the first child.
			tabOperaciones.removeAllViews();

			tabOperaciones.setStretchAllColumns(true);

			TableRow tr = generaLineaEncabezado();
			tabOperaciones.addView(tr);

			llenarTablaConOperaciones();

		}catch (Exception e){
			// Failures are only logged, which can leave just the header or only part of the rows
			// on screen.
			Log.d("Wolfman -->", e.toString(), e);
		}
	}

	private void llenarTablaConOperaciones() {

		Cursor lasOperaciones = mDbHelper.obtenerHistoriaOperacionesView();
		startManagingCursor(lasOperaciones);

		// A null or empty cursor leaves only the header row.
		if(lasOperaciones != null && lasOperaciones.getCount() > 0){

			// The body reads the current row before calling moveToNext, so the cursor must already
			// be on its first row when it is returned; the loop ends when moveToNext returns false
			// after the last row.
			do{
				long idOperacion = lasOperaciones.getLong(lasOperaciones.getColumnIndex("id_operacion"));
				String anio = lasOperaciones.getString(lasOperaciones.getColumnIndex("anio"));
				String mes = lasOperaciones.getString(lasOperaciones.getColumnIndex("mes"));
				String dia = lasOperaciones.getString(lasOperaciones.getColumnIndex("dia"));
				// Parts are joined as stored, with no padding added, so month 3 and day 9 end in
				// "/3/9" unless the database pads them.
				String fecha = anio+"/"+mes+"/"+dia;
				
				Log.e("WOLFMAN", "fecha : "+ fecha);
				Dinero monto = new Dinero(lasOperaciones.getDouble(lasOperaciones.getColumnIndex("monto")));
				
				String cuenta = lasOperaciones.getString(lasOperaciones.getColumnIndex("nombre"));
				String descripcion = lasOperaciones.getString(lasOperaciones.getColumnIndex("descripcion"));
				
				TableRow tr = generaLineaTabla(idOperacion, fecha, monto.getDineroFormateado(), cuenta, descripcion);
						
				tabOperaciones.addView(tr);	

			}while (lasOperaciones.moveToNext());

			lasOperaciones.deactivate();
		}

	}

	

	/**
	 * Header cells must stay in the same order as the cells built in generaLineaTabla: delete,
	 * date, amount, account, description.
	 */
	private TableRow generaLineaEncabezado() {
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));
		// Only the header gets the white background and, through generaText, black text; data
		// cells from generaCelda keep the default colors.
		tr.setBackgroundColor(Color.parseColor("#ffffff"));

		// Agrega el TextView de la columna Borrar
		tr.addView(generaText(getString(R.string.delete)));
		
		// Agrega el TextView de la columna Fecha
		tr.addView(generaText(getString(R.string.date)));

		// Agrega el TextView de la columna Monto
		tr.addView(generaText(getString(R.string.amount)));
		
		// Agrega el TextView de la columna Cuenta
		tr.addView(generaText(getString(R.string.account)));
		
		// Agrega el TextView de la columna Descripcion
		tr.addView(generaText(getString(R.string.description)));

		return tr;
	}

	private TextView generaText(String texto) {
		TextView elTextView = new TextView(this);
		elTextView.setText(texto);
		elTextView.setTextColor(Color.parseColor("#000000"));
		elTextView.setPadding(5, 5, 5, 5);
		return elTextView;
	}

	private TableRow generaLineaTabla(long idOperacion, String fecha, String monto, String cuenta, String descripcion) 
	{
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));

		tr.addView(generaBoton(idOperacion));
		tr.addView(generaCelda(fecha));
		tr.addView(generaCelda(monto));
		tr.addView(generaCelda(cuenta));
		tr.addView(generaCelda(descripcion));

		
		
		return tr;

	}

	/**
	 * Each button gets its own listener, so the id captured here is the one deleted when that
	 * button's dialog is confirmed.
	 */
	private Button generaBoton(long idOperacion) {
		Button elBoton = new Button(this);
		elBoton.setText("X");
		
		ClickListenerOperacion elListener =new ClickListenerOperacion();
		elListener.setContexto(this);
		elListener.setIdOperacion(idOperacion);
		
		
		
		
		elBoton.setOnClickListener(elListener );

		return elBoton;
	}

	

	private TextView generaCelda(String dato) {

		TextView celda = new TextView(this);
		celda.setPadding(5, 5, 5, 5);
		celda.setText(dato);
		return celda;
	}

	private void inicializar() {
		tabOperaciones = (TableLayout) findViewById(R.id.tablahistoria);
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.regresar, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
		case R.id.regresar:
			finish();
			break;
		}
		return true;
	}


	public void restart(String commandLineArguments) {
	    Intent intent = new Intent();
	    intent.setClass(this, getClass());
	    startActivity(intent);
	    finish();
	}

	/**
	 * A non-static inner class, so it can build its dialog on ListaOperaciones.this; setContexto
	 * and setIdOperacion must both be called before a click, because the delete handler uses both.
	 */
	private class ClickListenerOperacion implements View.OnClickListener{

		private Context contexto;
		private long idOperacion;

		public void setIdOperacion(long id){
			idOperacion = id;
		}
		
		public ClickListenerOperacion(){
		}
		
		public void onClick(View v) {
			dialogo();
		}
		
		public void setContexto(Context contexto){
			this.contexto=contexto;
		}
		
		private void dialogo() {
			AlertDialog.Builder alerta = new AlertDialog.Builder(ListaOperaciones.this);

			alerta.setMessage(R.string.are_you_sure_to_delete_this_operation_);
			alerta.setTitle(R.string.delete_confirmation);
			// Back dismisses the dialog without deleting anything.
			alerta.setCancelable(true);
			alerta.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Log.d("Borrar operacion", "Borrar operacion");
					// A separate helper is opened and closed only for this delete, apart from the
					// activity's own mDbHelper.
					AdaptadorDBPAVLV mDbHelper = new AdaptadorDBPAVLV(contexto);
					mDbHelper.open();
					
					mDbHelper.borrarOperacion(idOperacion);
					
					mDbHelper.close();
					
					
					// contexto must be the ListaOperaciones instance, as generaBoton sets it; the
					// table is then rebuilt without the deleted row.
					ListaOperaciones operaciones = (ListaOperaciones)contexto;
					
					operaciones.llenarOperaciones();
					
					Log.d("Borrar operacion", "Borrar operacion");
				}
			});
			alerta.setNegativeButton("NO", new DialogInterface.OnClickListener(){
				// Choosing NO only dismisses the dialog.
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			//muestra en cuadro de dialogo
			Log.d("CREARCUENTA", "Por mostrar dialogo");
			alerta.create().show();
		}


		
		
		
	}


}
