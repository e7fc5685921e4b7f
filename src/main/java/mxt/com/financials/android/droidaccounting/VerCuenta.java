/*
 * Shows one account from the database: its name, whether it is an income ("I") or expense ("E")
 * account through two radio buttons, and a table of balances by year and month. onCreate opens the
 * AdaptadorDBPAVLV helper, binds the views and reads the account id from the intent or the saved
 * state. onResume and onRestart then reload the screen through cargarDatos, which fills the table
 * through llenarTablaConSaldos. The helper stays open until onDestroy closes it, and the options
 * menu either leaves the screen or asks before deleting the account and its operations.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mxt.com.financials.android.Dinero;

public class VerCuenta extends Activity {
	TextView txtNombre;
	RadioButton radIngreso, radEgreso;
	TableLayout tabOperaciones;
	Button butConfirmacion;
	/**
	 * Opened in onCreate and closed in onDestroy; every query and the delete on this screen go
	 * through it.
	 */
	AdaptadorDBPAVLV mDbHelper;
	/**
	 * Holds -1 when the intent carries no "id_cuenta" extra, and is saved under that same key in
	 * onSaveInstanceState.
	 */
	long idCuenta;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new AdaptadorDBPAVLV(this);

		mDbHelper.open();
		setContentView(R.layout.vercuenta);
		inicializar();
		registrarListeners();
		obtenerIntento(savedInstanceState);
	}

	/**
	 * A non-null saved state overrides the intent extra, so a recreated activity shows the id it
	 * saved rather than the one it was started with.
	 */
	private void obtenerIntento(Bundle savedInstanceState) {
		Intent i = getIntent();
		idCuenta = i.getLongExtra("id_cuenta", -1);
		if (savedInstanceState != null)
			idCuenta = savedInstanceState.getLong("id_cuenta");

	}

	/**
	 * For a negative id the name is set to an empty string and no radio button changes. The
	 * balance table is still filled, using the idCuenta field rather than the argument. Any
	 * exception is printed and swallowed, so the screen may be left partly filled.
	 */
	private void cargarDatos(long id) {
		// cargar datos de la cuenta con id

		String dato = "";
		String tipoCuenta = "";
		int indicecolumna;
		try {
			Log.e("cuenta", "la cuenta: " + id);
			if (id >= 0) {
				Cursor c = mDbHelper.obtenerCuenta(id);
				startManagingCursor(c);
				indicecolumna = c
						.getColumnIndex("nombre");
				dato = c.getString(indicecolumna);
				tipoCuenta = c.getString(c
						.getColumnIndex("id_tipo"));
				c.deactivate();
			}
			// Only "E" and "I" change the buttons; any other type code leaves them as they were.
			if (tipoCuenta.equals("E")) {
				radEgreso.setChecked(true);
				radIngreso.setChecked(false);
			}
			if (tipoCuenta.equals("I")) {
				radEgreso.setChecked(false);
				radIngreso.setChecked(true);
			}
			txtNombre.setText(dato);
			llenarTablaConSaldos();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private TextView generaText(String texto) {
		TextView elTextView = new TextView(this);
		elTextView.setText(texto);
		elTextView.setTextColor(Color.parseColor("#000000"));
		elTextView.setPadding(5, 5, 5, 5);
		return elTextView;
	}

	/**
	 * Column order year, month, balance must match the order in which generaLineaTabla adds its
	 * views.
	 */
	private TableRow generaLineaEncabezado() {
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		tr.setBackgroundColor(Color.parseColor("#f0f0f0"));
		tr.addView(generaText(getString(R.string.anio)));
		tr.addView(generaText(getString(R.string.mes)));
		tr.addView(generaText(getString(R.string.saldo)));

		return tr;

	}

	/**
	 * Errors are only logged, so on failure the table keeps the header plus whatever rows were
	 * already added.
	 */
	private void llenarTablaConSaldos() {
		TableRow tr;
		try {
			final Cursor c = mDbHelper.obtenerSaldosCuenta(idCuenta);
			startManagingCursor(c);
			// Clearing first keeps repeated loads from onResume and onRestart from stacking
			// duplicate rows.
			tabOperaciones.removeAllViews();
			tabOperaciones.setStretchAllColumns(true);
			tr = generaLineaEncabezado();
			tabOperaciones.addView(tr);
			String anio, mes;
			Dinero saldo;
			if (c != null) {
				// The do-while reads the cursor's current row before the first moveToNext, so that
				// row is shown first.
				do {
					anio = c.getString(c
							.getColumnIndex("anio"));
					// The raw double is wrapped in Dinero only to get its formatted text for the
					// cell.
					saldo = new Dinero(c.getDouble(c
							.getColumnIndex("saldo")));
					mes = c.getString(c.getColumnIndex("mes"));

					tr = generaLineaTabla(anio, mes, saldo.getDineroFormateado());
					tabOperaciones.addView(tr);
				} while (c.moveToNext());
				c.deactivate();
			}
		} catch (Exception e) {
			Log.d("Wolfman -->", e.toString(), e);
		}
	}

	private TableRow generaLineaTabla(String anio, String mes, String saldo) {
		TableRow tr = new TableRow(this);

		tr.setPadding(5, 5, 5, 5);
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		TextView txtMes = new TextView(this);
		txtMes.setText(mes);
		// Width 0 leaves column sizes to the table's stretch setting, so the three columns share
		// the row width.
		txtMes.setWidth(0);
		TextView txtAnio = new TextView(this);
		txtAnio.setText(anio);
		txtAnio.setWidth(0);
		TextView txtSaldo = new TextView(this);
		txtSaldo.setText(saldo);
		txtSaldo.setWidth(0);
		// Added as year, month, balance to line up with the header, although the month view is
		// built first.
		tr.addView(txtAnio);
		tr.addView(txtMes);
		tr.addView(txtSaldo);
		return tr;
	}

	private void registrarListeners() {
		butConfirmacion.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// RESULT_OK tells the starting activity the user closed the screen with the finish
				// button.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void inicializar() {
		txtNombre = (TextView) findViewById(R.id.ver_nombrecuenta);
		radIngreso = (RadioButton) findViewById(R.id.ver_ingreso);
		radEgreso = (RadioButton) findViewById(R.id.ver_egreso);
		butConfirmacion = (Button) findViewById(R.id.ver_terminar);
		tabOperaciones = ((TableLayout) findViewById(R.id.ver_tablaoperaciones));

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("principal", "onstop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("principal", "onpause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("principal", "ondestroy");
		mDbHelper.close();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("principal", "onrestart");
		cargarDatos(idCuenta);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("principal", "onresume");
		cargarDatos(idCuenta);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("id_cuenta", idCuenta);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e("principal", "onRestoreInstanceState");

		super.onRestoreInstanceState(savedInstanceState);
		obtenerIntento(savedInstanceState);
		Log.e("cuenta", "la cuenta es:" + idCuenta);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.regresarborrar, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for every item, including ones with neither id.
		switch (item.getItemId()) {
		case R.id.regresar:
			finish();
			break;
		case R.id.ver_borrar:

			borrarCuenta();
			break;
		}
		return true;
	}

	/**
	 * The account and its operations are deleted only on OK, after which the screen closes; NO or
	 * cancelling leaves everything unchanged.
	 */
	private void borrarCuenta() {
	    final AlertDialog.Builder alerta = new AlertDialog.Builder(this);
	    alerta.setMessage(R.string.are_you_sure_to_delete_this_account_and_its_operations_);
	    alerta.setTitle(R.string.delete_confirmation);
	    alerta.setCancelable(true);
	    alerta.setPositiveButton("OK",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                	
	                	Log.d("Borrar cuenta","Borrar cuenta");
	                	mDbHelper.borrarCuentaOperaciones(idCuenta);
	                	Log.d("Borrar cuenta","Borrar cuenta");
	                	finish();
	                }
	            });
	    alerta.setNegativeButton("NO",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    // Do nothing
	                }
	            });

	    Log.d("CREARCUENTA", "Por mostrar dialogo");
	    alerta.create().show();
	}

	/**
	 * Starts a fresh instance of this activity with no extras, so the new instance reads id -1,
	 * then closes this one.
	 */
	public void restart(String commandLineArguments) {
		Intent intent = new Intent();
		intent.setClass(this, getClass());
		startActivity(intent);
		finish();
	}

}
