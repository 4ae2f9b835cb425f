/*
 * Stand-in for Google+ sign-in (Plus.API, PeopleApi, AccountApi; the service can't be had here): the Google account
 * signed in on the device is accountName (a test may set another), its person is "Google <account>".
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = new Object();
    public static String accountName = "player@gmail.com";
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            final String name = "Google " + accountName;
            return new Person() {
                public String getDisplayName() {
                    return name;
                }
            };
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return accountName;
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
            return new PendingResult<Status>(new Status(0, "revoked"));
        }
    }
}
