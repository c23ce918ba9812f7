// Stand-in for the B4A runtime's compound buttons (not the vendor's code).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.CheckBox;

public class CompoundButtonWrapper {
	public static class CheckBoxWrapper extends TextViewWrapper<CheckBox> {
		protected CheckBox createView(Context context) {
			return new CheckBox(context);
		}

		public void setChecked(boolean checked) {
			getObject().setChecked(checked);
		}
	}
}
