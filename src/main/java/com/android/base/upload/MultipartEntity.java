package com.android.base.upload;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * multipart/form-data 请求实体
 */
public class MultipartEntity implements HttpEntity {
	private static final char[] boundaryChars = ("-_1234567890abcdefghijklmnopqrstuvwxyz" +
			"ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
	/**
	 * Ends in a blank line, so it must be the last part header written; the field value follows it
	 * directly.
	 */
	private final byte[] contentTransferHeader = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();
	private String boundary = null;
	/**
	 * Holds every part without the closing delimiter, which writeTo and getContentLength add
	 * later, so fields can be added until then.
	 */
	private ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();

	public MultipartEntity() {
		this.boundary = generateBoundary();
	}

	/**
	 * Creates a boundary that separates different pieces of the multipart data
	 * 
	 * @return the boundary string
	 */
	private static String generateBoundary() {
		final StringBuffer buf = new StringBuffer();
		final Random rand = new Random();
		// 30 symbols from a 64-character set, so a field value is unlikely to contain the
		// boundary.
		for (int i = 0; i < 30; i++) {
			buf.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
		}
		return buf.toString();
	}

	/**
	 * Add a form field to this Multipart request
	 * 
	 * @param fieldName
	 * @param fieldValue
	 */
	public final void addFormField(String fieldName, String fieldValue) {
		final byte[] textBytes = fieldValue.getBytes();
		try {
			this.bodyBuffer.write(("--" + boundary + "\r\n").getBytes());
			
			String mediaType = "text/plain";
			// Always empty, so form fields never get a filename attribute.
			String fileName = "";
			String encoding = "UTF-8";
			this.bodyBuffer.write((
				"Content-Type: " + mediaType
				+ (!TextUtils.isEmpty(encoding) ? "; charset="+encoding : "") + "\r\n"
			).getBytes());

			StringBuilder headerBuilder = new StringBuilder();
			headerBuilder.append("Content-Disposition: form-data; name=\"" + fieldName + "\"");
			if (!TextUtils.isEmpty(fileName)) {
				headerBuilder.append("; filename=\"" + fileName + "\"");
			}
			headerBuilder.append("\r\n");
			
			bodyBuffer.write(headerBuilder.toString().getBytes());
			bodyBuffer.write(contentTransferHeader);
			bodyBuffer.write(textBytes);
			bodyBuffer.write("\r\n".getBytes());
		} catch (IOException e) {
			// Errors are printed and not rethrown, so the caller gets no signal.
			e.printStackTrace(); // won't happen in ByteArrays
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public long getContentLength() {
		// Must match writeTo. With a 30-character boundary the closing line adds 2 + 30 + 2 + 2 =
		// 36 bytes.
		return this.bodyBuffer.toByteArray().length + ("--" + this.boundary + "--\r\n").getBytes().length;
	}

	/**
	 * The content type header
	 */
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary);
	}

	/**
	 * No body encoding
	 */
	public Header getContentEncoding() {
		return null;
	}

	/**
	 * Indicates body is not chunked
	 */
	public boolean isChunked() {
		return false;
	}

	/**
	 * Multipart body is not repeatable
	 */
	public boolean isRepeatable() {
		return false;
	}

	/**
	 * Manual Multipart body is not streaming
	 */
	public boolean isStreaming() {
		return false;
	}

	/**
	 * Writes the boundary and body data to the specified output stream.
	 * 
	 * @param outstream OutputStream
	 */
	public void writeTo(final OutputStream outstream) throws IOException {
		final String endString = "--" + this.boundary + "--\r\n";

		byte[] buf = this.bodyBuffer.toByteArray();
		// Parts first, then the closing delimiter, in the order getContentLength counts them.
		outstream.write(buf);
		outstream.write(endString.getBytes());
	}

	/**
	 * No child entities
	 */
	public void consumeContent() throws IOException, UnsupportedOperationException {
		// isStreaming always returns false, so this never throws.
		if (isStreaming()) {
			throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
		}
	}

	/**
	 * Body is not streaming
	 */
	public InputStream getContent() {
		return new ByteArrayInputStream(this.bodyBuffer.toByteArray());
	}
}
