// Stand-in for the map-picture server that googlestreetview asks (which can't be had here): answers the
// street-view and static-map requests with a plain PNG of the size asked for, one colour per kind.
// The app reaches it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>).
// Start: java -cp target/classes standin.MapPictureServer [port]
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Listens on the loopback address and serves one connection at a time on a daemon thread that the
 * constructor starts, so main joins its own thread to stay alive. A target that holds neither map
 * path, or has no size=WxH, gets an empty 404.
 */
public class MapPictureServer implements Runnable {
	public static final int STREET_VIEW_COLOUR = 0x4E8F3A, STATIC_MAP_COLOUR = 0x2B5D8C;
	private static final Pattern SIZE = Pattern.compile("[?&]size=(\\d+)x(\\d+)");
	private final ServerSocket socket;

	public MapPictureServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this, "map-picture-server");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException e) {
				if (!socket.isClosed())
					System.err.println("map-picture-server: " + e);
			}
		}
	}

	private static void answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String request = in.readLine();
		for (String header = in.readLine(); header != null && header.length() > 0; header = in.readLine())
			;
		String target = request == null ? "" : request.split(" ")[1];
		Matcher size = SIZE.matcher(target);
		int colour = target.contains("/maps/api/streetview?") ? STREET_VIEW_COLOUR : target.contains("/maps/api/staticmap?") ? STATIC_MAP_COLOUR : -1;
		OutputStream out = client.getOutputStream();
		// Every parameter but size, such as location or key, is ignored, so the picture never
		// depends on the place asked for, unlike the real service's.
		if (colour == -1 || !size.find()) {
			out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		byte[] png = png(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), colour);
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(png);
		out.flush();
	}

	/** A PNG of one colour (0xRRGGBB). */
	static byte[] png(int width, int height, int colour) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] row = new byte[1 + 3 * width];
			for (int x = 0; x < width; x++) {
				row[1 + 3 * x] = (byte) (colour >> 16);
				row[2 + 3 * x] = (byte) (colour >> 8);
				row[3 + 3 * x] = (byte) colour;
			}
			for (int y = 0; y < height; y++)
				z.write(row);
		}
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(file);
		d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] {8, 2, 0, 0, 0});
		chunk(d, "IHDR", header.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return file.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	public static void main(String[] args) throws Exception {
		MapPictureServer server = new MapPictureServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("map picture server on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
