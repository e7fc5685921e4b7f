/*
 * Builds the settings screen from the preferences XML, then finds preferences by key and gives the
 * text fields specific key listeners. The recipient field gets no capitalization, and both
 * currency symbol fields capitalize every character.
 */
package mxt.com.financials.android.droidaccounting;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.text.method.QwertyKeyListener;
import android.text.method.TextKeyListener;

public class Preferencias extends PreferenceActivity {
	/** Called when the activity is first created. */
	@Override
	   public void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      addPreferencesFromResource(R.xml.preferencias);
	      // The keys must exist in the XML; if one does not, findPreference returns null and the
	      // setKeyListener calls below fail.
	      EditTextPreference destinatario=(EditTextPreference)findPreference("destinatario");
	      ListPreference monedaprincipal=(ListPreference)findPreference("monedaprimaria");
	      EditTextPreference simbolomonedaprincipal=(EditTextPreference)findPreference("simbolomonedaprimaria");
	      ListPreference monedasecundaria=(ListPreference)findPreference("monedasecundaria");
	      EditTextPreference simbolomonedasecundaria=(EditTextPreference)findPreference("simbolomonedasecundaria");
	      
	      
	      // The false argument turns off auto-text correction for these fields.
	      destinatario.getEditText().setKeyListener(QwertyKeyListener.getInstance(false,TextKeyListener.Capitalize.NONE));
	      simbolomonedasecundaria.getEditText().setKeyListener(QwertyKeyListener.getInstance(false,TextKeyListener.Capitalize.CHARACTERS));
	      simbolomonedaprincipal.getEditText().setKeyListener(QwertyKeyListener.getInstance(false,TextKeyListener.Capitalize.CHARACTERS));
	   }
}
