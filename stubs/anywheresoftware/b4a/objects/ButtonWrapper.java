// Stand-in for the B4A runtime's button (not the vendor's code).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;

public class ButtonWrapper extends TextViewWrapper<Button> {
	protected Button createView(Context context) {
		return new Button(context);
	}
}
