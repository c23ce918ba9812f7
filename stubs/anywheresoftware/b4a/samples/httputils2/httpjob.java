// Stand-in for the http job module's job class (not the vendor's code).
package anywheresoftware.b4a.samples.httputils2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class httpjob {
	public String _jobname = "";
	public boolean _success;
	public String _link = "";
	public Object _tag;
	Object target;
	byte[] data;

	/** target is the class whose JobDone sub gets the job when it ends. */
	public String _initialize(BA ba, String name, Object target) {
		this._jobname = name;
		this.target = target;
		return "";
	}

	/** Starts a GET of link off the main thread. */
	public String _download(String link) throws Exception {
		_link = link;
		httputils2service.submitJob(this);
		return "";
	}

	public CanvasWrapper.BitmapWrapper _getbitmap() {
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
		CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
		w.setObject(b);
		return w;
	}

	/** Frees the downloaded data. */
	public String _release() {
		// Real HttpJob's Release deletes a cached response file; this stub only drops its
		// in-memory bytes.
		data = null;
		return "";
	}
}
