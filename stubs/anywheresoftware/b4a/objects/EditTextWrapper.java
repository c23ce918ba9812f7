// Stand-in for the B4A runtime's edittext (not the vendor's code).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	protected EditText createView(Context context) {
		return new EditText(context);
	}
}
