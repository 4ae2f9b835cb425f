/*
 * Holds a billing response code together with a message that always ends in that code's label from
 * IabHelper.getResponseDesc.
 */
package com.lannorio.sdk.pay.googleplay.utils;

/**
 * The outcome of a Google Play billing call: its response code (0 is success) and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // A null or blank message becomes just the label, so 0 gives "0:OK". Otherwise the label
        // is appended: "Setup successful." with 0 gives "Setup successful. (response: 0:OK)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only 0 counts as success, so a helper code such as -1002 is a failure.
     */
    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + getMessage();
    }
}
