// Stand-in for the Paytm PG SDK's Log, written for this app; only the members the app calls,
// forwarding to android.util.Log.
package com.paytm.pgsdk;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
