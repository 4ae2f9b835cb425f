/* Stand-in for Google+'s Person (the signed-in Google user). */
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();
}
