/*
 * Lifecycle callbacks that track one activity reference. onActivityDestroyed clears activity only
 * when the destroyed instance is the one held, and every other callback is empty. The clearing
 * happens only while this object is registered with the application.
 */
package app.recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object activity;

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity comparison, so destroying any other activity leaves the field set.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }
}
