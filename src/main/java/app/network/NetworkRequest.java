/*
 * Performs one default GET to url and stores the status code and the UTF-8 body, or the
 * IOException, in public fields. When no active network is connected, it records an IOException
 * and makes no request. The auth token is sent as "Firebase <token>" in Authorization and the
 * app-check token as X-Firebase-AppCheck, each only when non-null.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkRequest {
    public final String url;
    public int resultCode;
    public String response;
    public Exception exception;

    public NetworkRequest(String url) {
        this.url = url;
    }

    public void perform(Context context, String authToken, String appCheckToken) {
        // getActiveNetworkInfo returns null when there is no default network, which is treated the
        // same as disconnected.
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            this.exception = new IOException("No network connection");
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            if (authToken != null) {
                connection.setRequestProperty("Authorization", "Firebase " + authToken);
            }
            if (appCheckToken != null) {
                connection.setRequestProperty("X-Firebase-AppCheck", appCheckToken);
            }
            // Reading the response code opens the connection and sends the request.
            this.resultCode = connection.getResponseCode();
            // For status 400 or above, getInputStream throws, so resultCode is already set while
            // response stays null and exception holds the error.
            this.response = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        } catch (IOException e) {
            this.exception = e;
        }
    }
}
