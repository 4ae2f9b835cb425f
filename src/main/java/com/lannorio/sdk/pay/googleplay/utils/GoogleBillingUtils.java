package com.lannorio.sdk.pay.googleplay.utils;

import java.util.Timer;

/**
 * Google Play purchases kept until they are consumed (issue 6 completes it).
 */
public class GoogleBillingUtils {
    /** The timer that retries unconsumed orders; cancelled when the SDK's state is cleared. */
    public static Timer billingTask;
}
