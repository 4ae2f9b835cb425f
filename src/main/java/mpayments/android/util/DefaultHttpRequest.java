/*
 * Sends one GET or POST with Apache HttpClient and stores the status code, reason phrase, body
 * text and response headers in fields that the getters read afterwards. Callers first add
 * parameters and headers, then call execute. GET puts the parameters in the query string, while
 * POST sends them as a UTF-8 form body. Each run builds a new client with fixed timeouts and shuts
 * it down at the end. The result fields hold values only after a run, and responseHeaders stays
 * null until the first run gets that far.
 */
package mpayments.android.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP request backed by Apache HttpClient.
 */
public class DefaultHttpRequest implements HttpRequest {
	private String body;
	/**
	 * Name/value pairs kept in the order added, duplicates included. They become the query string
	 * on GET or the form body on POST.
	 */
	private ArrayList queryParams;
	private ArrayList headers;
	private ArrayList responseHeaders;
	private int statusCode;
	private String reasonPhrase;
	private String url;

	/**
	 * Class constructor
	 * 
	 * @param context
	 * 
	 * @param url
	 *            request URL
	 */
	public DefaultHttpRequest(Context context, String url) {
		this.url = url;
		this.queryParams = new ArrayList();
		this.headers = new ArrayList();
	}

	private static String readStream(InputStream in) throws IOException {
		// Reads with the platform default charset. Each line gets "\n" appended, so "\r\n" endings
		// become "\n" and a non-empty body always ends with a newline.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The error is logged and rethrown, and the stream is still closed by the finally
			// block.
			throw e;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * SneakyThrows lets the checked exceptions from client.execute pass through without a throws
	 * clause. The catch block below prints them and rethrows them.
	 */
	@SneakyThrows
	private void executeRequest(HttpUriRequest request, String url) {
		DefaultHttpClient client = null;
		InputStream in = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();

			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(httpParams, true);

			HttpProtocolParams.setUserAgent(httpParams, "PAYKIT-LIB/1.0.0");
			// These limits apply only to this run's client, because every run creates its own.
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
					new ConnPerRouteBean(12));
			ConnManagerParams.setMaxTotalConnections(httpParams, 20);
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
			// Connection and socket timeouts in milliseconds
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			// With redirects off, a 3xx status and its headers come back to the caller unchanged.
			HttpClientParams.setRedirecting(httpParams, false);
			client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			reasonPhrase = response.getStatusLine().getReasonPhrase();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {

					in = entity.getContent();
					this.body = readStream(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
			// The list is replaced only after the body has been read. A failure before this point
			// leaves the previous run's headers in place.
			this.responseHeaders = new ArrayList();
			if (response.getAllHeaders() != null
					&& response.getAllHeaders().length > 0) {
				org.apache.http.Header[] responseheaders = response
						.getAllHeaders();
				for (org.apache.http.Header header : responseheaders) {

					responseHeaders.add(new BasicNameValuePair(
							header.getName(), header.getValue()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			throw e;
		} finally {
			if (client != null) {
				// Shutting down in finally releases the connections whether the request succeeded
				// or threw.
				client.getConnectionManager().shutdown();
			}
		}

	}

	@Override
	public String getBody() {
		return this.body;
	}

	@Override
	@SneakyThrows
	public void execute(int method) throws IOException {
		// A method value that matches neither case sends nothing, and every result field keeps its
		// old value.
		switch (method) {
		case METHOD_GET:
			String data = "";

			if (!queryParams.isEmpty()) {
				data = data + "?";
				Iterator iterator = queryParams.iterator();
				while (iterator.hasNext()) {
					BasicNameValuePair pair = (BasicNameValuePair) iterator
							.next();
					// Only the value is URL-encoded and the name is appended as is; for example,
					// addParam("q", "a b") gives "q=a+b".
					String param = pair.getName() + "="
							+ URLEncoder.encode(pair.getValue(), "UTF-8");
					// A length above 1 means a parameter already follows "?", so "&" separates the
					// next one. For example, a=1 and b=2 give "?a=1&b=2".
					if (data.length() > 1)
						data = data + "&" + param;
					else
						data = data + param;
				}
			}
			HttpGet httpGetRequest = new HttpGet(target() + data);
			Iterator iterator = headers.iterator();
			while (iterator.hasNext()) {
				BasicNameValuePair header = (BasicNameValuePair) iterator
						.next();
				httpGetRequest.addHeader(header.getName(), header.getValue());
			}

			executeRequest(httpGetRequest, url);
			break;
		case METHOD_POST:
			HttpPost httpPostRequest = new HttpPost(target());
			iterator = headers.iterator();
			while (iterator.hasNext()) {
				BasicNameValuePair header = (BasicNameValuePair) iterator
						.next();
				httpPostRequest.addHeader(header.getName(), header.getValue());
			}
			// A POST with no parameters has no entity.
			if (!queryParams.isEmpty()) {
				UrlEncodedFormEntity form = new UrlEncodedFormEntity(
						queryParams, HTTP.UTF_8);
				httpPostRequest.setEntity(form);
			}
			executeRequest(httpPostRequest, url);
			break;
		}
	}

	/**
	 * The URL to send to: the written one, or with its scheme and host replaced by the system property
	 * "mpayments.server" (e.g. http://127.0.0.1:18767) when that is set.
	 */
	private String target() {
		String server = System.getProperty("mpayments.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void addParam(String key, String value) {
		this.queryParams.add(new BasicNameValuePair(key, value));
	}

	@Override
	public String getReasonPhrase() {
		return this.reasonPhrase;
	}

	@Override
	public void addHeader(String key, String value) {
		this.headers.add(new BasicNameValuePair(key, value));
	}

	/**
	 * returns HTTP status code
	 * 
	 * @return int HTTP status code
	 */
	@Override
	public int getStatusCode() {
		return this.statusCode;
	}

	@Override
	public List getResponseHeaders() {
		return this.responseHeaders;
	}

	@Override
	public String getUrl() {
		return this.url;

	}
}
