/*
 * Holds response bytes, which getContentAsString decodes with the platform default charset,
 * returning "" when unset.
 */
package com.lannorio.sdk.base.communication;

public class ResponseEntity  {

	private byte[] content;

	
	public final void setContent(byte[] b) {
		this.content = b;
	}


	public final String getContentAsString()
	{
		if(content!=null)
		{
			return new String(content);
		}
		
		return "";
	}

	
	
}
