// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base): only what the app calls.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
