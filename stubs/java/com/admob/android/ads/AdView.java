package com.admob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network's view: no ad service is reached. An ad request shows a plain
 * placeholder, and the refresh interval is ignored.
 */
public class AdView extends RelativeLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void requestFreshAd() {
		if (getChildCount() == 0) {
			TextView anuncio = new TextView(getContext());
			anuncio.setText("Ad");
			anuncio.setTextColor(Color.WHITE);
			anuncio.setBackgroundColor(Color.DKGRAY);
			addView(anuncio);
		}
	}

	public void setRequestInterval(int segundos) {
	}
}
