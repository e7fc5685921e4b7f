/*
 * Shows a fixed list of four chart type names, reusing the account list layout and its linea row
 * so that each name fills the nombrecuenta text view.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

public class ListaIndicadores extends ListActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listacuentas);
		registerForContextMenu(getListView());
		listaIndicadores();
	}
	
	
	public void listaIndicadores(){
		String[] tiposIndicadores = {"Line chart", "Scatter chart", "Time chart", "Bar chart"};
		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.linea, R.id.nombrecuenta, tiposIndicadores);
		setListAdapter(adaptador);
	}


}
