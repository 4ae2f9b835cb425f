/* Stand-in for Google Cloud Messaging's GoogleCloudMessaging (push can't be had here): only the instance-id scope. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
