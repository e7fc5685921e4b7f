/*
 * Lists, as a two-column table, every year and month returned by
 * obtenerHistoriaMesesOperacionView. The table is cleared and rebuilt from scratch on each
 * onResume and onRestart, with a header row first and then one row per cursor row. The adapter is
 * created in onCreate and closed in onDestroy.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mxt.com.financials.android.Publicidad;

public class MesesOperacion extends Activity  {
	
	
	String idOperacion = "VER";
	
	TableLayout tabOperaciones; 
    
    AdaptadorDBPAVLV mDbHelper;
    
    
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        mDbHelper = new AdaptadorDBPAVLV(this);
	        
	        setContentView(R.layout.listaoperaciones);
	        inicializar();
	        Publicidad pub = new Publicidad(this);
	        pub.publicidad();
	        
	 }
	    
	    
	 /**
	  * Starts a new instance of this same activity and finishes the current one, so the screen is
	  * rebuilt through a fresh onCreate.
	  */
	 public void restart(String commandLineArguments) 
	 {
	        Intent intent = new Intent();
	        intent.setClass(this, this.getClass());
	        this.startActivity(intent);
	        this.finish();
	 }
	 
	 protected void onDestroy()
	    {
	    	super.onDestroy();
	        mDbHelper.close();
	    }
	 @ Override
	    protected void onRestart() {
	      super.onRestart();
	     
	        llenarMesesOperacion();
	      
	    }
	    
	    @Override
	    protected void onResume() {
	      super.onResume();
	      llenarMesesOperacion();
	      
	    }
	    
	    
	   
	    private void inicializar()
	    {
	    	
	    	tabOperaciones = (TableLayout)findViewById(R.id.tablahistoria);
		    
	    }
	    
		 /**
		  * removeAllViews comes first because this runs on every resume; without it, each return
		  * to the screen would append another header and another copy of the rows. Failures are
		  * only logged, leaving the table as far as it was built.
		  */
		 private void llenarMesesOperacion() {
				
			 try
			 {
		    	
				 tabOperaciones.removeAllViews();
				 tabOperaciones.setStretchAllColumns(true);
			     
			     TableRow tr = generaLineaEncabezado();
			     
			     tabOperaciones.addView(tr);
			     llenarTablaConMesesOperacion();
		    	
		    	
			 }
			 catch(Exception e)
			 {
				 Log.d("Wolfman -->" , e.toString(), e);
			 }
			
		}


		/**
		 * The header row has a white background and black year and month labels taken from string
		 * resources; data rows keep the default colors.
		 */
		private TableRow generaLineaEncabezado() {
			TableRow tr = new TableRow(this);
			
			  //Creamos un layout de parámetros para asignar al row
	        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	        tr.setBackgroundColor(Color.parseColor("#ffffff"));
	        tr.addView(generaText(getString(R.string.anio)));
	        tr.addView(generaText(getString(R.string.mes)));
	        return tr;
		}
		
		private TextView generaText(String texto)
	    {
	    	TextView elTextView = new TextView(this);
	    	elTextView.setText(texto);
	    	elTextView.setTextColor(Color.parseColor("#000000"));
	    	elTextView.setPadding(5,5, 5, 5);
	    	return elTextView;
	    }

		private void llenarTablaConMesesOperacion() {
			 Cursor losMeses = mDbHelper.obtenerHistoriaMesesOperacionView();
		     startManagingCursor(losMeses);
		     if(losMeses!=null && losMeses.getCount()>0)
		     {
		     	// The do-while reads the current row before moving, so the first row is added
		     	// before moveToNext is called, and the loop ends when moveToNext returns false
		     	// past the last row.
		     	do
		     	{
		     		// la fecha la voy a formar con el año/mes -> por mes
		     		String anio = losMeses.getString(losMeses.getColumnIndex("anio"));
		     		String mes = losMeses.getString(losMeses.getColumnIndex("mes"));
		     		// fecha is built only for the log line; each table row gets the year and month
		     		// as separate cells.
		     		String fecha =  anio + "/" + mes;
		     		Log.e("WOLFMAN", "fecha : "  + fecha);
		     		TableRow tr = generaLineaTabla(anio, mes);
	        	
		     		tabOperaciones.addView(tr);
		     	}while(losMeses.moveToNext());
		     	losMeses.deactivate();
		     }
			
		}

		private TableRow generaLineaTabla(String anio, String mes) {
			TableRow tr = new TableRow(this);
		  //Creamos un layout de parámetros para asignar al row
        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        tr.addView(generaCelda(anio));
        tr.addView(generaCelda(mes));
        
        tr.setClickable(true);
 
        
        tr.setOnClickListener(new View.OnClickListener(){
            public void onClick(View vista) {
            }
        });
		return tr;
		}
		/**
		 * Plain data cell with the same 5-pixel padding as the header labels.
		 */
		private TextView generaCelda(String dato)
	    {
	    	TextView celda = new TextView(this);
	    	celda.setPadding(5,5, 5, 5);
	    	celda.setText(dato);
	    	return celda;
	    }
		

	
	
	
	
}
