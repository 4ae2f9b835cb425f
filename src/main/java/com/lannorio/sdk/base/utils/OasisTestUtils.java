/*
 * Asks HttpService.checkTest about the given data and turns the answer into a boolean.
 */
package com.lannorio.sdk.base.utils;

import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.service.HttpService;

public class OasisTestUtils {

    public static boolean verify(String data) {
        boolean x=false;
        try {
            // An OasisSdkException is swallowed, leaving the result false.
            x=Boolean.valueOf(HttpService.checkTest(data));
        } catch (OasisSdkException e) {
        }
        return x;
    }
}
