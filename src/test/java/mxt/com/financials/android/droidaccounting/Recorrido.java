package mxt.com.financials.android.droidaccounting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Walks the screens the way the app joins them: from the dashboard's menu, then by taps. */
class Recorrido {

	/** The intent that the dashboard's menu item starts. */
	static Intent desdeElMenu(int item) {
		MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(principal).clickMenuItem(item);
		return shadowOf(principal).getNextStartedActivity();
	}

	static <T extends Activity> T abrir(Class<T> pantalla, Intent intento) {
		return Robolectric.buildActivity(pantalla, intento).setup().get();
	}

	/** The text of a view on the screen. */
	static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list screen and returns the intent that the tap starts. */
	static Intent tocarRenglon(ListActivity lista, int posicion) {
		ListView renglones = lista.getListView();
		renglones.performItemClick(null, posicion, renglones.getAdapter().getItemId(posicion));
		return shadowOf(lista).getNextStartedActivity();
	}

	/** Answers the dialog on screen with its OK or NO button. */
	static void responder(int boton) {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
