/*
 * Wraps a Calendar and exposes its year, 1-based month and day as ints, a yyyy-MM-dd string, and
 * date arithmetic that returns a new object. Getters format the calendar and parse the digits
 * back, and each setter rebuilds the date from the other two current fields.
 */
package mxt.com.financials.android;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Fecha {	
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String DATE_ANIO ="yyyy";
	private static final String DATE_MES ="MM";
	private static final String DATE_DIA ="dd";
	SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
	SimpleDateFormat anio = new SimpleDateFormat(DATE_ANIO);
	SimpleDateFormat mes = new SimpleDateFormat(DATE_MES);
	SimpleDateFormat dia = new SimpleDateFormat(DATE_DIA);
    private Calendar mCalendar;

    // Public Contruct
    public Fecha() {
        this.mCalendar = Calendar.getInstance();
    }
    
    public Fecha(Calendar inf){
    	this.mCalendar = inf;
    }
    
	public void setFecha(Calendar fecha){
		// Stores the caller's Calendar itself, so later setters here change that same object.
		mCalendar = fecha;
	}

 // Public Methods
    public void setDia(int dia) {
    	// Calendar months are 0-based while getMes returns 1 to 12, hence the -1; on a lenient
    	// calendar an out-of-range day rolls over, e.g. day 31 in April lands on May 1.
    	mCalendar.set(
                    getAnio(), getMes()-1, dia);
    }

    public void setMes(int mes) {
    	mCalendar.set(
                getAnio(), mes-1, getDia());
    }
    
    public void setAnio(int anio) {
    	mCalendar.set(
                anio, getMes()-1, getDia());
    }

    public int getAnio() {
        return Integer.parseInt(anio.format(mCalendar.getTime()));
    }
    
    public int getMes() {
        return Integer.parseInt(mes.format(mCalendar.getTime()));
    }

    public int getDia() {
        return Integer.parseInt(dia.format(mCalendar.getTime()));
    }

    public String getFecha() {
        return this.dateFormat.format(mCalendar.getTime());
    }

    
    public Fecha calcularFecha(int anio, int mes, int dia)
    {
    	 // Works on a clone so this date stays as it is; years, then months, then days are added,
    	 // and a zero skips its step.
    	 Calendar nuevaFecha = (Calendar) mCalendar.clone();
    	 if (anio != 0)
    	    nuevaFecha.add(Calendar.YEAR, anio);
  	    if (mes != 0)    	 
              nuevaFecha.add(Calendar.MONTH, mes);
  	    if (dia != 0)    	 
            nuevaFecha.add(Calendar.DATE, dia);	    	    	    	 
  	    Fecha anterior = new Fecha();
  	    anterior.setFecha(nuevaFecha);
  	    return anterior;
    }
    
    
}
