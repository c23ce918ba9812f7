/*
 * Carries no views or events: only a current-instance field and an empty process-globals sub.
 */
package com.callaren.rallycaddy;

/**
 * A screen that the app never opens; main reads only whether it is current and runs its process
 * globals.
 */
public class settings {
	public static settings mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
