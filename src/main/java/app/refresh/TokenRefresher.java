/*
 * Owns the scheduled executor for token refreshes. schedule runs the given runnable once after a
 * fixed 30-second delay and does not repeat it. The nested Logger writes debug lines under the
 * TokenRefresher tag.
 */
package app.refresh;

import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TokenRefresher {
    public static final class Logger {
        public void log(String message) {
            Log.d("TokenRefresher", message);
        }
    }

    public static final Logger logger = new Logger();

    public final ScheduledExecutorService executor;

    public TokenRefresher(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void schedule(Runnable refresh) {
        this.executor.schedule(refresh, 30, TimeUnit.SECONDS);
    }
}
