// Stand-in for the B4A runtime's spinner (not the vendor's code).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	protected Spinner createView(Context context) {
		return new Spinner(context);
	}

	public String getSelectedItem() {
		return String.valueOf(getObject().getSelectedItem());
	}
}
