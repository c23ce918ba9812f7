// Stand-in for the B4A runtime's gravity constants (not the vendor's code).
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
	public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL, FILL = android.view.Gravity.FILL,
			CENTER = android.view.Gravity.CENTER;
}
