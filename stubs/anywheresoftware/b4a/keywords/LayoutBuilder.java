// Stand-in for the B4A runtime's designer-script support (not the vendor's code): scales views.
package anywheresoftware.b4a.keywords;

import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** The factor that the rate gives on this device: 1 + rate * (device scale - 1). */
	private static double factor() {
		return 1 + scaleRate * (BALayout.scale - 1);
	}

	/** Scales each view's position, size and text size by the factor of the rate set. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double f = factor();
		for (ViewWrapperAndAnchor v : views.values()) {
			android.view.View view = v.vw.getObject();
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp instanceof BALayout.LayoutParams) {
				((BALayout.LayoutParams) lp).left = (int) (((BALayout.LayoutParams) lp).left * f);
				((BALayout.LayoutParams) lp).top = (int) (((BALayout.LayoutParams) lp).top * f);
			}
			if (lp.width > 0)
				lp.width = (int) (lp.width * f);
			if (lp.height > 0)
				lp.height = (int) (lp.height * f);
			view.setLayoutParams(lp);
			if (view instanceof TextView)
				((TextView) view).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) view).getTextSize() * f));
		}
	}
}
