/*
 * Screen that only inflates the acercade layout; the about test compares that layout's text with a
 * string resource.
 */
package mxt.com.financials.android.droidaccounting;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about text.
 */
public class Acercade extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acercade);
	}

}
