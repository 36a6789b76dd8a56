package castreceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a casting receiver (a TV): a small TCP server on this machine that answers the
 * LeLink command channel, the reverse/event channels (POST /reverse, PTTH/1.0), the AirPlay-like
 * photo/video channel and the mirror channel, on three ports of the loopback address, and records
 * every request it was sent. Its description (GET /description) names those ports.
 */
public class CastReceiver {
	/** One request as received: the request line and headers, and the body bytes. */
	public static class Request {
		public final String head;
		public final byte[] body;

		Request(String head, byte[] body) {
			this.head = head;
			this.body = body;
		}

		public String line() {
			return head.split("\r\n", 2)[0];
		}

		public String text() {
			return head + new String(body);
		}
	}

	private final String name;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final List<Socket> reverse = new CopyOnWriteArrayList<Socket>();
	private final List<Socket> mirrors = new CopyOnWriteArrayList<Socket>();
	private final List<Socket> all = new CopyOnWriteArrayList<Socket>();
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	/** The status line the command channel answers with, e.g. "HTTP/1.1 401 Unauthorized". */
	public volatile String status = "HTTP/1.1 200 OK";

	private CastReceiver(String name) {
		this.name = name;
	}

	public static CastReceiver start(String name) throws IOException {
		CastReceiver receiver = new CastReceiver(name);
		for (int i = 0; i < 3; i++) {
			final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
			receiver.servers.add(server);
			receiver.accept(server);
		}
		return receiver;
	}

	/** host:port of the description, as the discovery setting names it. */
	public String address() {
		return "127.0.0.1:" + servers.get(0).getLocalPort();
	}

	public void stop() {
		for (ServerSocket server : servers) {
			close(server);
		}
		for (Socket socket : all) {
			close(socket);
		}
	}

	/** Sends an event plist (the inside of its dict) over every reverse channel. */
	public void sendEvent(String dictInner) throws IOException {
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<plist version=\"1.0\">\r\n<dict>\r\n"
				+ dictInner + "</dict>\r\n</plist>\r\n";
		push("POST /event HTTP/1.1\r\nContent-Type: text/x-apple-plist+xml\r\nContent-Length: "
				+ body.getBytes().length + "\r\n\r\n" + body);
	}

	/** Sends data for the app over every reverse channel. */
	public void sendTransportData(String data) throws IOException {
		push("POST /TransportData HTTP/1.1\r\nContent-Length: " + data.getBytes().length + "\r\n\r\n" + data);
	}

	/** The TV ends mirroring: closes the mirror channels. */
	public void endMirror() {
		for (Socket socket : mirrors) {
			close(socket);
		}
		mirrors.clear();
	}

	public int reverseChannels() {
		return reverse.size();
	}

	public int mirrorChannels() {
		return mirrors.size();
	}

	/** The first request whose request line starts with prefix, waiting up to ms for it. */
	public Request await(String prefix, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			for (Request request : requests) {
				if (request.line().startsWith(prefix)) {
					return request;
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	private void push(String message) throws IOException {
		for (Socket socket : reverse) {
			synchronized (socket) {
				OutputStream out = socket.getOutputStream();
				out.write(message.getBytes());
				out.flush();
			}
		}
	}

	private void accept(final ServerSocket server) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						all.add(socket);
						Thread connection = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}, "CastReceiver-connection");
						connection.setDaemon(true);
						connection.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "CastReceiver-" + name);
		thread.setDaemon(true);
		thread.start();
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream pending = new ByteArrayOutputStream();
			byte[] buffer = new byte[16 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				pending.write(buffer, 0, len);
				Request request;
				while ((request = next(pending)) != null) {
					requests.add(request);
					answer(socket, request);
				}
			}
		} catch (IOException e) {
			// the sender closed the channel
		} finally {
			reverse.remove(socket);
			mirrors.remove(socket);
			close(socket);
		}
	}

	/** Takes one whole request off pending: its headers end with a blank line. */
	private static Request next(ByteArrayOutputStream pending) throws IOException {
		byte[] data = pending.toByteArray();
		String text = new String(data, "ISO-8859-1");
		int headEnd = text.indexOf("\r\n\r\n");
		int bodyStart;
		if (headEnd >= 0) {
			bodyStart = headEnd + 4;
		} else {
			return null;
		}
		String head = text.substring(0, headEnd);
		int length = 0;
		for (String header : head.split("\r\n")) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		if (data.length < bodyStart + length) {
			return null;
		}
		byte[] body = new byte[length];
		System.arraycopy(data, bodyStart, body, 0, length);
		pending.reset();
		pending.write(data, bodyStart + length, data.length - bodyStart - length);
		return new Request(new String(data, 0, headEnd, "UTF-8"), body);
	}

	private void answer(Socket socket, Request request) throws IOException {
		String line = request.line();
		String reply;
		if (line.startsWith("GET /description")) {
			String body = "name=" + name + "\r\nlelinkport=" + servers.get(0).getLocalPort() + "\r\nairplay="
					+ servers.get(1).getLocalPort() + "\r\nmirror=" + servers.get(2).getLocalPort()
					+ "\r\nremote=" + servers.get(0).getLocalPort() + "\r\nchannel=APK\r\nversion=60\r\nfeature=255"
					+ "\r\nw=1920\r\nh=1080\r\npackagename=com.hpplay.receiver\r\ndevicemac=02:00:00:00:00:08\r\n";
			write(socket, "HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body);
			socket.close();
			return;
		} else if (line.startsWith("POST /reverse")) {
			reverse.add(socket);
			reply = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: PTTH/1.0\r\nConnection: Upgrade\r\n\r\n";
		} else if (line.startsWith("GET /app_scrub")) {
			// the event channel's opening request: the TV answers with events only
			return;
		} else if (line.startsWith("HTTP/1.1")) {
			// a sender's reply to a heartbeat or event
			return;
		} else if (line.startsWith("POST /mirror")) {
			mirrors.add(socket);
			reply = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";
		} else if (line.startsWith("POST /BackgroundPlay")) {
			String value = request.head.contains("BackgroundPlay: Yes") ? "Yes" : "No";
			reply = status + "\r\nBackgroundPlay: " + value + "\r\nContent-Length: 0\r\n\r\n";
		} else {
			reply = status + "\r\nContent-Length: 0\r\n\r\n";
		}
		write(socket, reply);
	}

	private static void write(Socket socket, String reply) throws IOException {
		synchronized (socket) {
			OutputStream out = socket.getOutputStream();
			out.write(reply.getBytes());
			out.flush();
		}
	}

	private static void close(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
