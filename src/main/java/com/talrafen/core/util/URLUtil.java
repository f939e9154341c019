/*
 * Fetches the body behind an HTTP address as a stream, as text held in memory, or as a saved file.
 * The String and path overloads only wrap their arguments into URL and File objects and delegate.
 * Every call therefore ends in getStreamContent(URL), getTextContent(URL, String) or
 * saveContent(URL, File, StreamInterceptor). Each of these opens an HttpURLConnection, counts only
 * status 200 as success, and copies the body through StreamUtil. Any other status gives null or
 * -1, and the connection is disconnected.
 */
package com.talrafen.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 针对URL所对应的内容所作的工具方法
 * 
 */
public class URLUtil {
	/**
	 * 获得一个地址对应的内容流
	 * 
	 * @param address
	 * @return
	 * @throws IOException
	 */
	public static InputStream getStreamContent(String address)
			throws IOException {
		// A malformed address throws MalformedURLException from the URL constructor before any
		// connection is opened.
		return getStreamContent(new URL(address));
	}

	/**
	 * 获得一个地址对应的内容流
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static InputStream getStreamContent(URL url) throws IOException {
		// The cast needs an http or https URL; other schemes, such as file:, end in a
		// ClassCastException.
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		// Reading the response code sends the request. Any status other than 200, even 204 or 206,
		// returns null. On success the caller owns the returned stream and must close it.
		return (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) ? new BufferedInputStream(
				httpConn.getInputStream())
				: null;
	}

	/**
	 * 获得一个地址所对应的内容文本，此处假设这个内容是一个书面文本
	 * 
	 * @param address
	 * @return
	 */
	public static String getTextContent(String address) {
		String text = null;
		try {
			// A malformed address is printed and swallowed here, so the caller gets null, the same
			// as for a failed download.
			text = getTextContent(new URL(address));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 获得一个地址所对应的内容文本，此处假设这个内容是一个书面文本
	 * 
	 * @param address
	 * @param charset
	 *            当获得的文本编码不可识别时的替代值
	 * @return
	 */
	public static String getTextContent(String address, String charset) {
		String text = null;
		try {
			text = getTextContent(new URL(address), charset);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 获得一个地址所对应的内容文本，此处假设这个内容是一个书面文本
	 * 
	 * @param adress
	 * @return
	 */
	public static String getTextContent(URL adress) {
		// UTF-8 is passed on as the fallback for when the response gives no usable encoding.
		return getTextContent(adress, "UTF-8");
	}

	/**
	 * 获得一个地址所对应的内容文本，此处假设这个内容是一个书面文本
	 * 
	 * @param adress
	 * @param charset
	 *            当获得的文本编码不可识别时的替代值
	 * @return
	 */
	public static String getTextContent(URL adress, String charset) {
		String text = null;
		InputStream in = null;
		try {
			HttpURLConnection httpConn = (HttpURLConnection) adress
					.openConnection();
			in = new BufferedInputStream(httpConn.getInputStream());
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					StreamUtil.streamCopy(in, out);
					// The whole body is held in memory before decoding, in the charset that the
					// response's Content-Type names, else in the given fallback.
					text = new String(
							out.toByteArray(),
							StringUtil.getString(
									charsetOf(httpConn.getContentType()), charset));
				} catch (IOException ex) {
					// A failed copy gives null rather than partial text.
					text = null;
				} finally {
					StreamUtil.close(out);
					StreamUtil.close(in);
				}
			} else {
				// A non-200 response is never read; disconnecting releases the connection.
				httpConn.disconnect();
			}
		} catch (IOException e) {
			// Connection errors are printed and the method returns null, so null stands for every
			// kind of failure.
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 将一个地址所对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static int saveContent(String adress, File file) throws IOException {
		return saveContent(new URL(adress), file);
	}

	/**
	 * 将一个地址所对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @param interceptor
	 * @return
	 * @throws IOException
	 */
	public static int saveContent(String adress, File file,
			StreamInterceptor interceptor) throws IOException {
		return saveContent(new URL(adress), file, interceptor);
	}

	/**
	 * 将一个地址所对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @param interceptor
	 * @return
	 * @throws IOException
	 */
	public static int saveContent(String adress, String file,
			StreamInterceptor interceptor) throws IOException {
		return saveContent(new URL(adress), file, interceptor);
	}

	/**
	 * 将一个地址所对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static int saveContent(String adress, String file)
			throws IOException {
		return saveContent(new URL(adress), file);
	}

	/**
	 * 将URL对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static int saveContent(URL adress, String file) throws IOException {
		return saveContent(adress, new File(file));
	}

	/**
	 * 将URL对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @param interceptor
	 * @return
	 * @throws IOException
	 */
	public static int saveContent(URL adress, String file,
			StreamInterceptor interceptor) throws IOException {
		return saveContent(adress, new File(file), interceptor);
	}

	/**
	 * 将URL对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @param interceptor
	 * @return
	 * @throws IOException
	 */
	public static int saveContent(URL adress, File file,
			StreamInterceptor interceptor) throws IOException {
		// The result stays -1 when the status is not 200 or when the interceptor refuses the copy.
		int result = -1;
		HttpURLConnection httpConn = (HttpURLConnection) adress
				.openConnection();
		if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream in = new BufferedInputStream(httpConn.getInputStream());
			// The file is opened, and so created or truncated, only once the interceptor lets the
			// copy go ahead; a refused download leaves an existing file as it was.
			OutputStream out = null;
			try {
				// getHeaderFieldInt returns -1 when the header is missing or is not a number.
				int conLen = httpConn.getHeaderFieldInt("Content-Length", -1);
				// Worked case: with Content-Length 2048 and an interceptor whose begin(2048)
				// returns false, nothing is copied and -1 is returned. With no length header,
				// begin is never called and the copy always runs.
				if (conLen < 0 || interceptor == null || interceptor.begin(conLen)) {
					// 如果没有内容长度、没有拦截器或拦截器允许继续拷贝
					out = new BufferedOutputStream(new FileOutputStream(file));
					result = StreamUtil.streamCopy(in, out, interceptor);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				// The error is rethrown after printing, and the finally block still closes both
				// streams.
				throw ex;
			} finally {
				StreamUtil.close(out);
				StreamUtil.close(in);
			}
		} else {
			httpConn.disconnect();
		}
		return result;
	}

	/**
	 * 将一个地址所对应的内容保存到文件
	 * 
	 * @param adress
	 * @param file
	 * @return
	 * @throws IOException
	 */
	/** The charset parameter of a Content-Type value; null when it names none. */
	private static String charsetOf(String contentType) {
		Matcher m = Pattern.compile("charset=\\s*\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE).matcher(StringUtil.getString(contentType));
		return m.find() ? m.group(1) : null;
	}

	public static int saveContent(URL adress, File file) throws IOException {
		// A null interceptor means the copy is never refused.
		return saveContent(adress, file, null);
	}
}
