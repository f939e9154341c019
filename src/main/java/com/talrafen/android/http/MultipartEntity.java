/*
 * Builds a multipart/form-data request body. Each Part writes its own boundary line, headers and
 * content in order, and writeTo then ends the body with the closing boundary. The charset comes
 * from the params' HTTP_CONTENT_CHARSET, or UTF-8 when there is none, and it encodes headers, text
 * values and boundary lines alike.
 */
package com.talrafen.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * A multipart/form-data body for HttpClient 4, made of Parts; text goes in the params' content
 * charset (UTF-8 when they name none).
 */
public class MultipartEntity extends AbstractHttpEntity {

	private final Part[] parts;
	/**
	 * A random boundary is made for each entity, so it is unlikely to turn up inside any part's
	 * content.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final Charset charset;

	public MultipartEntity(Part[] parts, HttpParams params) {
		this.parts = parts;
		String name = params == null ? null : (String) params.getParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET);
		this.charset = Charset.forName(name == null ? "UTF-8" : name);
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		// -1 tells HttpClient that the length is unknown, because the body isn't measured before
		// it is written.
		return -1;
	}

	/**
	 * The whole body is built in memory, and each call returns a new stream over it.
	 */
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new java.io.ByteArrayInputStream(out.toByteArray());
	}

	public void writeTo(OutputStream out) throws IOException {
		for (Part part : parts) {
			part.write(out, boundary, charset);
		}
		// The closing delimiter is the boundary followed by two dashes.
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
		out.flush();
	}

	public boolean isStreaming() {
		return false;
	}
}
