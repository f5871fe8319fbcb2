/*
 * Runs one write-side call on the target app's Firestore instance. Type 12 commits the argument as
 * a List of writes. Any other type sets the index configuration from the argument as a String.
 * Replies success(null) when the call returns and error(e) when it throws.
 */
package app.runnables;

import app.callbacks.ReplyCallback;
import app.plugin.PluginTarget;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public final class TaskRunnable implements Runnable {
    public final PluginTarget target;
    public final Object argument;
    public final ReplyCallback callback;
    public final int type;

    public TaskRunnable(PluginTarget target, Object argument, ReplyCallback callback, int type) {
        this.target = target;
        this.argument = argument;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance(this.target.appName);
            switch (this.type) {
                case 12:
                    db.commit((List) this.argument);
                    break;
                default:
                    // An argument of the wrong type raises ClassCastException, which is reported
                    // through error like any other failure.
                    db.setIndexConfiguration((String) this.argument);
            }
            this.callback.success(null);
        } catch (Exception e) {
            this.callback.error(e);
        }
    }
}
