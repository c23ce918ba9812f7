// Stand-in for the http job module's service (not the vendor's code): runs each job's GET on a worker
// thread and hands the finished job to its target's JobDone sub on the main thread.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class httputils2service {
	private static ExecutorService pool;

	public static String _process_globals() throws Exception {
		if (pool == null)
			pool = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "httpjob");
				t.setDaemon(true);
				return t;
			});
		return "";
	}

	static void submitJob(final httpjob job) throws Exception {
		_process_globals();
		pool.execute(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(job._link).openConnection();
				c.setConnectTimeout(30000);
				c.setReadTimeout(30000);
				if (c.getResponseCode() / 100 != 2)
					throw new java.io.IOException("HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = c.getInputStream()) {
					File.Copy2(in, out);
				}
				job.data = out.toByteArray();
				job._success = true;
			} catch (Exception e) {
				job._success = false;
				BA.LogInfo("job " + job._jobname + ": " + e);
			}
			BA.handler.post(() -> ((B4AClass.ImplB4AClass) job.target).ba.raiseEvent2(null, true, "jobdone", false, job));
		});
	}
}
