// Stand-in for the B4A runtime's list view (not the vendor's code); the app declares these but builds none.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ListView;

public class ListViewWrapper extends ViewWrapper<ListView> {
	protected ListView createView(Context context) {
		return new ListView(context);
	}
}
