// Stand-in for the B4A runtime's message box state (not the vendor's code).
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	public static final ArrayList<Dialog> shown = new ArrayList<Dialog>();

	/** Closes the message boxes and dialogs still showing, as the activity pauses. */
	public static void dismiss(boolean pausing) {
		isDismissing = pausing;
		for (Dialog d : shown)
			if (d.isShowing())
				d.dismiss();
		shown.clear();
	}
}
