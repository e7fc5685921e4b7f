/*
 * Host, port and rate-service path used to build both readers' request URLs.
 */
package mxt.com.financials.android.cloud;

public class OrigenServicios {
	
	public static String IP="services.example";
	
	public static String PUERTO="80";
	public static String SERVICIOTASAS="MonedasTasas?";

}
