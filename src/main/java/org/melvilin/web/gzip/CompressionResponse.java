/*
 * Response wrapper that routes both getOutputStream and getWriter into one GZIPOutputStream,
 * created lazily over the wrapped response's stream. Content-length calls are dropped, and close
 * must run at the end to finish the gzip data.
 */
package org.melvilin.web.gzip;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 压缩输出：输出流和writer都经gzip写到被包装的response
 */
public class CompressionResponse extends HttpServletResponseWrapper {

	private GZIPOutputStream gzip;
	private ServletOutputStream stream;
	private PrintWriter writer;

	public CompressionResponse(HttpServletResponse response) {
		super(response);
	}

	/**
	 * Created on first use and then shared, so the stream and the writer write into one compressed
	 * body.
	 */
	private GZIPOutputStream getGzip() throws IOException {
		if (gzip == null) {
			gzip = new GZIPOutputStream(getResponse().getOutputStream());
		}
		return gzip;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		if (stream == null) {
			final GZIPOutputStream out = getGzip();
			stream = new ServletOutputStream() {
				public void write(int b) throws IOException {
					out.write(b);
				}

				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
				}

				// Always reports ready and ignores the listener, so only blocking writes are
				// supported.
				public boolean isReady() {
					return true;
				}

				public void setWriteListener(WriteListener listener) {
				}
			};
		}
		return stream;
	}

	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// Characters are encoded with the response's character encoding before compression, so
			// the encoding must be set before the first getWriter call.
			writer = new PrintWriter(new OutputStreamWriter(getGzip(), getCharacterEncoding()));
		}
		return writer;
	}

	/**
	 * 压缩后的长度与原长度不同，不传给被包装的response
	 */
	public void setContentLength(int len) {
	}

	public void setContentLengthLong(long len) {
	}

	/**
	 * Flushes the writer into gzip first and then gzip into the wrapped stream; in the reverse
	 * order, text still buffered in the writer would be left behind.
	 */
	public void flushBuffer() throws IOException {
		if (writer != null) {
			writer.flush();
		}
		if (gzip != null) {
			gzip.flush();
		}
	}

	/**
	 * 结束gzip流
	 */
	public void close() throws IOException {
		// finish writes the remaining compressed data and the gzip trailer without closing the
		// wrapped stream. Without it the client receives a truncated gzip body.
		flushBuffer();
		if (gzip != null) {
			gzip.finish();
		}
	}
}
