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
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStandIn {

	/** The CMS ports that the app's EavsUtil names. */
	public static final int[] CMS_PORTS = { 7978, 7976, 7975, 7971, 7968 };

	private final String user;
	private final String password;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	/** The threads that accept on them: a port is free again only once its thread has left accept. */
	private final List<Thread> acceptors = new ArrayList<Thread>();
	/** Open connections. */
	final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	/** Connections that have pinged: where alarms are pushed. */
	final List<Session> pingSessions = new CopyOnWriteArrayList<Session>();
	/** Every command received, in order, as "command:channel". */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	/** Every PTZ command, in order, as "channel:code". */
	public final List<String> ptz = new CopyOnWriteArrayList<String>();
	/** Each channel's PTZ position {x, y}, moved by the direction commands. */
	public final Map<Integer, int[]> ptzPosition = new ConcurrentHashMap<Integer, int[]>();
	/** Each channel's colour: short brightness, byte contrast, byte saturation, short hue, 2 reserved. */
	public final Map<Integer, byte[]> colors = new ConcurrentHashMap<Integer, byte[]>();
	/** The alarm status as the app reads it: the mode in the low two bits (2 home, 1 away, 0 disarmed), 0x40 while an alarm stands. */
	public volatile int alarmStatus = 0;
	/** Whether alarm mode changes are refused (answered 1), as a device that can't arm does. */
	public volatile boolean refuseModes;
	/** The switches (lights and room devices) by their device index: true is on. */
	public final Map<Integer, Boolean> switches = new ConcurrentHashMap<Integer, Boolean>();
	/** The locks by their index: the last status set, 1 or 0. */
	public final Map<Integer, Integer> locks = new ConcurrentHashMap<Integer, Integer>();
	/** The recording being played back, by its file name; null when none is. */
	public volatile String playing;
	/** The audio that the app talked back (talk data 0x9008, door talk data 0x9018), packet by packet. */
	public final List<byte[]> talk = new CopyOnWriteArrayList<byte[]>();
	/** Whether the door lock has been opened (0x90A8). */
	public volatile boolean doorOpen;
	/** Whether the door lock is refused (answered 1). */
	public volatile boolean refuseDoor;
	/** Channels whose live stream is being sent. */
	public final List<Integer> streaming = new CopyOnWriteArrayList<Integer>();

	public DeviceStandIn(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Listens at the device port (0: any free one) and at the CMS ports on 127.0.0.1; returns the device port. */
	public int start(int devicePort) throws IOException {
		int port = listen(devicePort, false);
		for (int cmsPort : CMS_PORTS) {
			listen(cmsPort, true);
		}
		return port;
	}

	public void stop() {
		for (ServerSocket server : servers) {
			try {
				server.close();
			} catch (IOException ignored) {
			}
		}
		drop();
		for (Thread acceptor : acceptors) {
			try {
				acceptor.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Closes the open connections, as a dropped network would; the ports keep listening. */
	public void drop() {
		for (Session session : sessions) {
			session.close();
		}
	}

	private int listen(int port, final boolean cms) throws IOException {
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
		acceptors.add(accept);
		return server.getLocalPort();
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
			sessions.add(this);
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
			case 0x9810: // alarm status get
				reply(command, channel, ints(0, alarmStatus));
				break;
			case 0xA800: // alarm status set: 1 home, 0 away, 2 disarm, 3 clear the alarm
				int mode = body.getInt();
				if (refuseModes) {
					reply(command, channel, ints(1));
					break;
				}
				if (mode == 3) {
					alarmStatus &= 3;
				} else {
					alarmStatus = (alarmStatus & 0x40) | (mode == 1 ? 2 : mode == 0 ? 1 : 0);
				}
				reply(command, channel, ints(mode >= 0 && mode <= 3 ? 0 : 1));
				break;
			case 0x9B01: // switch status get: index; answers 0 for on, 1 for off
				reply(command, channel, ints(switches.getOrDefault(body.getInt(), false) ? 0 : 1));
				break;
			case 0xA900: // switch set: index, status (1 on, 0 off)
				switches.put(body.getInt(), body.getInt() == 1);
				reply(command, channel, ints(0));
				break;
			case 0x90A5: // lock set: index, status
				locks.put(body.getInt(), body.getInt());
				reply(command, channel, ints(0));
				break;
			case 0x9006: // talk start (device)
			case 0x7006: // talk start (CMS)
			case 0x9016: // door talk start
				reply(command, channel, ints(0));
				if (command != 0x9016) {
					listen();
				}
				break;
			case 0x9008: // talk data: the app's ADPCM, played back to it as audio
			case 0x9018: // door talk data
				byte[] audio = new byte[body.remaining()];
				body.get(audio);
				talk.add(audio);
				send(concat(ints(0x62773130, audio.length), new byte[8], audio));
				break;
			case 0x9007: // talk end
			case 0x9017: // door talk end
				streamingStopped = true;
				break;
			case 0x90A8: // door lock: index, status
				doorOpen = !refuseDoor;
				reply(command, channel, ints(refuseDoor ? 1 : 0));
				break;
			case 0x9022: // door video, sent like the live video
			case 0x90A2: // live video: no answer header, the packets follow at once
				stream(channel);
				break;
			case 0x9002: // live main stream, sent like the live video
				stream(channel);
				break;
			case 0x9900: // recording list: segments of at most ten files, each with its header and count
				List<byte[]> files = recordings(channel);
				for (int first = 0; first <= files.size(); first += 10) {
					List<byte[]> segment = files.subList(first, Math.min(files.size(), first + 10));
					reply(command, channel, concat(ints(segment.size()), concat(segment.toArray(new byte[0][]))));
					if (segment.size() < 10) {
						break;
					}
				}
				break;
			case 0x9903: // playback: mode, offset, start, end, size, type, name[96]
				body.position(24);
				String name = text(body, 96);
				boolean known = !name.isEmpty();
				reply(command, channel, ints(known ? 0 : 1));
				if (known) {
					playing = name;
					play();
				}
				break;
			case 0x9905: // playback stop
				streamingStopped = true;
				playing = null;
				break;
			case 0x9003: // stop video
				streamingStopped = true;
				break;
			case 0xA300: // PTZ: 0xff, channel, code, data1, data2, checksum
				body.get();
				int ch = body.get();
				int code = body.get();
				ptz.add(ch + ":" + code);
				int[] pos = ptzPosition.computeIfAbsent(ch, k -> new int[2]);
				pos[0] += code == 1 || code == 5 || code == 6 ? -1 : code == 2 || code == 7 || code == 8 ? 1 : 0;
				pos[1] += code == 3 || code == 5 || code == 7 ? -1 : code == 4 || code == 6 || code == 8 ? 1 : 0;
				if (!cms) {
					reply(command, channel, ints(0));
				}
				break;
			case 0xA111: // colour get
			case 0xA10F: // CMS colour get
				reply(command, channel, concat(ints(0), color(channel)));
				break;
			case 0xA110: // colour set; no answer
				body.get(color(channel));
				break;
			default:
				break;
			}
		}

		volatile boolean streamingStopped;

		/** Sends the tone as "01wb" audio packets until the talk ends. */
		void listen() {
			Thread t = new Thread() {
				public void run() {
					try {
						ADPCMTone tone = new ADPCMTone();
						long time = 0;
						while (!streamingStopped && !socket.isClosed()) {
							byte[] audio = tone.next(320);
							send(concat("JUNK".getBytes(StandardCharsets.US_ASCII), ints(4, 0))); // a kind the app skips
							send(concat(ints(0x62773130, audio.length), ByteBuffer.allocate(8)
									.order(ByteOrder.LITTLE_ENDIAN).putLong(time).array(), audio));
							time += 40;
							Thread.sleep(40);
						}
					} catch (Exception e) {
						// the app closed the connection
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}

		/** Sends the 512-byte head of the recording, then its video as "00dc"-flagged packets, until stopped. */
		void play() {
			Thread t = new Thread() {
				public void run() {
					try {
						byte[] video = testVideo();
						send(new byte[512]);
						while (!streamingStopped && !socket.isClosed()) {
							for (int off = 0; off < video.length && !streamingStopped; off += 4096) {
								int n = Math.min(4096, video.length - off);
								send(concat("00dc".getBytes(StandardCharsets.US_ASCII), ints(n), new byte[24],
										java.util.Arrays.copyOfRange(video, off, off + n)));
								Thread.sleep(40);
							}
						}
					} catch (Exception e) {
						// the app closed the connection
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}

		/** Sends the test pattern's H.264 as "00dc" packets, with a tone as "01wb" ADPCM packets, until stopped. */
		void stream(final int channel) {
			Thread t = new Thread() {
				public void run() {
					streaming.add(channel);
					try {
						byte[] video = testVideo();
						ADPCMTone tone = new ADPCMTone();
						long time = 0;
						while (!streamingStopped && !socket.isClosed()) {
							for (int off = 0; off < video.length && !streamingStopped; off += 4096) {
								int n = Math.min(4096, video.length - off);
								byte[] sub = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
										.put(new byte[8]).putLong(time).array();
								send(concat("JUNK".getBytes(StandardCharsets.US_ASCII), ints(4, 0))); // a kind the app skips
								send(concat(ints(0x63643030, n), sub, java.util.Arrays.copyOfRange(video, off, off + n)));
								byte[] audio = tone.next(320);
								send(concat(ints(0x62773130, audio.length), ByteBuffer.allocate(8)
										.order(ByteOrder.LITTLE_ENDIAN).putLong(time).array(), audio));
								time += 40;
								Thread.sleep(40);
							}
						}
					} catch (Exception e) {
						// the app closed the connection
					} finally {
						streaming.remove((Integer) channel);
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}

		synchronized void reply(int command, int channel, byte[] body) throws IOException {
			send(concat(header(command, channel, body.length), body));
		}

		synchronized void send(byte[] bytes) throws IOException {
			out.write(bytes);
			out.flush();
		}

		void close() {
			sessions.remove(this);
			pingSessions.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Pushes a device alarm to the sessions that ping the device port: zone, 7-character status, type, channel. */
	public void pushAlarm(int zone, String status, int type, int channel) throws IOException {
		alarmStatus |= 0x40;
		byte[] alarm = concat(new byte[] { 0, (byte) zone }, fixed(status, 7),
				new byte[] { (byte) type, 1, (byte) channel }, ints(0));
		for (Session session : pingSessions) {
			if (!session.cms) {
				session.reply(0x9010, 0, alarm);
			}
		}
	}

	/** Pushes a CMS alarm (0x1098) to the sessions that ping the CMS: alarm code, channel, defense area. */
	public void pushCmsAlarm(String code, int channel, int area) throws IOException {
		alarmStatus |= 0x40;
		// status, then the user's basic info (1804 bytes), the alarm (988), device type (8), zone info (136)
		ByteBuffer info = ByteBuffer.allocate(4 + 1804 + 988 + 8 + 136).order(ByteOrder.LITTLE_ENDIAN);
		info.position(4 + 1804 + 128);
		info.put(fixed(code, 32));
		info.position(4 + 1804 + 640);
		info.putInt(channel).putInt(area);
		for (Session session : pingSessions) {
			if (session.cms) {
				session.reply(0x1098, 0, info.array());
			}
		}
	}

	/** Each channel's recordings of today (channel -1: all): twelve of ten minutes from 08:00 on, as the list sends them. */
	static List<byte[]> recordings(int channel) {
		List<byte[]> files = new ArrayList<byte[]>();
		for (int ch = 0; ch < 32; ch++) {
			for (int i = 0; i < 12 && (channel == -1 || ch == channel); i++) {
				int start = 8 * 3600 + i * 900;
				files.add(concat(ints(start, start + 600, 1 << 20, 0), fixed("ch" + ch + "_" + i + ".264", 96)));
			}
		}
		return files;
	}

	byte[] color(int channel) {
		return colors.computeIfAbsent(channel, k -> new byte[] { (byte) 128, 0, (byte) 128, (byte) 128, (byte) 128, 0, 0, 0 });
	}

	private static byte[] testVideo;

	/** A short H.264 elementary stream of ffmpeg's test pattern, made once (352x288, 10 frames a second). */
	static synchronized byte[] testVideo() throws IOException, InterruptedException {
		if (testVideo == null) {
			File file = File.createTempFile("standin", ".264");
			Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
					"testsrc=size=352x288:rate=10", "-t", "3", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "10",
					"-bsf:v", "h264_mp4toannexb", "-f", "h264", file.getPath()).inheritIO().start();
			if (p.waitFor() != 0) {
				throw new IOException("ffmpeg failed");
			}
			testVideo = Files.readAllBytes(file.toPath());
			file.delete();
		}
		return testVideo;
	}

	/**
	 * A 400 Hz tone at 8 kHz, encoded as IMA ADPCM, two samples a byte, low nibble first; each packet
	 * starts from a fresh coder state, as the app's ADPCM decodes it.
	 */
	static class ADPCMTone {
		static final int[] INDEX = { -1, -1, -1, -1, 2, 4, 6, 8 };
		int n;

		byte[] next(int samples) {
			byte[] out = new byte[samples / 2];
			int predicted = 0, index = 0;
			for (int i = 0; i < samples; i++, n++) {
				int sample = (int) (8000 * Math.sin(2 * Math.PI * 400 * n / 8000.0));
				int step = STEPS[index];
				int diff = sample - predicted;
				int code = diff < 0 ? 8 : 0;
				int magnitude = Math.min(7, Math.abs(diff) * 4 / step);
				code |= magnitude;
				int delta = step >> 3;
				if ((magnitude & 4) != 0) delta += step;
				if ((magnitude & 2) != 0) delta += step >> 1;
				if ((magnitude & 1) != 0) delta += step >> 2;
				predicted = Math.max(-32768, Math.min(32767, predicted + (code >= 8 ? -delta : delta)));
				index = Math.max(0, Math.min(88, index + INDEX[magnitude]));
				out[i / 2] |= (i % 2 == 0) ? code : code << 4;
			}
			return out;
		}
	}

	/** The IMA ADPCM step sizes. */
	static final int[] STEPS = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50,
			55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408,
			449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499,
			2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635,
			13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };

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
		// commands on standard input: "alarm ZONE STATUS TYPE CHANNEL" and "cmsalarm CODE CHANNEL AREA"
		java.util.Scanner in = new java.util.Scanner(System.in);
		while (in.hasNextLine()) {
			String[] w = in.nextLine().trim().split("\\s+");
			if (w[0].equals("alarm") && w.length == 5) {
				standIn.pushAlarm(Integer.parseInt(w[1]), w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			} else if (w[0].equals("cmsalarm") && w.length == 4) {
				standIn.pushCmsAlarm(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			}
		}
		Thread.currentThread().join();
	}
}
