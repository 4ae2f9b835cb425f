/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package com.lannorio.sdk.base.Exception;

public class OasisSdkDataErrorException extends Exception {
	public OasisSdkDataErrorException(String msg) {
		super(msg);
	}
}
