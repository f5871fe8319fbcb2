// Stand-in for the Firebase Authentication sign-in service.
package com.google.firebase.auth;

import app.auth.AuthUser;
import app.core.CoreApp;
import app.core.CoreException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAuth {
    private static final Map<CoreApp, FirebaseAuth> instances = new HashMap<>();

    public volatile AuthUser currentUser;
    private int tokenVersion;

    public static synchronized FirebaseAuth getInstance(CoreApp app) {
        return instances.computeIfAbsent(app, key -> new FirebaseAuth());
    }

    public synchronized Task getIdToken(AuthUser user, boolean forceRefresh) {
        if (user.refreshToken == null) {
            return Tasks.forException(new CoreException("No refresh token"));
        }
        if (forceRefresh) {
            this.tokenVersion += 1;
        }
        // Token is uid plus refresh count, e.g. u1.2, not a signed Firebase token.
        return Tasks.forResult(user.uid + "." + this.tokenVersion);
    }
}
