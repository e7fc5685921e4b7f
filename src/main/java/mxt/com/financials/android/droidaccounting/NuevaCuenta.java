/*
 * Collects a name and an income or expense type and saves them as a new account. Pressing the
 * confirm button first checks the name, then asks for confirmation. Only the OK answer opens the
 * database, saves, returns RESULT_OK and closes the screen, while NO clears the name and keeps the
 * screen open. The options menu offers a way back that finishes without a result.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import mxt.com.financials.android.Publicidad;

public class NuevaCuenta extends Activity {
	AdaptadorDBPAVLV mDbHelper;
	EditText txtNombre;
	RadioButton radIngreso;
	RadioButton radEgreso;
	Button butConfirmacion;
	boolean resultadoConfirmacion = false;
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.nuevacuenta);
	        Publicidad pub = new Publicidad(this);
	        pub.publicidad();
	        inicializar();
	        registrarListeners();
	 }

	
	private void registrarListeners()
	{
		// Validation runs before the dialog, so an empty name never reaches the confirmation step.
		butConfirmacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	 
            	   if(datosValidos())
            	   {
            		   confirmacionGuardar();
            		   
            	   }
            	   
            }
        });
	}
	
	private void inicializar()
	{
		
		txtNombre = (EditText)findViewById(R.id.nombrecuenta);
		txtNombre.setText("");
		radIngreso = (RadioButton)findViewById(R.id.ingreso);
		radEgreso = (RadioButton)findViewById(R.id.egreso);
		butConfirmacion = (Button)findViewById(R.id.confirmarNuevaCuenta);
	}
	
	/**
	 * Only an empty string is rejected, with an alert whose OK button just closes it; a name made
	 * only of spaces passes.
	 */
	private boolean datosValidos()
	{
		boolean resultado = true;
		String nombreCuenta = txtNombre.getText().toString();
				
		if(nombreCuenta.length() == 0)
		{
			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			alerta.setMessage(R.string.nombreCuentaInvalido);
			alerta.setTitle(R.string.nombreCuentaInvalidoTitulo);
			alerta.setCancelable(true);
			alerta.setPositiveButton("OK",
	        new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
});
			alerta.create().show();
			resultado = false;
			
		}
		return resultado;
		
	}
	
	/**
	 * The type defaults to E, and when both radios report checked, egreso wins because its test
	 * runs last. The adapter is opened and closed around this one insert, so no connection is held
	 * while the form is shown.
	 */
	private void guardarCuenta()
	{
		
		String nombreCuenta = txtNombre.getText().toString();
		String tipoCuenta = "E";
		if(radIngreso.isChecked())
			tipoCuenta="I";
		if(radEgreso.isChecked())
			tipoCuenta="E"; 
		
		mDbHelper = new AdaptadorDBPAVLV(this);
		mDbHelper.open();
		mDbHelper.crearCuenta(tipoCuenta,nombreCuenta);
		
		mDbHelper.close();
	}
	
	
	/**
	 * show returns at once without waiting for the user; saving, the result code and finish all
	 * happen later inside the OK callback.
	 */
	private boolean confirmacionGuardar()
	{
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setMessage(R.string.requerirConfirmacionGuardado);
		alerta.setTitle(R.string.confirmacionGuardado);
		alerta.setCancelable(true);

		alerta.setPositiveButton("OK",
        new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.d("CREARCUENTA", "Guardando cuenta");
				guardarCuenta();
				Log.d("CREARCUENTA", "Guardo cuenta");
				setResult(RESULT_OK);
				finish();
				
			}
});

alerta.setNegativeButton("NO",
        new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
				int which) {
					// Declining keeps the screen open and clears the name, so the user must type
					// it again before confirming.
					txtNombre.setText("");
					
					
				}

});
Log.d("CREARCUENTA", "Por mostrar dialogo");
alerta.create().show();
Log.println(-1, "resultadoConfirmación de guardar", "" + resultadoConfirmacion);
return resultadoConfirmacion;
	}
	
	 @ Override
	    protected void onStop() {
	      super.onStop();
	      
	    }

	    @Override
	    protected void onPause() {
	      super.onPause();
	       
	    }

	    @Override
	    protected void onDestroy() {
	      super.onDestroy();
	       
	    }

	    @Override
	    protected void onResume() {
	      super.onResume();
	       
	    }

	    @ Override
	    protected void onRestart() {
	      super.onRestart();
	      
	    }
	    
	    
	    
	    // menu aquí

	       @Override
	       public boolean onCreateOptionsMenu(Menu menu) {
	    	 
	           super.onCreateOptionsMenu(menu);
	           getMenuInflater().inflate(R.menu.regresar, menu);
	           return true;
	       }

	       /**
	        * The back item finishes without calling setResult, so the caller gets RESULT_CANCELED
	        * rather than RESULT_OK.
	        */
	       @Override
	       public boolean onMenuItemSelected(int featureId, MenuItem item) {
	           switch (item.getItemId()) // get the id from the menu item.
	           {
	             case R.id.regresar: finish(); break;
	          
	           }
	       return true;
	     }

		 /**
		  * Replaces this screen with a fresh instance of the same class, which starts again with
		  * an empty form.
		  */
		 public void restart(String commandLineArguments) 
		 {
		        Intent intent = new Intent();
		        intent.setClass(this, this.getClass());
		        this.startActivity(intent);
		        this.finish();
		 }
		 

	
	
}
