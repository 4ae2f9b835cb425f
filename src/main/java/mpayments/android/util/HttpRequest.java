/*
 * Contract for an HTTP request object: set the URL, headers and params, call execute with a method
 * constant, then read status, headers and body.
 */
package mpayments.android.util;

import java.io.IOException;
import java.util.List;

public interface HttpRequest
{
	public final int METHOD_GET = 1;
	public final int METHOD_POST = 2;
	
	public String getBody();
	public void setUrl(String url);
	
	public void execute(int method) throws IOException;
	
	public void addParam(String key, String value);
	public String getReasonPhrase();
	public void addHeader(String key, String value);
		
	public int getStatusCode();
	public List getResponseHeaders();
	public String getUrl();
	
}
