/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package com.lannorio.sdk.base.Exception;

public class OasisSdkException extends Exception 
{
	public OasisSdkException(String msg) {
		super(msg);
	}
}
