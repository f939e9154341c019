/*
 * Quiet-close helpers for NIO channels, selectors and selection keys, plus a channel-to-channel
 * copy that reuses the byte buffer obtained from getByteBuffer. Every close method ignores a null
 * argument and swallows IOException, so it can be called from cleanup code without its own try
 * block.
 */
package com.talrafen.core.util;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.WritableByteChannel;

public class NioUtil extends StreamUtil {

	public static final void close(Channel channel) {
		if (channel != null) {
			try {
				channel.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Cancels only the key this channel holds with the given selector, then closes the channel. A
	 * null selector skips the cancel step.
	 */
	public static final void close(SelectableChannel channel, Selector selector) {
		if (channel != null) {
			if (selector != null) {
				SelectionKey key = channel.keyFor(selector);
				if (key != null) {
					key.cancel();
				}
			}
			close(channel);
		}
	}

	public static final void close(Selector selector) {
		if (selector != null) {
			try {
				selector.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Cancels the key and then closes the channel it belongs to.
	 */
	public static final void close(SelectionKey key) {
		if (key != null) {
			key.cancel();
			close(key.channel());
		}
	}

	/**
	 * Copies bytes between two channels.
	 * 
	 * @param in
	 *            The input channel.
	 * @param out
	 *            The output channel.
	 * @return The total number of bytes transferred, or the negative read
	 *         result if nothing was transferred before the end of stream.
	 * @exception IOException
	 *                If an I/O error has occurred.
	 */
	public static final int copyTo(ReadableByteChannel in, WritableByteChannel out) throws IOException {
		if (in == null) {
			throw new IllegalArgumentException("Null readable byte channel");
		}
		if (out == null) {
			throw new IllegalArgumentException("Null writable byte channel");
		}
		ByteBuffer inBuffer = getByteBuffer();
		int bytesTransferred = 0;
		int bytesRead = 0;
		// The loop stops on the first read that returns 0 or -1, so a non-blocking channel with no
		// data ready also ends the copy. Each chunk is flipped for writing, written whole, and then
		// cleared for the next read.
		while ((bytesRead = in.read(inBuffer)) > 0) {
			bytesTransferred += bytesRead;
			((Buffer) inBuffer).flip();
			while (inBuffer.hasRemaining()) {
				out.write(inBuffer);
			}
			((Buffer) inBuffer).clear();
		}
		// For example, reads of 100 then -1 return 100, a first read of -1 returns -1, and a first
		// read of 0 returns 0.
		return bytesRead >= 0 || bytesTransferred != 0 ? bytesTransferred : bytesRead;
	}

}
