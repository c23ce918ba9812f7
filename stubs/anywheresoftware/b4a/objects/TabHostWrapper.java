// Stand-in for the B4A runtime's tab host (not the vendor's code): a strip of tab titles over the
// pages, one page shown at a time; choosing another tab raises <event>_tabchanged.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabHostWrapper extends ViewWrapper<LinearLayout> {
	private int current = -1;

	protected LinearLayout createView(Context context) {
		LinearLayout host = new LinearLayout(context);
		host.setOrientation(LinearLayout.VERTICAL);
		host.addView(new LinearLayout(context), new LinearLayout.LayoutParams(-1, -2));
		host.addView(new FrameLayout(context), new LinearLayout.LayoutParams(-1, 0, 1));
		return host;
	}

	private LinearLayout strip() {
		return (LinearLayout) getObject().getChildAt(0);
	}

	private FrameLayout pages() {
		return (FrameLayout) getObject().getChildAt(1);
	}

	public void AddTab2(String title, View content) {
		final int index = strip().getChildCount();
		TextView tab = new TextView(getObject().getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 24, 0, 24);
		tab.setBackgroundColor(Color.LTGRAY);
		tab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		strip().addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
		content.setVisibility(View.GONE);
		pages().addView(content, new FrameLayout.LayoutParams(-1, -1));
		if (current == -1)
			setCurrentTab(0);
	}

	public int getCurrentTab() {
		return current;
	}

	/** Shows the page of that tab; a change raises the event. */
	public void setCurrentTab(int index) {
		if (index == current || index < 0 || index >= strip().getChildCount())
			return;
		current = index;
		for (int i = 0; i < strip().getChildCount(); i++) {
			pages().getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
			strip().getChildAt(i).setBackgroundColor(i == index ? Color.rgb(255, 214, 140) : Color.LTGRAY);
		}
		ba.raiseEvent(getObject(), eventName + "_tabchanged");
	}
}
