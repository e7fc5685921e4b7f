/*
 * Lists accounts and, on a tap, opens either VerCuenta or NuevaOperacion for the chosen account,
 * depending on the "tipoOperacion" extra of the launching intent. The helper is opened and the
 * list refilled in onResume and onRestart, and the cursor and helper are closed in onDestroy.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class ListaCuentas extends ListActivity{

	private static final int ACTIVITY_CREATE = 0;
	/**
	 * Mode flag: only "VER" and "OPERACION" trigger an action on tap, and any other value makes
	 * taps do nothing.
	 */
	String idOperacion = "VER";
	Cursor lasCuentas;
	AdaptadorDBPAVLV mDbHelper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new AdaptadorDBPAVLV(this);
		setContentView(R.layout.listacuentas);
		registerForContextMenu(getListView());
		obtenerIntento(savedInstanceState);
	}


	private void obtenerIntento(Bundle savedInstanceState) {
		// A missing extra keeps the default "VER".
		String resultado = getIntent().getStringExtra("tipoOperacion");

		if(resultado != null){
			idOperacion = resultado;
		}
	}


	private void llenarCuentas() {

		try{

			lasCuentas = mDbHelper.obtenerCuentasListView();
			startManagingCursor(lasCuentas);

			// Binds each account's "nombre" column to the nombrecuenta view of a linea row;
			// SimpleCursorAdapter takes row ids from the cursor's _id column, and those ids reach
			// onListItemClick.
			String [] from = new String[] {"nombre"};
			int[] to = new int[] {R.id.nombrecuenta};

			SimpleCursorAdapter lista = new SimpleCursorAdapter(this, R.layout.linea, 
					lasCuentas,
					from,
					to);
			setListAdapter(lista);
		}catch (Exception e){
			// Failures are only logged, so the list keeps whatever adapter it had before.
			Log.d("Wolfman -->", e.toString(), e);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// id is the adapter's row id, passed on as the "id_cuenta" extra.
		if(idOperacion.equals("VER"))
			iniciarVerCuenta(id);
		if(idOperacion.equals("OPERACION"))
			iniciarNuevaOperacion(id);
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
		// Every selection is reported as handled, including items other than regresar.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lasCuentas.close();
		mDbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDbHelper.open();
		llenarCuentas();
	}

	protected void onRestart() {
		super.onRestart();
		mDbHelper.open();
		llenarCuentas();
	}


	private void iniciarNuevaOperacion(long id) {
		Intent i = new Intent(this, NuevaOperacion.class);
		i.putExtra("id_cuenta", id);
		Log.d("Wolfman->", "El id es:"+ id);
		startActivityForResult(i, ACTIVITY_CREATE);
	}
	
	private void iniciarVerCuenta(long id) {
		Intent i = new Intent(this, VerCuenta.class);
		i.putExtra("id_cuenta", id);
		Log.d("Wolfman->", "El id es:"+ id);
		startActivity(i);
	}


	/**
	 * Relaunches this same activity class and finishes the current one; the argument is not read.
	 * The new intent carries no "tipoOperacion", so the new instance starts in "VER" mode.
	 */
	public void restart(String commandLineArguments) {
	    Intent intent = new Intent();
	    intent.setClass(this, getClass());
	    startActivity(intent);
	    finish();
	}



}
