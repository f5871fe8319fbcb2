/*
 * Holds a context, its ConnectivityManager and a volatile connected flag. ConnectivityCallback and
 * ConnectivityReceiver write that flag from callback threads.
 */
package app.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityMonitor {
    public final Context context;
    public final ConnectivityManager connectivityManager;
    public volatile boolean connected;

    public ConnectivityMonitor(Context context) {
        this.context = context;
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
    }
}
