/*
 * Reads the current user's ID token without forcing a refresh. It returns null when no user is
 * signed in, and also whenever the token task has not completed successfully, including while it
 * is still pending.
 */
package app.storage;

import app.auth.AuthUser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public final class RequestTokens {
    public static String primaryToken(FirebaseAuth auth) {
        AuthUser user = auth.currentUser;
        if (user == null) {
            return null;
        }
        return secondaryToken(auth.getIdToken(user, false));
    }

    public static String secondaryToken(Task task) {
        return task.isSuccessful() ? (String) task.getResult() : null;
    }
}
