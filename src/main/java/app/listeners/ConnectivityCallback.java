/*
 * Mirrors network events into the monitor's connected flag: onAvailable sets it and onLost clears
 * it. The flag reflects only the latest event, whichever network it concerns.
 */
package app.listeners;

import android.net.ConnectivityManager;
import android.net.Network;

import app.connectivity.ConnectivityMonitor;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityMonitor monitor;

    public ConnectivityCallback(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        this.monitor.connected = true;
    }

    @Override
    public void onLost(Network network) {
        this.monitor.connected = false;
    }
}
