/*
 * When a token refresh fails, logs the failure message and hands the same refresh runnable back to
 * the TokenRefresher stored in its second field. Each failure is therefore followed by another
 * attempt 30 seconds later.
 */
package app.refresh;

import app.worker.MultiTaskRunnable;

import com.google.android.gms.tasks.OnFailureListener;

public final class RefreshFailureListener implements OnFailureListener {
    public final MultiTaskRunnable refresh;
    public final int type;

    public RefreshFailureListener(MultiTaskRunnable refresh, int type) {
        this.refresh = refresh;
        this.type = type;
    }

    @Override
    public void onFailure(Exception e) {
        TokenRefresher.logger.log("Failed to refresh token; scheduling the next refresh: " + e.getMessage());
        ((TokenRefresher) this.refresh.second).schedule(this.refresh);
    }
}
