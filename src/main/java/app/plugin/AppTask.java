/*
 * Changes index settings on the target app's Firestore instance. Mode 3 deletes all indexes, mode
 * 1 turns automatic index creation on, and any other mode turns it off. The outcome is reported as
 * success(null) or error(e).
 */
package app.plugin;

import app.callbacks.ReplyCallback;

import com.google.firebase.firestore.FirebaseFirestore;

public final class AppTask implements Runnable {
    public final PluginTarget target;
    public final int mode;
    public final int type;
    public final ReplyCallback callback;

    public AppTask(PluginTarget target, int mode, int type, ReplyCallback callback) {
        this.target = target;
        this.mode = mode;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance(this.target.appName);
            if (this.mode == 3) {
                db.deleteAllIndexes();
            } else {
                // For example, mode 2 calls setIndexAutoCreation(false).
                db.setIndexAutoCreation(this.mode == 1);
            }
            this.callback.success(null);
        } catch (Exception e) {
            this.callback.error(e);
        }
    }
}
