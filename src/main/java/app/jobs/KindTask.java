/*
 * Runs one Firestore instance operation chosen by type and reports it through the callback. The
 * callback gets success(null) when the call returns and error(e) when it throws any Exception.
 * Type 17 expects a Boolean target and toggles logging globally. Every other type casts the target
 * to PluginTarget and uses that app's Firestore instance.
 */
package app.jobs;

import app.callbacks.ReplyCallback;
import app.plugin.PluginTarget;

import com.google.firebase.firestore.FirebaseFirestore;

public final class KindTask implements Runnable {
    public final int type;
    public final Object target;
    public final ReplyCallback callback;

    public KindTask(int type, Object target, ReplyCallback callback) {
        this.type = type;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Handled before any instance lookup, because here the target is a Boolean and not a
            // PluginTarget.
            if (this.type == 17) {
                FirebaseFirestore.setLoggingEnabled((Boolean) this.target);
            } else {
                FirebaseFirestore db = FirebaseFirestore.getInstance(((PluginTarget) this.target).appName);
                switch (this.type) {
                    case 15:
                        db.clearPersistence();
                        break;
                    case 16:
                        db.setNetworkEnabled(false);
                        break;
                    case 19:
                        db.setNetworkEnabled(true);
                        break;
                    case 20:
                        db.waitForPendingWrites();
                        break;
                    // Any type not listed above, for example 18 or 0, terminates the instance.
                    default:
                        db.terminate();
                }
            }
            // Reached only when the operation returned without throwing; a wrong target type fails
            // the cast and goes to error instead.
            this.callback.success(null);
        } catch (Exception e) {
            this.callback.error(e);
        }
    }
}
