/*
 * Looks up the named query on the target app's Firestore instance with the options' source. It
 * replies with the result through success, or with any thrown exception through error.
 */
package app.requests;

import app.callbacks.ReplyCallback;
import app.plugin.PluginOptions;
import app.plugin.PluginTarget;

import com.google.firebase.firestore.FirebaseFirestore;

public final class ApiCallRunnable implements Runnable {
    public final PluginTarget target;
    public final String name;
    public final ReplyCallback callback;
    public final PluginOptions options;

    public ApiCallRunnable(PluginTarget target, String name, ReplyCallback callback, PluginOptions options) {
        this.target = target;
        this.name = name;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public void run() {
        try {
            // Every failure here, including a null options or target, is caught below and sent as
            // an error reply rather than thrown.
            this.callback.success(FirebaseFirestore.getInstance(this.target.appName).getNamedQuery(this.name, this.options.source));
        } catch (Exception e) {
            this.callback.error(e);
        }
    }
}
