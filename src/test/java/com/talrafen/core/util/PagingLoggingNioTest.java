/*
 * Checks the paging arithmetic, message lookup by key and channel copying, each through the
 * assertions alone. Page counts round up, and a zero size still gives one page. Log calls return
 * the message pattern, or the key when there is none. copyTo returns the byte count, or -1 for an
 * empty source.
 */
package com.talrafen.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talrafen.core.log.LogUtil;
import com.talrafen.core.log.Logger;
import com.talrafen.core.page.PageInfo;
import com.talrafen.core.page.PageResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Arrays;

import org.junit.Test;

public class PagingLoggingNioTest {

	@Test
	public void pagesCountTheirRowsByThePageSize() {
		// Two rows stand on the page, but the page count comes from the total of 42.
		PageResult<String> page = new PageResult<String>(Arrays.asList("a", "b"), 42);
		assertEquals(2, page.size());
		assertEquals(3, page.getPageInfo().getPageCount());
		// With a page size of 2, the 42 rows give 42 / 2 = 21 pages.
		assertEquals(21, page.getPageInfo(2, 2).getPageCount());
		assertEquals(2, new PageInfo(40, 1, 20).getPageCount());
		// The count rounds up: 45 rows at 20 a page give 2 full pages plus one of 5, so 3.
		assertEquals(3, PageUtil.getMaxPageNum(45, 20));
		assertEquals(3, PageUtil.getPageNum(9, 3));
		// Zero rows and a zero size give 1 page, not a division by zero.
		assertEquals(1, PageUtil.getPageNum(0, 0));
	}

	@Test
	public void messagesAreLoggedByKey() {
		// src/test/resources/log.properties holds the "log" bundle
		assertEquals("Door {0} opened", LogUtil.info("door.opened", 1));
		// A key missing from the bundle comes back as the key itself.
		assertEquals("no.such.key", LogUtil.warn("no.such.key"));
		assertEquals("Door {0} opened", Logger.getLogger(getClass(), "log").error("door.opened", new RuntimeException(), 2));
	}

	@Test
	public void channelsAreCopied() throws Exception {
		byte[] data = new byte[20000];
		// A fixed seed keeps the data the same on every run.
		new java.util.Random(1).nextBytes(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(data.length, NioUtil.copyTo(Channels.newChannel(new ByteArrayInputStream(data)), Channels.newChannel(out)));
		assertArrayEquals(data, out.toByteArray());
		// An empty source gives -1, not 0.
		assertEquals(-1, NioUtil.copyTo(Channels.newChannel(new ByteArrayInputStream(new byte[0])), Channels.newChannel(out)));
		// a channel that takes one byte a write, as a busy socket may
		ByteArrayOutputStream slow = new ByteArrayOutputStream();
		WritableByteChannel oneByOne = new WritableByteChannel() {
			public int write(ByteBuffer src) {
				// Only one byte is taken per call, so copyTo has to keep writing until the buffer
				// is drained for the count below to reach 20000.
				slow.write(src.get());
				return 1;
			}

			public boolean isOpen() {
				return true;
			}

			public void close() {
			}
		};
		assertEquals(data.length, NioUtil.copyTo(Channels.newChannel(new ByteArrayInputStream(data)), oneByOne));
		assertArrayEquals(data, slow.toByteArray());
	}
}
