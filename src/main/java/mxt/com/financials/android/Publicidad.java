/*
 * Shows the AdMob banner laid out under id ad in the given activity, requesting a fresh ad and
 * setting its refresh interval from refresco.
 */
package mxt.com.financials.android;

import android.app.Activity;
import android.view.View;

import com.admob.android.ads.AdView;

import mxt.com.financials.android.droidaccounting.R;

public class Publicidad {

	Activity contexto;
	int refresco=60;
	boolean verPublicidad = true;

	public Publicidad(Activity contexto) {
		this.contexto = contexto;
	}

	public void publicidad() {

		if (verPublicidad) {

			AdView adview = (AdView) contexto.findViewById(R.id.ad);

			// findViewById returns null when the current layout has no such view, and then nothing
			// is done.
			if (adview != null) {

				adview.requestFreshAd();
				adview.setVisibility(View.VISIBLE);
		
				adview.setRequestInterval(refresco);
				adview.setSaveEnabled(true);
				adview.setAlwaysDrawnWithCacheEnabled(true);
	      }//else no se encontro el adview
				

		}
	}




}
