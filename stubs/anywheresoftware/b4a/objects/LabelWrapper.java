// Stand-in for the B4A runtime's label (not the vendor's code).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
	protected TextView createView(Context context) {
		return new TextView(context);
	}
}
