package com.talrafen.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Stream helpers: copying, and closing without throwing.
 */
public class StreamUtil {

	/** Size of the buffers used for copying. */
	public static final int BUFFER_SIZE = 8192;

	/** A new buffer for copying. */
	protected static ByteBuffer getByteBuffer() {
		return ByteBuffer.allocate(BUFFER_SIZE);
	}

	/** Copies the input to its end; returns the number of bytes copied. */
	public static int streamCopy(InputStream in, OutputStream out) throws IOException {
		return streamCopy(in, out, null);
	}

	/**
	 * Copies the input to its end, telling the interceptor how many bytes have been copied after
	 * each chunk; returns that number (0 for no input), or -1 when the interceptor stopped the copy.
	 */
	public static int streamCopy(InputStream in, OutputStream out, StreamInterceptor interceptor) throws IOException {
		if (in == null) {
			return 0;
		}
		byte[] buffer = new byte[BUFFER_SIZE];
		int total = 0;
		for (int n; (n = in.read(buffer)) >= 0;) {
			out.write(buffer, 0, n);
			total += n;
			if (interceptor != null && !interceptor.accept(total)) {
				return -1;
			}
		}
		out.flush();
		return total;
	}

	/** Closes the streams that there are, in order, ignoring errors. */
	public static void close(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
