/*
 * Stand-in for the security box and for the central server (CMS) in front of it. The real ones
 * can't be had here; this small program answers the app's binary protocol on 127.0.0.1 so that the
 * app's own code runs against it. Wire format, as the app's client package writes and reads it:
 * little-endian; a header of short 0xaa55, short body length, byte type, byte channel, char
 * command; then the body. CMS requests other than login (0x1000) and ping (0x1002) carry 84 bytes
 * of device info at the end of their body.
 *
 * Run: java stubs/device/standin/DeviceStandIn.java PORT USER PASSWORD
 * It listens at PORT (the device; the app's avsport setting) and at the CMS ports the app uses.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStandIn {

	/** The CMS ports that the app's EavsUtil names. */
	public static final int[] CMS_PORTS = { 7978, 7976, 7975, 7971, 7968 };

	private final String user;
	private final String password;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	/** Connections that have pinged: where alarms are pushed. */
	final List<Session> pingSessions = new CopyOnWriteArrayList<Session>();
	/** Every command received, in order, as "command:channel". */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public DeviceStandIn(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Listens at the device port and at the CMS ports on 127.0.0.1. */
	public void start(int devicePort) throws IOException {
		listen(devicePort, false);
		for (int port : CMS_PORTS) {
			listen(port, true);
		}
	}

	public void stop() {
		for (ServerSocket server : servers) {
			try {
				server.close();
			} catch (IOException ignored) {
			}
		}
		for (Session session : pingSessions) {
			session.close();
		}
	}

	private void listen(int port, final boolean cms) throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		servers.add(server);
		Thread accept = new Thread("stand-in " + port) {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						Thread t = new Thread() {
							public void run() {
								new Session(socket, cms).serve();
							}
						};
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** One connection from the app. */
	class Session {
		final Socket socket;
		final boolean cms;
		final DataInputStream in;
		final OutputStream out;

		Session(Socket socket, boolean cms) {
			this.socket = socket;
			this.cms = cms;
			DataInputStream i = null;
			OutputStream o = null;
			try {
				i = new DataInputStream(socket.getInputStream());
				o = socket.getOutputStream();
			} catch (IOException ignored) {
			}
			this.in = i;
			this.out = o;
		}

		void serve() {
			try {
				while (true) {
					byte[] head = new byte[8];
					in.readFully(head);
					ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
					h.getShort();
					int length = h.getShort() & 0xFFFF;
					h.get();
					int channel = h.get();
					int command = h.getChar();
					byte[] body = new byte[length];
					in.readFully(body);
					received.add(Integer.toHexString(command) + ":" + channel);
					handle(command, channel, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
				}
			} catch (IOException e) {
				close();
			}
		}

		void handle(int command, int channel, ByteBuffer body) throws IOException {
			switch (command) {
			case 0x9A00: // login: user[16], password[16]
				reply(command, channel, ints(account(text(body, 16), text(body, 16)) ? 0 : 1));
				break;
			case 0x1000: // CMS login: user[32], id[32], password[32], type, operate type
				String u = text(body, 32);
				String id = text(body, 32);
				int status = account(u, text(body, 32)) ? 0 : 1;
				reply(command, channel, concat(ints(status), fixed(u, 32), fixed(id, 32), fixed("", 32), ints(0, 0)));
				break;
			case 0x9010: // device ping
			case 0x1002: // CMS ping
				if (!pingSessions.contains(this)) {
					pingSessions.add(this);
				}
				reply(command, channel, ints(0));
				break;
			default:
				break;
			}
		}

		synchronized void reply(int command, int channel, byte[] body) throws IOException {
			send(concat(header(command, channel, body.length), body));
		}

		synchronized void send(byte[] bytes) throws IOException {
			out.write(bytes);
			out.flush();
		}

		void close() {
			pingSessions.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	boolean account(String u, String p) {
		return user.equals(u) && password.equals(p);
	}

	static byte[] header(int command, int channel, int length) {
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0xaa55)
				.putShort((short) length).put((byte) 0).put((byte) channel).putChar((char) command).array();
	}

	static byte[] ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	/** A string in a zero-padded field of n bytes. */
	static byte[] fixed(String s, int n) {
		byte[] field = new byte[n];
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(b, 0, field, 0, Math.min(n, b.length));
		return field;
	}

	/** Reads a zero-padded string field of n bytes. */
	static String text(ByteBuffer body, int n) {
		byte[] b = new byte[n];
		body.get(b);
		return new String(b, StandardCharsets.ISO_8859_1).trim();
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4022;
		DeviceStandIn standIn = new DeviceStandIn(args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin");
		standIn.start(port);
		System.out.println("device stand-in on 127.0.0.1:" + port + ", CMS on 127.0.0.1:7978/7976/7975/7971/7968");
		Thread.currentThread().join();
	}
}
