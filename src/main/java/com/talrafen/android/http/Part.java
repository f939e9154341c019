package com.talrafen.android.http;

import com.talrafen.core.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * One field of a multipart/form-data body: a text value, or a file read from a PartSource.
 */
public class Part {

	private final String name;
	private final String value;
	private final PartSource source;

	/** A text field. */
	public Part(String name, String value) {
		this.name = name;
		this.value = value;
		this.source = null;
	}

	/** A file field. */
	public Part(String name, PartSource source) {
		this.name = name;
		this.value = null;
		this.source = source;
	}

	public String getName() {
		return name;
	}

	/** Writes the part, with its headers, after a boundary line; text in the given charset. */
	void write(OutputStream out, String boundary, Charset charset) throws IOException {
		StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (source != null) {
			head.append("; filename=\"").append(source.getFileName()).append("\"\r\n")
					.append("Content-Type: application/octet-stream\r\n\r\n");
		} else {
			head.append("\r\nContent-Type: text/plain; charset=").append(charset.name()).append("\r\n\r\n");
		}
		out.write(head.toString().getBytes(charset));
		if (source != null) {
			InputStream in = source.createInputStream();
			try {
				StreamUtil.streamCopy(in, out);
			} finally {
				in.close();
			}
		} else {
			out.write(value.getBytes(charset));
		}
		out.write("\r\n".getBytes(charset));
	}
}
